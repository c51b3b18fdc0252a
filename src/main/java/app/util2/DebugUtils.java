/*
 * Static helpers that read app and device facts from an Android Context: the APK's zip comment, OS
 * release, default language, version name and code, package name and the debuggable flag. The
 * version getters both go through getPackageInfo, which catches NameNotFoundException and then
 * returns null. getPackageName checks isDebug first and returns a decoded string instead of the
 * real name for debuggable builds.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import codec.StringDecoder;


import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

public class DebugUtils {
    public DebugUtils() {
    }

    // Reads the comment stored in the APK's zip archive
    public static String getApkComment(Context context) {
        // getPackageCodePath gives the path of the installed APK, which ZipFile opens as an
        // ordinary archive.
        File apkFile = new File(context.getPackageCodePath());

        try {
            // On releases before KitKat this block is skipped and the fallback string below is
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // try-with-resources closes the archive even after returning; getComment yields
                // null when the archive has no comment.
                try (ZipFile zipFile = new ZipFile(apkFile)) {
                    return zipFile.getComment();
                }
            }
        } catch (IOException e) {
            // A read failure is only logged, and execution falls through to the fallback return.
            e.printStackTrace();
        }

        return StringDecoder.decode(new byte[]{
        }, "");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        // Both branches pass the code through String and parseInt, so a long version code outside
        // int range throws NumberFormatException.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode())) : Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
    }

    public static String getPackageName(Context context) {
        String packageName;
        if (isDebug(context)) {
            packageName = StringDecoder.decode(new byte[]{
            }, "");
        } else {
            packageName = context.getPackageName();
        }

        return packageName;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // Flags 0 request only the basic PackageInfo fields, which include versionName and
            // versionCode.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & 2) != 0;
    }
}
