package app.billing;

import android.app.Activity;

import store.BillingManager;

/**
 * The activity's face of {@link BillingManager}: it binds the store connection to the activity's
 * lifecycle, the manager does the rest.
 */
public class BillingFacade {
    public static void launchBillingFlow(String productId) {
        BillingManager.getInstance().launchBillingFlow(productId);
    }

    /** Connects again when a resumed activity finds the connection released. */
    public static void onResume(Activity activity) {
        // Registers only when nothing is bound, so repeated resumes don't register twice.
        if (!BillingManager.getInstance().isRegistered()) {
            BillingManager.getInstance().registerListeners(activity);
        }
    }

    /**
     * After this, the next onResume registers the listeners again.
     */
    public static void release(Activity activity) {
        BillingManager.getInstance().release();
    }
}
