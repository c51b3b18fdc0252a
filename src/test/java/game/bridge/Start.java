package game.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): Robolectric creates, starts and resumes the activity, then the game makes
 * its first call, GameBridge.init; what the program and the stand-ins log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Logs go to standard output; this test asserts nothing.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        GameBridge.init("start");
        // A second of main-looper time lets the work init queued run and log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
