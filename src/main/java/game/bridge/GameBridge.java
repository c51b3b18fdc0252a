/*
 * Exposes static entry points that the LayaAir JavaScript layer calls, each logging a verbose
 * trace under TAG and forwarding to an ad, billing, purchase, analytics, clock, device or
 * vibration service. Query methods return a value directly. The call* variants compute the same
 * value and send it back through ExportJavaFunction.CallBackToJS with the callback object the
 * script supplied. Calls into ads, MobclickAgent and vibration are wrapped in a Runnable posted to
 * AppGlobals.getHandler(), so they run on that handler's thread after the bridge call has
 * returned. The class keeps no state of its own besides TAG, relying on the singletons it reaches.
 */
package game.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AdSdkHelper;
import com.appsflyer.ErrorReportHelper;
import com.appsflyer.AppGlobals;
import com.appsflyer.GsonHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.AdManager;
import app.billing.BillingFacade;
import app.util.ReportSdk;
import app.util2.AppPrefsUtils;
import app.util.DeviceInfo;
import app.util2.RuntimeTasks;
import app.util2.VibrationHelper;
import attribution.UserDataManager;
import codec.StringDecoder;
import store.BillingManager;
import store.PurchaseManager;
import store.ServerClock;

/**
 * Entry point called from the JavaScript side (via LayaAir ExportJavaFunction).
 * Most methods forward a call to the appropriate service singleton (AdManager,
 * BillingManager, PurchaseManager, ServerClock, ...).
 */
public class GameBridge {

