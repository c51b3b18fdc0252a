package app.util2;

import android.app.Activity;
import android.view.ViewGroup;

import ads.AdManager;

/**
 * The work that starts once the game has called init: the ads, in the views kept by attach.
 */
public class RuntimeTasks {
    /**
     * Created once at class load; attach and start both work on this one shared instance.
     */
    private static final RuntimeTasks INSTANCE = new RuntimeTasks();

    private Activity activity;
    private ViewGroup contentView;

    private RuntimeTasks() {
    }

    public static RuntimeTasks getInstance() {
        return INSTANCE;
    }

    /** Keeps the activity and the content view that the runtime views go in. */
    public void attach(Activity activity, ViewGroup contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    /** Initializes the ads in the attached views; nothing is attached before the first resume. */
    public void start() {
        // Before attach the activity is null and start does nothing, so ads are only initialized
        // once an activity has been kept.
        if (activity != null) {
            AdManager.getInstance().init(activity, contentView);
        }
    }
}
