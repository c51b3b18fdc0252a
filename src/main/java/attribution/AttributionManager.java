/*
 * Singleton that holds attribution config and cached zip info taken from server responses, with
 * files on disk as a fallback. handleResponse merges a response's patch set and zip info into
 * memory and inflates the zip payload. If no config arrived, it loads one from the cache file,
 * then pushes a parameter map built from the config extras to the AppsFlyer tracker. saveJsonData
 * writes two sections of a raw JSON response to preference files, and the private loaders read
 * preference files back through Gson when nothing is held in memory.
 */
package attribution;

import android.text.TextUtils;
import android.util.Log;

import app.util2.AppPrefsUtils;
import app.util2.DebugUtils;

import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.model2.AppConfig;
import app.model2.ResponseData;

import org.json.JSONObject;

public class AttributionManager {
    private static final AttributionManager INSTANCE = new AttributionManager();
    /**
     * Stays null until a response carries a patch set or a cache load succeeds; getConfig fills it
     * lazily.
     */
    private AppConfig.ConfigData config = null;
    /**
     * Holds the last non-empty inflated payload; a decode that yields empty leaves the previous
     * value.
     */
    private String decodedPayload = "";
    /**
     * Only replaced by zip info whose folder and zip are both non-empty.
     */
    private ResponseData.CachedInfo cachedInfo = null;

    public static AttributionManager getInstance() {
        return INSTANCE;
    }

    private static String TAG = "";
    static {
        TAG = codec.StringDecoder.decode(new byte[]{}, "");
    }

