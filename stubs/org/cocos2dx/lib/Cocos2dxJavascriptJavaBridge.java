// Stand-in for the Cocos2d-x engine (org.cocos2dx.lib): see README, "Stand-ins".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /** The stand-in runs no JavaScript: it logs each script that reached the game. */
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString " + script);
    }
}
