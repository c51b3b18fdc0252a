/*
 * Singleton that keeps the current tracking settings and a parent settings object, merges incoming
 * settings into them, and turns the active flag into SDK tracking state, a stored preference and
 * an analytics event. shouldTrack answers from lastSent once settings exist. Otherwise it uses a
 * stored preference whose default is whether an AppsFlyer id exists. syncTracking applies that
 * fallback only before any settings arrive and once the app state is ready.
 */
package attribution;

import android.text.TextUtils;
import android.util.Log;

import app.util2.AppPrefsUtils;

import com.appsflyer.AppGlobals;
import com.umeng.analytics.MobclickAgent;

import app.model2.SettingsBase;

import app.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import game.bridge.AppState;
import game.bridge.SdkInitializer;

public class TrackingSettingsManager {
    /**
     * Makes the first applySettings call write the active flag to a preference once per process.
     */
    private boolean hasReported = false;

    private static final TrackingSettingsManager INSTANCE = new TrackingSettingsManager();
    private SettingsBase.SettingsData parentSettings = null;
    public SettingsBase.Settings settings = null;
    /**
     * Starts false, so a first settings object with active true calls setTrackingEnabled while one
     * with active false does not.
     */
    public boolean lastSent = false;
    public String userId;

    public static TrackingSettingsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The first argument is kept only on the first call; on that call the held object is the
     * argument itself, so it is merged with itself. A missing sub-object in json leaves object
     * null for merge.
     */
    public void applyParentSettings(SettingsBase.SettingsData parentSettings, JSONObject json) {
        if (null == this.parentSettings)
            this.parentSettings = parentSettings;
        if (null == this.parentSettings.settings || null == parentSettings.settings)
            return;
        JSONObject object = null;
        try {
         object = json.getJSONObject(codec.StringDecoder.decode(new byte[]{}, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.parentSettings.settings.merge(parentSettings.settings, object);
    }

    public SettingsBase.SettingsData getParentSettings() {
        return parentSettings;
    }

    /**
     * The first call adopts the argument without merging; later calls merge into the held settings
     * and then push the result into the parent settings.
     */
    public void applySettings(SettingsBase.Settings settings, JSONObject json) {
        if (null == this.settings)
            this.settings = settings;
        else {
            this.settings.merge(settings, json);
            if (null != parentSettings && null != parentSettings.settings && null != this.settings)
                parentSettings.settings.merge(this.settings, json);
            }
        if (this.settings.active != lastSent) {
            SdkInitializer.getInstance().setTrackingEnabled(this.settings.active);
            AppPrefsUtils.putBoolean(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), this.settings.active);
        }
        lastSent = this.settings.active;
        if (!hasReported) {
            AppPrefsUtils.putBoolean(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), this.settings.active);
            hasReported = true;
        }

        // With settings set, shouldTrack returns lastSent, which was just set to active, so the
        // event fires on every call where settings are active.
        if (shouldTrack()) {
            MobclickAgent.onEvent(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), codec.StringDecoder.decode(new byte[]{}, ""));
        }
    }

    private static String TAG = "";
    static {
        TAG = codec.StringDecoder.decode(new byte[]{}, "");
    }

    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
            Log.v(TAG, codec.StringDecoder.decode(new byte[]{}, "") + userId);
            SdkInitializer.getInstance().setUserId(userId);
        }
    }

    /**
     * Defaults to 100 before any settings arrive.
     */
    public float getSamplingRate() {
        if (null != settings) {
            return settings.ratio;
        } else {
            return 100;
        }
    }

    /**
     * Once settings exist, applySettings drives the SDK and this does nothing.
     */
    public void syncTracking() {
        if (null == settings && AppState.getInstance().ready) {
            SdkInitializer.getInstance().setTrackingEnabled(shouldTrack());
        }

    }

    public boolean hasAppsFlyerId() {
        String id = com.appsflyer.AppsFlyerTracker.getAppsFlyerId();
        Log.v(TAG, codec.StringDecoder.decode(new byte[]{}, "") + id);
        return !TextUtils.isEmpty(id);
    }


    public boolean shouldTrack() {
        if (null != settings) {
            return lastSent;
        }
        else {
            // Offline, it keeps the last pushed value rather than reading the preference.
            if (!DeviceInfo.isNetworkConnected(AppGlobals.getContext())) {
                return lastSent;
            }

            boolean hasId = hasAppsFlyerId();
            // A stored preference wins; with none stored, the presence of an AppsFlyer id decides,
            // for example an empty id gives false.
            return AppPrefsUtils.getBoolean(AppGlobals.getContext(), codec.StringDecoder.decode(new byte[]{}, ""), hasId);
        }
    }


}
