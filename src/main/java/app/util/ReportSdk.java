/*
 * A static facade that feeds app events into a single ReportEngine kept in a static field. init
 * stores the application context, saves a start timestamp, registers a lifecycle tracker whose
 * callbacks feed both MobclickAgent and this class, builds the engine and sends two startup map
 * events. Most public log methods check that the engine exists, drop empty keys, optionally run
 * FilterManager checks, wrap the value in a ReportEvent subtype and pass it to
 * ReportEngine.dispatch with a boolean flag. onLoginSuccess saves the uid and the derived URLs on
 * the handler thread, then notifies the engine.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;

import com.appsflyer.ReportLog;
import com.umeng.analytics.MobclickAgent;

import app.util3.FilterManager;

import events.IntEvent;
import events.JsonEvent;
import events.MapEvent;
import events.PairEvent;
import events.ReportEvent;
import events.ReportEventData;
import events.StringEvent;

import lifecycle.LifecycleListener;
import lifecycle.LifecycleTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSdk {

	// ----------------- 常量 -----------------
	private static String TAG = StringDecoder.decode(new byte[]{}, "");

	/**
	 * The only engine instance; it is assigned only in init, so calls made before init or after a
	 * failed construction just log an error.
	 */
	private static ReportEngine sdk;

	/**
	 * 初始化sdk。<br>
	 */
	public static void init(Application app) {
		// Runs on every call, ahead of the guard, so a repeated init still refreshes the stored
		// context.
		AppContextHolder.init(app);

		// Tracker registration, engine creation and the startup events happen only while no engine
		// exists.
		if (sdk != null) {
			return;
		}

		Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

		// The current wall-clock time in milliseconds is saved before the engine is created.
		AppUtils.setLong(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());

		/**
		 * 在这里初始化应用跟踪器。
		 */
		try {
			// A failure to register is swallowed, so the engine is still built without lifecycle
			// callbacks.
			new LifecycleTracker().register(app, new LifecycleListener() {

				@Override
				public void onActivityResumed(Activity activity) {

				}

				@Override
				public void onAppForeground() {
					// A foreground callback can arrive before the engine is assigned, or after its
					// construction failed, so the null check guards it.
					if (sdk != null) {
						sdk.onForeground();
					}
				}

				@Override
				public void onActivityPaused(Activity activity) {

				}

				@Override
				public void onAppBackground() {
					// Going to the background goes through onPause, which logs an error when there
					// is no engine.
					onPause();
				}

				@Override
				public void onPageStay(String pageName, long enterTimeStart, long enterTimeEnd, long duration) {
					// 页面时长统计
					try {
						// Casting to int overflows for durations above Integer.MAX_VALUE ms, about
						// 24.8 days.
						MobclickAgent.onEventValue(AppContextHolder.getContext(),   StringDecoder.decode(new byte[]{}, ""), new HashMap(), (int) duration);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Any failure here is ignored, so the report below still runs.
						MobclickAgent.onEvent(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
					} catch (Exception e) {
					}

					try {
						// The page name, start time, end time and duration in seconds go into one
						// JSON object, nested under a single map key.
						Map<String, Object> m = new HashMap<String, Object>();
						JSONObject data = new JSONObject();
						data.put(StringDecoder.decode(new byte[]{}, ""), pageName);
						data.put(StringDecoder.decode(new byte[]{}, ""), enterTimeStart);
						data.put(StringDecoder.decode(new byte[]{}, ""), enterTimeEnd);
						// The duration is converted to seconds as a double, so 2500 ms becomes
						// 2.5.
						data.put(StringDecoder.decode(new byte[]{}, ""), (double) duration / 1000);
						m.put(StringDecoder.decode(new byte[]{}, ""), data);
						// The flag is true and filtering is off, so page-stay events never pass
						// through FilterManager.
						sendMapEvent(StringDecoder.decode(new byte[]{}, ""), m, true, false);
						Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + (double) duration / 1000);
					} catch (Exception e) {

					}
				}

				@Override
				public void onPageSwitch(String actName, long page1EnterTime, String page2Name, long page2EnterTime, long actDuration) {

				}

				@Override
				public void onActivityStay(String actname, long eventTime, long duration) {
					// 页面停留时长统计
					try {
						// The same int cast as for page stays applies here, with no report to the
						// engine.
						MobclickAgent.onEventValue(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap(), (int) duration);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
		}

		try{
			// If the constructor throws, sdk stays null and every later log call only logs an
			// error.
			sdk = new ReportEngine();
		}catch (Exception e){

		}

		/**
		 * 在这里初始化一些策略。
		 */
		try{
			// Double-brace initialisation builds an anonymous HashMap subclass that already holds
			// two entries.
			Map<String, Object> fs = new HashMap<String, Object>(){{
				put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}};
			// The flag is false and filtering is off for this startup event.
			sendMapEvent(StringDecoder.decode(new byte[]{}, ""), fs, false, false);
		}catch (Exception e){
			e.printStackTrace();
		}

		// A null map is allowed here because sendMapEvent rejects only empty keys, and filtering
		// is off, so the MapEvent carries a null value.
		sendMapEvent(StringDecoder.decode(new byte[]{}, ""), null, true, false); //激活上报

        try {
            // This runs whether or not the engine was created.
            MobclickAgent.onEvent(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""));
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Passes the key to AppsFlyerTracker; any exception is printed and never reaches the caller.
	 */
	private static void trackEvent(String trackName) {
		try {
			com.appsflyer.AppsFlyerTracker.logEvent(trackName);
        }catch (Exception e){
			e.printStackTrace();
		}
	}

	/***
	 * 事件类型：增加key-value事件<br>
	 */
	public static void logValueEvent(final String logKey, final String eventType1, final String eventType2, final String eventType3,
                                     final String extraInfo, final double eventValue) {
		// The from, target, target-type and scene ids are all passed as null.
		logFullEvent(logKey, eventType1, eventType2, eventType3, extraInfo, eventValue, null, null, null, null);
	}

	/***
	 * float数值版本，参见logValueEvent
	 */
	public static void logFloatEvent(final String logKey, final String eventType1, final String eventType2, final String eventType3,
                                     final String extraInfo, final float eventValue) {
		// The float is widened to double, so 0.1f arrives as 0.10000000149011612.
		logFullEvent(logKey, eventType1, eventType2, eventType3, extraInfo, eventValue, null, null, null, null);
	}

	/***
	 * 标准事件<br>
	 */
    public static void logFullEvent(final String logKey, final String eventType1, final String eventType2, final String eventType3, final String extraInfo, final double eventValue, String fromId, String targetId,
                                    String targetType, String sceneId) {
        // This method has no empty-key check, and dispatchEvent always uses the flag true.
        if (sdk == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + logKey + StringDecoder.decode(new byte[]{}, "") + eventType1 + StringDecoder.decode(new byte[]{}, "") + extraInfo + StringDecoder.decode(new byte[]{}, "") + eventValue);
            dispatchEvent(StringDecoder.decode(new byte[]{}, ""), new ReportEventData(logKey, eventType1, eventType2, eventType3, extraInfo, eventValue, fromId, targetId, targetType, sceneId));
        }
    }

	/**
	 * The flag defaults to false.
	 */
	public static void logIntEvent(final String logKey, final int eventValue) {
		logIntEventFlagged(logKey, eventValue, false);
	}

	public static void logIntEventFlagged(final String logKey, final int eventValue, final boolean b) {
		if (sdk == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
		} else {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + logKey);
			// The key is logged before this check, so an empty key shows in the log but is never
			// dispatched or tracked.
			if (TextUtils.isEmpty(logKey)) {
				return;
			}
			dispatchEventFlagged(StringDecoder.decode(new byte[]{}, ""), new IntEvent(logKey, eventValue), b);

			// Every non-empty int event is also sent to AppsFlyer, after it has been dispatched.
			trackEvent(logKey);
		}
	}

	public static void logStringEvent(final String logKey, final String eventValue) {
		logStringEventFlagged(logKey, eventValue, false);
	}

	public static void logStringEventFlagged(final String logKey, final String eventValue, final boolean b) {
		if (sdk == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
		} else {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + logKey);
			if (TextUtils.isEmpty(logKey)) {
				return;
			}
			dispatchEventFlagged(StringDecoder.decode(new byte[]{}, ""), new StringEvent(logKey, eventValue), b);

			// Only keys ending with the decoded suffix are also sent to AppsFlyer.
			if (logKey.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
				trackEvent(logKey);
			}
		}
	}

	/**
	 * Goes through logMapEventFlagged, so filtering is always on for this public entry point.
	 */
	public static void logMapEvent(final String logKey, final Map<String, Object> eventValue) {
		logMapEventFlagged(logKey, eventValue, false);
	}

	public static void logMapEventFlagged(final String logKey, final Map<String, Object> eventValue, final boolean b) {
		// Filtering is forced on, while init calls sendMapEvent directly with filtering off.
		sendMapEvent(logKey, eventValue, b, true);
	}

	/**
	 * @param filterEnabled   是否启用过滤。
	 */
	public static void sendMapEvent(final String logKey, final Map<String, Object> eventValue, final boolean flagImmediately,
                                    final boolean filterEnabled) {
		if (sdk == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
		} else {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			if (TextUtils.isEmpty(logKey)) {
				return;
			}

			// validateParams is consulted only when filtering is on; a rejected event is logged
			// and dropped.
			if (filterEnabled && !FilterManager.getInstance().validateParams(logKey, eventValue)) {
				Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + logKey);
				return;
			}
			// The caller's flag is passed through unchanged.
			dispatchEventFlagged(StringDecoder.decode(new byte[]{}, ""), new MapEvent(logKey, eventValue), flagImmediately);
		}
	}

	public static void logJsonEvent(final String logKey, final JSONObject eventValue) {
		sendJsonEvent(logKey, eventValue, false);
	}

	/**
	 * There is no empty-key check, so a null or empty key is still dispatched.
	 */
	public static void sendJsonEvent(final String logKey, final JSONObject eventValue, boolean b) {
		if (sdk == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
		} else {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			// The flag is passed through unchanged.
			dispatchEventFlagged(StringDecoder.decode(new byte[]{}, ""), new JsonEvent(logKey, eventValue), b);
		}
	}

	/**
	 * Pair events default to the flag false.
	 */
	public static void logPairEvent(final String logKey, final String eventValue) {
		logFilteredEvent(logKey, eventValue, false);
	}

	/**
	 * 经过滤后转发。<br>
	 */
	public static void logFilteredEvent(final String logKey, final String eventValue, final boolean resumeMode) {
		if (sdk == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
		} else {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			if (TextUtils.isEmpty(logKey)) {
				return;
			}
			// Pair events are always filtered through allowsPair, with no switch to turn it off.
			if (!FilterManager.getInstance().allowsPair(logKey, eventValue)) {
				Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + logKey);
				return;
			}
			dispatchEventFlagged(StringDecoder.decode(new byte[]{}, ""), new PairEvent(logKey, eventValue), resumeMode);
		}
	}

	public static void logJsonStringEvent(final String logKey, final String eventValue) {
		sendJsonStringEvent(logKey, eventValue, false);
	}

	public static void sendJsonStringEvent(final String logKey, final String eventValue, boolean b) {
		if (sdk == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
		} else {
			Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
			try {
				// Text that is not valid JSON is printed and dropped; nothing is dispatched.
				sendJsonEvent(logKey, new JSONObject(eventValue), b);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Events sent this way always use the flag true.
	 */
	private static void dispatchEvent(final String bsId, final ReportEvent event) {
		dispatchEventFlagged(bsId, event, true);
	}

	private static void dispatchEventFlagged(final String bsId, final ReportEvent event, final boolean fastResume) {
		// Copying the field to a local means the null check and the dispatch use the same
		// reference.
		final ReportEngine engine = sdk;
		if (engine == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
		} else {
			engine.dispatch(bsId, event, fastResume);
		}
	}

	/**
	 * Does nothing before init or after a failed construction.
	 */
	public static void flush() {
		final ReportEngine engine = ReportSdk.sdk;
		if (engine == null) return;

		engine.flush();
	}

	/**
	 * 更新保存uid, HTTP URL 和 wss URL <br>
	 */
	public static void onLoginSuccess(final String uid, final String endpoint) {
		// Both checks run before posting, so the runnable always gets non-empty strings and
		// charAt(length - 1) cannot fail.
		if (sdk == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
			return;
		}
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(endpoint)) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
			return;
		}

		Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
		// The work runs later on the shared handler, so this method returns before anything is
		// saved.
		AppContextHolder.getHandler().post(new Runnable() {
			@Override
			public void run() {
				ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + uid + StringDecoder.decode(new byte[]{}, "") + endpoint);
				String httpUrl = endpoint;
				// Only one trailing slash is removed: "a/b//" becomes "a/b/".
				if (httpUrl.charAt(httpUrl.length() - 1) == '/') {
					httpUrl = httpUrl.substring(0, httpUrl.length() - 1);
				}

				// The trimmed URL is saved first and is the source for the derived ws URL.
				AppUtils.setString(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), httpUrl);

				// String.replace swaps every occurrence of the first decoded string, not just a
				// leading scheme.
				String wsUrl = httpUrl.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				ReportLog.v(TAG, StringDecoder.decode(new byte[]{}, "") + wsUrl);

				AppUtils.setString(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), uid);
				AppUtils.setString(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), wsUrl);
				// The engine is notified only after the uid and both URLs have been saved.
				sdk.onEndpointUpdated();
			}
		});
	}

	/**
	 * 开关
	 */
	public static void setEnabled(boolean enabled) {
		Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + enabled);
		// This local copy hides the static field, so the check and the call use one snapshot.
		final ReportEngine sdk = ReportSdk.sdk;
		if (sdk == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
			return;
		}
		sdk.setEnabled(enabled);

	}

	/**
	 * Unlike onPause, this logs nothing when the engine is missing.
	 */
	private static void onResume() {
		Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
		if (sdk != null) {
			sdk.onResume();
		}
	}

	/**
	 * 应用进入后台时由跟踪器回调触发
	 */
	private static void onPause() {
		Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
		// A local copy keeps the null check and the call on the same reference.
		ReportEngine sdk1 = sdk;
		if (sdk1 == null) {
			Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
			return;
		}
		sdk1.onPause();
	}

	public static void init() {
	}

	public static void setLogDebug(boolean enabled) {
	}

}
