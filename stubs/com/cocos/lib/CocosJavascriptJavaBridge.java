// Stand-in for the Cocos Creator engine (com.cocos.lib): see README, "Stand-ins".
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    /** The stand-in runs no JavaScript: it logs each script that reached the game. */
    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", "evalString " + script);
    }
}
