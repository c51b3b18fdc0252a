// Stand-in for the LayaAir engine (layaair.game.browser): see README, "Stand-ins".
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    /** The stand-in runs no JavaScript: it logs each answer that reached the game's callback. */
    public static void CallBackToJS(Object callback, String method, Object value) {
        Log.i("ExportJavaFunction", "CallBackToJS " + callback + " " + method + " " + value);
    }
}
