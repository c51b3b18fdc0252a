/*
 * Holds the single app-wide state object that connects the host activity to the ad, billing,
 * tracking and event helpers. initialize installs the Reporter delegate into SdkInitializer,
 * stores the activity and sets the initialized flag that SdkInitializer.flushPending checks. The
 * host forwards lifecycle callbacks here, and each one fans out to the helpers in a fixed order.
 * Resume also attaches the runtime views on the first pass only.
 */
package game.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdManager;
import app.billing.BillingFacade;
import store.BillingManager;
import app.util2.RuntimeTasks;
import com.appsflyer.AppGlobals;
import events.EventBus;
import events.Topic;

public class AppState {
    static public interface MessageSink {
        public void log(String tag, String message);
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    static private AppState instance = new AppState();

    private AppState() {     }

    /**
     * Read by SdkInitializer.flushPending; while it is false, a flush reports init failure instead
     * of replaying data.
     */
    public boolean initialized = false;
    /**
     * Guards the one-time view attach in onActivityResumed.
     */
    private boolean viewsAttached = false;

    public Activity activity = null;
    public boolean ready = false;

    public static AppState getInstance() {
        return instance;
    }

    /**
     * The delegate is installed before initialized is set, so a flushPending that sees the flag
     * already reaches the new delegate rather than the default LogReporter.
     */
    public void initialize(Activity activity, Reporter delegate, ViewGroup root) {
        SdkInitializer.getInstance().setDelegate(delegate);
        this.activity = activity;
        this.initialized = true;
        AdManager.getInstance().initBanner(activity, root);
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        BillingManager.getInstance().registerListeners(activity);


    }

    public void onActivityStarted(@NonNull Activity activity) {

    }

    /**
     * The foreground flag is set before ACTIVITY_RESUMED is published, so subscribers reading it
     * see true.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        AppGlobals.foreground = true;
        EventBus.getInstance().publish(Topic.ACTIVITY_RESUMED, null);
        com.appsflyer.ErrorReportHelper.onResume(activity);
        com.appsflyer.AppsFlyerTracker.onResume();
        BillingFacade.onResume(activity);
        com.appsflyer.AdSdkHelper.onResume(activity);

        String tag = codec.StringDecoder.decode(new byte[]{}, "");
        String message = codec.StringDecoder.decode(new byte[]{}, "");
        // Logs the decoded message followed by the resumed activity's simple class name.
        Log.v(tag, message + activity.getClass().getSimpleName());

        // Attach the runtime views to the content view only once
        if (!viewsAttached) {
            // A failed attach is caught so the remaining resume steps, including billing resume,
            // still run.
            try {
                RuntimeTasks.getInstance().attach(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content));
            }
            catch(Exception ee)
            {
                ee.printStackTrace();
            }
            // Set even when attach threw, so the attach is not tried again on later resumes.
            viewsAttached = true;
        }

        // Billing resume runs last, after the views are attached.
        BillingManager.getInstance().onResume(activity);
    }

    /**
     * Mirrors resume: the foreground flag is cleared first and then the pause event is published.
     */
    public void onActivityPaused(@NonNull Activity activity) {
        AppGlobals.foreground = false;
        EventBus.getInstance().publish(Topic.ACTIVITY_PAUSED, null);
        com.appsflyer.ErrorReportHelper.onPause(activity);
        com.appsflyer.AppsFlyerTracker.onPause();
        com.appsflyer.AdSdkHelper.onPause(activity);
        BillingManager.getInstance().onPause(activity);

    }

    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * BillingFacade is released here, not in onActivityStopped, so it lives until the activity is
     * destroyed.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        BillingFacade.release(activity);
    }

    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {

    }

}
