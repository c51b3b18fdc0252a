// Stand-in for the Cocos Creator engine (com.cocos.lib): see README, "Stand-ins".
package com.cocos.lib;

public class CocosHelper {
    /** The stand-in has no game thread: the task runs on the caller's thread. */
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
