/*
 * Callbacks a LifecycleTracker invokes as sessions begin and end, heartbeats fire, activities
 * resume or pause, and per-activity usage is measured, with times in milliseconds.
 */
package app.session;

import android.app.Activity;

public interface LifecycleListener
{
    void onHeartbeat(String uuid, long uuidStartTime, long utcdatenow, long dur);

    void onActivityUsage(String uuid, long uuidStartTime, String act, long utcdatenow, long dur);

    void onSessionBegin();

    void onAfterActivityPaused();

    void onSessionEnd(String uuid, long uuidStartTime, long dur);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
