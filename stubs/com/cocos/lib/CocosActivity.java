// Stand-in for the Cocos Creator engine (com.cocos.lib): see README, "Stand-ins".
package com.cocos.lib;

import android.app.Activity;

/**
 * The engine's activity; the stand-in runs no engine in it.
 */
public class CocosActivity extends Activity {
}
