/*
 * Process-wide holder for an application Context that init sets, plus one Handler bound to the
 * main thread's Looper.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {

    /**
     * Stays null until init runs, so getContext returns null before then.
     */
    private static Context appContext;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static Context getContext(){
        return appContext;
    }

    public static Handler getHandler() {
	return HANDLER;
    }

    public static void init(final Context appContext) {
        AppContextHolder.appContext = appContext;
    }
}
