/*
 * Static helpers for preferences, HTTP and text. The typed reads and writes all use one private
 * preferences file named "report", and each typed read goes through read, so a key holding a value
 * of another type yields the default instead of throwing. postRequest sends a JSON body over
 * HttpURLConnection and hands the response stream to readAll, giving the text, or null on any
 * failure. The rest give the time in whole seconds and the network operator's name with its white
 * space tidied.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AppUtils {
    private static final String TAG = "AppUtils";
    private static final String PREFS_NAME = "report";

    /**
     * Opened afresh on each call, but always the same file, so every getter and setter here shares
     * one store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Keys may be shared by values of another type: such a value reads as the default. */
    public static <T> T read(SharedPreferences prefs, String key, Class<T> type, T defValue) {
        // getAll plus a lookup is used because the typed getters throw ClassCastException on a
        // value of another type; a missing key gives null, which isInstance rejects.
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public static long getLong(Context context, String key, long defValue) {
        // Example: a key stored as the String "5" reads as defValue, not 5.
        return read(prefs(context), key, Long.class, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        // apply writes to disk in the background; getLong sees the new value at once.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return read(prefs(context), key, String.class, defValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Posts a JSON body; returns the response body, or null when the request failed.
     */
    public static String postRequest(String url, String body) {
        // Declared outside the try so that finally can disconnect even when a later step throws.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // 15 s each for connecting and for reading; a timeout throws and ends in the catch,
            // giving null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream here finishes the body before the status is asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as success: 200 and 204 go on to read the body, 404 gives null
            // without reading it.
            if (code < 200 || code >= 300) {
                Log.e(TAG, "postRequest " + url + ": HTTP " + code);
                return null;
            }
            return readAll(connection.getInputStream());
        } catch (Exception e) {
            Log.e(TAG, "postRequest " + url + ": " + e);
            return null;
        } finally {
            // Still null when new URL or openConnection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reads the stream to its end as UTF-8 text, and closes it. */
    public static String readAll(InputStream stream) throws IOException {
        // The stream is closed even when read throws; the IOException still reaches the caller.
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // All bytes are gathered before decoding, so a multi-byte character split across two
            // 1024-byte chunks stays whole.
            byte[] chunk = new byte[1024];
            int read;
            while ((read = in.read(chunk)) != -1) {
                out.write(chunk, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    public static int currentTimeSeconds() {
        // Milliseconds are truncated to whole seconds, then narrowed to int; 5999 ms gives 5.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Trims the value and folds each run of white space into one space. */
    public static String normalizeSpaces(String value) {
        // Null gives ""; "  a \t b  " becomes "a b".
        return value == null ? "" : value.trim().replaceAll("\\s+", " ");
    }

    /** The name of the mobile network operator, or "" without telephony. */
    public static String getNetworkName(Context context) {
        // The service may be null where there is no telephony; a null operator name also ends as
        // "" through normalizeSpaces.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : normalizeSpaces(manager.getNetworkOperatorName());
    }
}