    /**
     * Log tag used by every Log.v and Log.e call in this class, produced once by StringDecoder
     * when the class loads; nothing here reassigns it.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Flags the activity as ready and starts the deferred init work after a short delay.
     */
    public static void init(String tag) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The ready flag is set synchronously on the caller's thread before the delayed work is
        // queued, so code reading AppState during the 10 ms wait already sees true.
        AppState.getInstance().ready = true;
        // Both steps share one Runnable that runs after 10 ms on the shared handler, so
        // RuntimeTasks always starts before SdkInitializer flushes its pending work.
        AppGlobals.getHandler().postDelayed(new Runnable() {
            public void run() {
                RuntimeTasks.getInstance().start();
                SdkInitializer.getInstance().flushPending();
            }
        }, 10);
    }

    public static void onLoginSuccess(String loginUid, String nickname) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The uid and nickname go to ReportSdk exactly as received, with no empty or null check
        // here.
        ReportSdk.onLoginSuccess(loginUid, nickname);
    }

    public static boolean hasRewardedVideoAd(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Answers synchronously on the calling thread, whereas showRewardedVideoAd defers its work
        // to the handler.
        return AdManager.getInstance().hasRewardedVideo(placementId);
    }

    public static void callRewardedVideoStatus(final Object callback, String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Same availability check as hasRewardedVideoAd, but the boolean travels back through
        // CallBackToJS to the script's callback object instead of being returned.
        boolean hasVideo = AdManager.getInstance().hasRewardedVideo(placementId);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), hasVideo);
    }

    public static void showRewardedVideoAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Posting means this method returns before the ad SDK is asked to show anything, and no
        // result is reported back from here.
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                AdManager.getInstance().showRewardedVideo(placementId);
            }
        });
    }

    public static boolean hasInterstitialAd(String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return AdManager.getInstance().hasInterstitialAd(placementId);
    }

    public static void callInterstitialStatus(final Object callback, String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Mirrors callRewardedVideoStatus for interstitials: the check runs now and the answer
        // goes to the callback.
        boolean hasAd = AdManager.getInstance().hasInterstitialAd(placementId);
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), hasAd);
    }

    public static void showInterstitialAd(final String placementId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                AdManager.getInstance().showInterstitialAd(placementId);
            }
        });
    }

    public static void showBannerAd(final int position) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                // The position int is forwarded unchanged; its meaning is defined by AdManager.
                AdManager.getInstance().showBannerAd(position);
            }
        });
    }

    public static void dismissBannerAd() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                AdManager.getInstance().dismissBannerAd();
            }
        });
    }

    public static void logEvent(String eventName) {
        // Defaults noNormalize to false.
        logEvent(eventName, false);
    }

    /** Logs a count-based event with the value 1. */
    public static void logEvent(String eventName, boolean noNormalize) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + noNormalize);
        // An eventName equal to the decoded constant is dropped without reporting; a null
        // eventName does not throw here, because equals is called on the decoded string, not on
        // eventName.
        if (StringDecoder.decode(new byte[]{}, "").equals(eventName)) {
            return;
        }
        // Reports a fixed integer value of 1, so each call counts as one occurrence of the event.
        ReportSdk.logIntEventFlagged(eventName, 1, noNormalize);
    }

    public static void logEventStatus(String eventName, String passed) {
        logEventStatus(eventName, passed, false);
    }

    /** Logs an event carrying a single string result. */
    public static void logEventStatus(String eventName, String result, boolean noNormalize) {
        Log.v(TAG,
                StringDecoder.decode(new byte[]{}, "")
                        + eventName
                        + StringDecoder.decode(new byte[]{}, "")
                        + result
                        + StringDecoder.decode(new byte[]{}, "") + noNormalize);
        // Same filtering as logEvent: a matching name skips the report.
        if (StringDecoder.decode(new byte[]{}, "").equals(eventName)) {
            return;
        }
        ReportSdk.logStringEventFlagged(eventName, result, noNormalize);
    }

    public static void logEventNormal(String eventName, String params) {
        logEventNormal(eventName, params, false);
    }

    /** Logs an event whose parameters come as a JSON string. */
    public static void logEventNormal(String eventName, String params, boolean noNormalize) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + noNormalize);
        // Null or empty JSON is logged as an error and the event is skipped entirely, unlike the
        // map overload, which forwards whatever map it gets.
        if (TextUtils.isEmpty(params)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        try {
            // Gson parses the text into a HashMap<String, Object>; with default Gson handling,
            // JSON numbers become Double, so {"n":3} reaches ReportSdk as 3.0. Malformed JSON
            // throws inside this try, is printed, and the event is not reported.
            ReportSdk.logMapEventFlagged(eventName, GsonHolder.getGson().fromJson(params, new TypeToken<HashMap<String, Object>>() {
            }.getType()), noNormalize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEventNormal(String eventName, Map<String, Object> params) {
        logEventNormal(eventName, params, false);
    }

    /** Logs an event whose parameters come as a ready map instance. */
    public static void logEventNormal(String eventName, Map<String, Object> params, boolean noNormalize) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + noNormalize);
        // No null or empty check on params here; the map is forwarded as is.
        ReportSdk.logMapEventFlagged(eventName, params, noNormalize);
    }

    public static void setLogDebug(boolean debug) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + debug);
    }

    public static void reportError(String content) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        ErrorReportHelper.reportError(content);
    }

    public static void onEvent(final String eventId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Each MobclickAgent call is posted to the handler and uses the context from AppGlobals
        // rather than an activity.
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                MobclickAgent.onEvent(AppGlobals.getContext(), eventId);
            }
        });
    }

    public static void onEvent(final String eventId, final String label) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                MobclickAgent.onEvent(AppGlobals.getContext(), eventId, label);
            }
        });
    }

    /** Parses the map variant at the bridge edge and discards invalid JSON. */
    public static void onEventMap(final String eventId, String paramJson) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // When parseMap yields null, nothing is posted and the event is not sent at all.
        final Map params = AppPrefsUtils.parseMap(paramJson);
        if (params != null) {
            AppGlobals.getHandler().post(new Runnable() {
                public void run() {
                    MobclickAgent.onEvent(AppGlobals.getContext(), eventId, params);
                }
            });
        }
    }

    public static void onEventMap(final String eventId, final Map<String, String> params) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // A null map means nothing is posted.
        if (params != null) {
            AppGlobals.getHandler().post(new Runnable() {
                public void run() {
                    MobclickAgent.onEvent(AppGlobals.getContext(), eventId, params);
                }
            });
        }
    }

    public static void onEventValue(String eventId, String paramJson, int value) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Unlike onEventMap, a null parse result becomes an empty map, so the value event is still
        // sent without attributes.
        Map<String, String> params = AppPrefsUtils.parseMap(paramJson);
        if (params == null) {
            params = new HashMap();
        }
        onEventValue(eventId, params, value);
    }

    public static void onEventValue(final String eventId, final Map<String, String> params, final int duration) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The overload above always supplies a non-null map, so only direct callers passing null
        // skip the post; the duration int is forwarded as the event's value.
        if (params != null) {
            AppGlobals.getHandler().post(new Runnable() {
                public void run() {
                    MobclickAgent.onEventValue(AppGlobals.getContext(), eventId, params, duration);
                }
            });
        }
    }

    /** Routes game-side debug traces into Logcat. */
    public static void gameLog(String logStr) {
        // The game's string becomes the log message with no prefix, and nothing else happens.
        Log.v(TAG, logStr);
    }

    public static boolean isBillingInitSuccess() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return BillingManager.getInstance().isBillingInitSuccess();
    }

    public static void callBillingInitStatus(final Object callback) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Reads the same BillingManager flag as isBillingInitSuccess and delivers it through the
        // callback.
        boolean init = BillingManager.getInstance().isBillingInitSuccess();
        ExportJavaFunction.CallBackToJS(callback, StringDecoder.decode(new byte[]{}, ""), init);
    }

    public static void launchBillingFlow(String productId) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + productId);
        // Purchase launch is routed through BillingFacade, while the status and consume calls go
        // to BillingManager directly; it runs on the caller's thread, not through the handler.
        BillingFacade.launchBillingFlow(productId);
    }

    public static void consumeBillingIapPurchase(String purchaseToken) {
        Log.v(TAG,
                StringDecoder.decode(new byte[]{}, "")
                        + purchaseToken);
        // The token is passed on unchanged; it also appears in full in the verbose trace above.
        BillingManager.getInstance().consumeBillingIapPurchase(purchaseToken);
    }

    public static boolean isNetworkAvailable() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return DeviceInfo.isNetworkConnected(AppGlobals.getContext());
    }

    public static String countryLanguageCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Locale.toString joins language, country and any further parts with underscores, for
        // example en_US, or three or more segments when a variant or script is present.
        String code = AppGlobals.getContext().getResources().getConfiguration().locale.toString();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
        if (!TextUtils.isEmpty(code)) {
            // After one decoded separator is replaced by another, the code is split; with more
            // than two segments only the first two survive, so a three-segment a_b_c becomes a,
            // the joiner, then b. Codes with one or two segments keep the replaced form.
            code = code.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] parts = code.split(StringDecoder.decode(new byte[]{}, ""));
            if (parts.length > 2) {
                code = parts[0] + StringDecoder.decode(new byte[]{}, "") + parts[1];
            }
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
        return code;
    }

    public static String countryCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Uses the JVM default locale's country, which can differ from the resource configuration
        // locale used by countryLanguageCode; Locale gives an empty string when no country is set.
        String code = Locale.getDefault().getCountry();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
        return code;
    }

    public static String ipCountryCode() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Returns whatever UserDataManager.getDeviceKey provides, unchanged.
        String code = UserDataManager.getInstance().getDeviceKey();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + code);
        return code;
    }

    public static float serverTimeMillis() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The reading is returned as a float, which holds 24 bits of precision: for a value near
        // 1.7e12, neighbouring floats are 131072 apart, so serverTimeMillisLong is the exact form.
        return ServerClock.getInstance().getServerTimeMillis();
    }

    public static long serverTimeMillisLong() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        return ServerClock.getInstance().getServerTimeMillis();
    }

    public static void showMediationDebugger() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Runs on the caller's thread with the activity held in AppState; any exception is
            // printed and swallowed, so the script receives no error.
            AdSdkHelper.showMediationDebugger(AppState.getInstance().activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Plays a one-shot vibration. */
    public static void vibrateOneShot(final int duration, final int amplitude) {
        // No trace is logged; duration and amplitude are posted to VibrationHelper with the
        // context from AppGlobals.
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                VibrationHelper.vibrateOneShot(AppGlobals.getContext(), duration, amplitude);
            }
        });
    }

    public static void vibrateWaveform(final String timeMsList, final int ampScale) {
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                // The waveform list arrives as one raw string; parsing it and applying ampScale
                // are left to VibrationHelper.
                VibrationHelper.vibrateWaveform(AppGlobals.getContext(), timeMsList, ampScale);
            }
        });
    }

    public static void vibrateCancel() {
        AppGlobals.getHandler().post(new Runnable() {
            public void run() {
                VibrationHelper.cancel(AppGlobals.getContext());
            }
        });
    }

    /** Reads a list of integer ids from the JSON config and passes it on when not empty. */
    public static void pMaxGetConfig(String jsonStr) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The raw ArrayList collects ids, which are forwarded only if at least one was read.
        List<Integer> allIds = new ArrayList();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing key or invalid JSON throws here; the catch prints it, the list stays
            // empty, and applyConfig is not called.
            JSONArray jsonArray = jsonObj.getJSONArray(StringDecoder.decode(new byte[]{1, 86, 93, 0, 110, 80, 6, 74}, ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is cast to Integer, so a string, a fractional number, or a number
                // too large for int throws ClassCastException; ids read before that stay, so
                // [3,7,"x"] applies [3,7].
                allIds.add((Integer) jsonArray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (allIds.size() > 0) {
            PurchaseManager.getInstance().applyConfig(allIds);
        }
    }

    public static void pMaxCreate(int id, String levelKey, String passStr) {
        Log.v(TAG,
                StringDecoder.decode(new byte[]{}, ""));
        try {
            Map<String, String> map = new HashMap();
            // levelKey is always stored, even when null or empty, while passStr is added under a
            // second key only when it is non-empty.
            map.put(StringDecoder.decode(new byte[]{}, ""), levelKey);
            if (!TextUtils.isEmpty(passStr)) {
                map.put(StringDecoder.decode(new byte[]{}, ""), passStr);
            }
            // Exceptions from building the map or from create are printed and swallowed, leaving
            // the script unaware of the failure.
            PurchaseManager.getInstance().create(id, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stuffCreate(int id, String name) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        try {
            // Same swallow-and-print handling as pMaxCreate, with id and name passed directly.
            PurchaseManager.getInstance().createStuff(id, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pMaxFinish() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        PurchaseManager.getInstance().finish();
    }

    public static void orderHistory(String jsonStr) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // The JSON is passed on as raw text without parsing here, unlike pMaxGetConfig, which
        // parses its argument at the bridge.
        PurchaseManager.getInstance().orderHistory(jsonStr);
    }

    public static void updateOrderState(String jsonStr) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Also forwards its JSON string unparsed, on the caller's thread.
        PurchaseManager.getInstance().updateOrderState(jsonStr);
    }
}
