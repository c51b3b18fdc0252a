/*
 * Adapts the session tracker to a LifecycleListener: register starts a new
 * app.session.LifecycleTracker on the application and maps each of its callbacks across.
 * Heartbeats and the after-pause step are dropped.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;

/**
 * Starts the session tracker of {@link app.session.LifecycleTracker} and turns its callbacks
 * into those of a {@link LifecycleListener}.
 */
public class LifecycleTracker {
    public void register(Application app, final LifecycleListener listener) {
        new app.session.LifecycleTracker().start(app, new app.session.LifecycleListener() {
            @Override
            public void onHeartbeat(String uuid, long uuidStartTime, long utcdatenow, long dur) {
            }

            @Override
            public void onActivityUsage(String uuid, long uuidStartTime, String act, long utcdatenow, long dur) {
                // One usage reading becomes both a page stay and an activity stay: with utcdatenow
                // 1000 and dur 200, onPageStay gets start 1000, end 1200 and duration 200, and
                // onActivityStay gets time 1200.
                listener.onPageStay(act, utcdatenow, utcdatenow + dur, dur);
                listener.onActivityStay(act, utcdatenow + dur, dur);
            }

            @Override
            public void onSessionBegin() {
                // Session begin and end map to foreground and background; the end's uuid, start
                // time and duration are not passed on.
                listener.onAppForeground();
            }

            @Override
            public void onAfterActivityPaused() {
            }

            @Override
            public void onSessionEnd(String uuid, long uuidStartTime, long dur) {
                listener.onAppBackground();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                listener.onActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                listener.onActivityResumed(activity);
            }
        });
    }
}
