// Stand-in for the Cocos2d-x engine (org.cocos2dx.lib): see README, "Stand-ins".
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The engine's activity; the stand-in runs no engine in it.
 */
public class Cocos2dxActivity extends Activity {
    /** The stand-in has no GL thread: the task runs on the caller's thread. */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
