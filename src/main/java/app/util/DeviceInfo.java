/*
 * Static probes of device state: the secure-settings Android ID with a decoded fallback,
 * manufacturer and model with spaces normalized, the active network type and connectivity, real
 * screen size, a root check and a Base64 digest of the app's signing certificate. Several methods
 * take their Context from AppContextHolder, so its init must already have run. Setting keys,
 * service names, paths and fallbacks all come from StringDecoder. Most failures are caught and
 * turned into fallback values instead of being thrown.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import codec.StringDecoder;

public class DeviceInfo {
    /**
     * Reads a Settings.Secure value with the given Context; a null or empty result, or any
     * exception, is replaced by a decoded fallback.
     */
    public static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                androidId = StringDecoder.decode(new byte[]{}, "");
                return androidId;
            } else {
                return androidId;
            }
        } catch (Exception e) {
            androidId = StringDecoder.decode(new byte[]{}, "");
        }
        return androidId;
    }

    public static String getManufacturer() {
        return AppUtils.normalizeSpaces(android.os.Build.MANUFACTURER);
    }

    public static String getModel() {
        return AppUtils.normalizeSpaces(android.os.Build.MODEL);
    }

    /**
     * Delegates to AppUtils.getNetworkName; nothing else is read here.
     */
    public static String getDeviceId(Context context) {
        return AppUtils.getNetworkName(context);
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when the service
     * lookup yields null or no network is active.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));

        if (cm == null) {
            return -1;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        return info.getType();
    }

    /**
     * Three checks run in order, and the first hit returns true: the build tags contain a decoded
     * marker, any of ten decoded paths exists, or a decoded two-part command prints at least one
     * line.
     */
    public static boolean isRooted() {

        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = { StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "") };
        // The catch is outside the loop, so an exception on one path ends all path probing and
        // moves on to the command check.
        try {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // runCommand returns null when the process cannot start; null and an empty list both give
        // false.
        ArrayList<String> result = runCommand(new String[] { StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "") });

        if (result != null && result.size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Starts the command and collects each stdout line until end of stream; a read error keeps the
     * lines read so far, and the process is destroyed after reading. Returns null only when exec
     * throws.
     */
    private static ArrayList<String> runCommand(String[] command) {
        ArrayList<String> lines = new ArrayList<String>();
        Process process = null;
        BufferedReader reader;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));

        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            process.destroy();
        }

        return lines;
    }

    /**
     * Requires an active network that reports itself available. On Lollipop and later it then
     * looks for any non-VPN network in the CONNECTED state. Older releases accept any entry from
     * getAllNetworkInfo that is connected. For example, an active VPN with no connected underlying
     * network yields false.
     */
    @TargetApi (21)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = null;
        manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));

        if (manager == null) {
            return false;
        }

        NetworkInfo active = manager.getActiveNetworkInfo();

        if (active == null) {
            return false;
        }

        if (!active.isAvailable()) {
            return false;
        }

        // ret only matters on the pre-Lollipop path; the Lollipop loop returns true directly and
        // otherwise falls through with false.
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] array = manager.getAllNetworks();
            for (Network cur : array) {
                NetworkInfo state = manager.getNetworkInfo(cur);
                if (state != null && state.getType() != ConnectivityManager.TYPE_VPN && state.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos == null) {
                return false;
            }

            for (NetworkInfo info : infos) {
                if (info.isConnected()) {
                    ret = true;
                    break;
                } else {
                    ret = false;
                }

            }
        }

        return ret;

    }

    /**
     * getRealMetrics gives the full display size including system bars; width and height are
     * joined with a decoded separator, e.g. 1080, separator, 2340.
     */
    public static String getScreenResolution(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));

        wm.getDefaultDisplay().getRealMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        return width + StringDecoder.decode(new byte[]{}, "") + height;

    }

    /**
     * Same as getAndroidId but uses the holder's Context; if init has not run, the resulting
     * exception is caught and the fallback returned.
     */
    public static String getAndroidIdFromAppContext() {
        String androidId;
        try {
            androidId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId)) {
                androidId = StringDecoder.decode(new byte[]{}, "");
                return androidId;
            } else {
                return androidId;
            }
        } catch (Exception e) {
            androidId = StringDecoder.decode(new byte[]{}, "");
        }
        return androidId;
    }

    /**
     * Returns an empty string for a null holder Context or any exception inside the try. Otherwise
     * it digests the encoded first signing certificate with a decoded algorithm name and returns
     * the digest Base64-encoded. Debuggable builds get an empty string too.
     */
    public static String getAppSignatureHash() {
        // This check sits outside the try, so AppContextHolder.init must have been called before
        // this method.
        if (AppInfo.isDebug(AppContextHolder.getContext())) {
            return "";
        }
        try {
            Context cx = AppContextHolder.getContext();

            if (cx == null) {
                return "";
            }
            PackageManager pm = cx.getPackageManager();
            String packageName = cx.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;

            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Only the first signer's certificate is used.
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();

            InputStream input = new ByteArrayInputStream(cert);

            // If the factory lookup or parsing fails, the null left behind throws in a later step,
            // and the outer catch turns that into an empty string.
            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            // Stays null if the digest algorithm is unavailable or the certificate cannot be
            // encoded, and that null is returned.
            String hexString = null;
            try {
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] publicKey = md.digest(c.getEncoded());
                // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
                hexString = Base64.encodeToString(publicKey, 2);

            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            return hexString;
        } catch (Exception e) {
            return "";
        }

    }

}
