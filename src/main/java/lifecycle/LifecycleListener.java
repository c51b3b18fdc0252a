/*
 * Callbacks the report SDK receives: activity resume and pause, app foreground and background, and
 * timing reports for page stays, page switches and activity stays.
 */
package lifecycle;

import android.app.Activity;

/**
 * The app's lifecycle as the report SDK follows it.
 */
public interface LifecycleListener {
    void onActivityResumed(Activity activity);

    void onAppForeground();

    void onActivityPaused(Activity activity);

    void onAppBackground();

    void onPageStay(String pageName, long enterTimeStart, long enterTimeEnd, long duration);

    void onPageSwitch(String actName, long page1EnterTime, String page2Name, long page2EnterTime, long actDuration);

    void onActivityStay(String actname, long eventTime, long duration);
}
