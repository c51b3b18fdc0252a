/*
 * Builds a JavaScript string from a key and value and schedules it for evaluation on the game
 * thread of the newer Cocos engine classes. It follows the same readiness check and script
 * building as the Cocos2d-x bridge. Only write is defined here.
 */
package app.bridge;

import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import game.bridge.AbstractReporter;
import game.bridge.AppState;
import codec.StringDecoder;

public class CocosJsBridge extends AbstractReporter {
    private final String logTag = StringDecoder.decode(new byte[]{}, "");

    // Builds a script from key and value and evaluates it on the game thread.
    @Override
    protected boolean write(String key, String value) {
        AppState state = AppState.getInstance();
        if (!state.ready) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        final String script = StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "");
        // Only the activity's type is checked; CocosHelper posts to the game thread statically, so
        // no cast is needed. As before, true means the script was scheduled, not evaluated.
        if (AppState.getInstance().activity instanceof CocosActivity) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }
}
