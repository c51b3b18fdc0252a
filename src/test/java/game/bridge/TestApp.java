package game.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the start command does, and reads what the stand-ins logged. */
public final class TestApp {
    private TestApp() {
    }

    /** Creates, starts and resumes the activity, then makes the game's first call. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameBridge.init("test");
        // Fifty milliseconds of main-looper time let the work queued by init finish before a test
        // goes on.
        idle(50);
        return controller;
    }

    /**
     * Advances the main looper's clock by millis, running what falls due; no real time passes.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages logged under tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that reached the game through the Cocos engine. */
    public static List<String> scripts() {
        return logs("CocosJavascriptJavaBridge");
    }
}