    public void handleResponse(ResponseData response) {
        // data is cast to UserData below; a null data returns before any state changes.
        if (null == response.data) {
            return;
        }

        // A patch set builds a fresh ConfigData that replaces any earlier config entirely, with
        // the notes used as its token.
        if (null != ((ResponseData.UserData) response.data).patchSet){
            AppConfig.ConfigData configData = new AppConfig.ConfigData();
            configData.item = ((ResponseData.UserData) response.data).patchSet;
            configData.token = ((ResponseData.UserData) response.data).notes;
            config = configData;
        }

        if (null != ((ResponseData.UserData) response.data).zipInfo){
            // Incomplete zip info is ignored, so cachedInfo from an earlier response survives.
            if (!TextUtils.isEmpty(((ResponseData.UserData) response.data).zipInfo.folder) && !TextUtils.isEmpty(((ResponseData.UserData) response.data).zipInfo.zip)) {
                cachedInfo = ((ResponseData.UserData) response.data).zipInfo;
            }
        }

        // Reads the field rather than getCachedInfo, so zip info that exists only on disk is not
        // inflated here, while info kept from an earlier response is inflated again.
        if (cachedInfo != null && !TextUtils.isEmpty(cachedInfo.zip)) {
            String decoded = AppPrefsUtils.inflateFromBase64(cachedInfo.zip);
            if (!TextUtils.isEmpty(decoded)) {
                decodedPayload = decoded;
                if (DebugUtils.isDebug(AppGlobals.getContext()))
                    Log.v(TAG, decodedPayload);
            }
        }
        // Called only for its side effect: if no patch set arrived in this or an earlier response,
        // config is filled from the cache file.
        getConfig();

        if (null == config || null == config.item || null == config.item.extras || config.item.extras.isEmpty()) {
            return;
        }

        try {
            Iterator<Map.Entry<String, Map<String, String>>> iterator = config.item.extras.entrySet().iterator();
            Map<String, String> parameters = new HashMap<String, String>();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, String>> it = iterator.next();
                // Each extras entry contributes the value its inner map holds under one fixed key,
                // for example {a:{k:v1}, b:{k:v2}} gives {a:v1, b:v2}; a missing inner key stores
                // null, and a null inner map throws, which the catch swallows so setParameters is
                // not called.
                parameters.put(it.getKey(), it.getValue().get(codec.StringDecoder.decode(new byte[]{}, "")));
            }
            if (parameters.isEmpty()) {
                return;
            }

            com.appsflyer.AppsFlyerTracker.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the whole result and takes one nested object; a parse failure there skips both
     * writes, while each write block has its own try so a failure in the first still lets the
     * second run.
     */
    public void saveJsonData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataJson = jsonObject.getJSONObject(codec.StringDecoder.decode(new byte[]{}, ""));

            try {
                // Both keys must be present; a smaller JSON holding just the inner object and the
                // string is rebuilt and written.
                if (dataJson.has(codec.StringDecoder.decode(new byte[]{}, "")) && dataJson.has(codec.StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject innerJson = dataJson.getJSONObject(codec.StringDecoder.decode(new byte[]{}, ""));
                    String finalStr = dataJson.getString(codec.StringDecoder.decode(new byte[]{}, ""));
                    // An empty string skips the write, leaving any earlier file in place.
                    if (!TextUtils.isEmpty(finalStr)) {
                        JSONObject json = new JSONObject();
                        json.put(codec.StringDecoder.decode(new byte[]{}, ""), innerJson);
                        json.put(codec.StringDecoder.decode(new byte[]{}, ""), finalStr);
                        String saveStr = json.toString();
                        if (!TextUtils.isEmpty(saveStr)) {
                            AppPrefsUtils.writeFile(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), saveStr, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (dataJson.has(codec.StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject cachedJson = dataJson.getJSONObject(codec.StringDecoder.decode(new byte[]{}, ""));
                    // Only two keys are checked, but the whole cached object is written as-is,
                    // including any other fields.
                    if (cachedJson.has(codec.StringDecoder.decode(new byte[]{}, ""))
                            && cachedJson.has(codec.StringDecoder.decode(new byte[]{}, ""))) {
                        String infoStr = cachedJson.getString(codec.StringDecoder.decode(new byte[]{}, ""));
                        if (!TextUtils.isEmpty(infoStr)) {
                            String info = cachedJson.toString();
                            if (!TextUtils.isEmpty(info)) {
                                AppPrefsUtils.writeFile(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), info, true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed load leaves config null, so every later call reads the file again until one
     * succeeds.
     */
    public AppConfig.ConfigData getConfig() {
        if (config == null)
            return (config = loadConfigFromCache());
        else
            return config;
    }

    /**
     * Same lazy pattern as getConfig: a null load result is retried on the next call.
     */
    public ResponseData.CachedInfo getCachedInfo() {
        if (cachedInfo == null) {
            cachedInfo = loadInfoFromCache();
        }
        return cachedInfo;
    }

    /**
     * Reads the field directly, not getConfig, so it returns 0 before any load even if a cache
     * file exists.
     */
    public float getScaleFactor() {
        if (null != config && null != config.item && null != config.item.ratio) {
            return config.item.ratio.scale;
        } else {
            return 0;
        }
    }

    /**
     * Returns null when the file is empty or the parsed config has no item, which keeps getConfig
     * retrying.
     */
    private AppConfig.ConfigData loadConfigFromCache() {
        String str = AppPrefsUtils.readFile(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(str)) {
            AppConfig.ConfigData localConfig = GsonHolder.getGson().fromJson(str, AppConfig.ConfigData.class);
            if (localConfig != null && localConfig.item != null) {
                return localConfig;
            }
        }
        return null;
    }

    /**
     * Applies the same folder-and-zip check as handleResponse, so cached and live zip info meet
     * one rule.
     */
    private ResponseData.CachedInfo loadInfoFromCache() {
        String str = AppPrefsUtils.readFile(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), true);
        if (!TextUtils.isEmpty(str)) {
            ResponseData.CachedInfo localConfig = GsonHolder.getGson().fromJson(str, ResponseData.CachedInfo.class);
            if (localConfig != null && !TextUtils.isEmpty(localConfig.folder) && !TextUtils.isEmpty(localConfig.zip)) {
                return localConfig;
            }
        }
        return null;
    }
}
