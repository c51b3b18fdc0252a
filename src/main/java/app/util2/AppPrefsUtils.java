package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;

import app.util.AppUtils;

/**
 * Uses its own "settings" preferences file, apart from AppUtils' "report" file.
 */
public class AppPrefsUtils {
    private static final String TAG = "AppPrefsUtils";
    private static final String PREFS_NAME = "settings";
    private static final Random RANDOM = new Random();

    /** True for a share of rate in 100 calls. */
    public static boolean shouldSample(float rate) {
        // Rate is a percentage: 25 gives about one call in four, 0 never, 100 or more always.
        return RANDOM.nextFloat() * 100 < rate;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return AppUtils.read(prefs(context), key, Boolean.class, defValue);
    }

    /** Stores the value Base64-encoded; a null value removes the key. */
    public static void putEncryptedString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value == null ? null : encode(value)).apply();
    }

    /** Reads back a value stored by {@link #putEncryptedString}. */
    public static String getEncryptedString(Context context, String key, String defValue) {
        // A null default keeps a missing key from being Base64-decoded; a stored value that is not
        // valid Base64 throws IllegalArgumentException.
        String value = AppUtils.read(prefs(context), key, String.class, null);
        return value == null ? defValue : decode(value);
    }

    private static String encode(String value) {
        // NO_WRAP keeps the encoded text on one line.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String decode(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** Decodes Base64 and inflates the zlib data inside; null when either fails. */
    public static String inflateFromBase64(String data) {
        try {
            byte[] zipped = Base64.decode(data, Base64.DEFAULT);
            // InflaterInputStream expects a zlib header, not raw deflate or gzip. readAll closes
            // the stream, which also releases the inflater.
            return AppUtils.readAll(new InflaterInputStream(new ByteArrayInputStream(zipped)));
        } catch (Exception e) {
            Log.e(TAG, "inflateFromBase64: " + e);
            return null;
        }
    }

    /** Writes a file in the app's files folder, Base64-encoded when encoded is set. */
    public static void writeFile(Context context, String name, String content, boolean encoded) {
        // Replaces any existing file. Failures are only logged, so the caller cannot tell them
        // apart from success.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write((encoded ? encode(content) : content).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, "writeFile " + name + ": " + e);
        }
    }

    /** Reads a file written by {@link #writeFile}; null when it cannot be read. */
    public static String readFile(Context context, String name, boolean encoded) {
        try {
            // encoded must match the flag used when writing; a mismatch gives null or wrong text.
            String content = AppUtils.readAll(new FileInputStream(new File(context.getFilesDir(), name)));
            return encoded ? decode(content) : content;
        } catch (Exception e) {
            Log.e(TAG, "readFile " + name + ": " + e);
            return null;
        }
    }

    /** A JSON object's values as strings; null when the JSON is not a valid object. */
    public static Map<String, String> parseMap(String json) {
        try {
            // Null or malformed input gives null.
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into text: {"a":1,"b":true} gives a="1",
                // b="true".
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            Log.e(TAG, "parseMap: " + e);
            return null;
        }
    }
}
