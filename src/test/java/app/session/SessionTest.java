package app.session;

import static game.bridge.TestApp.idle;
import static game.bridge.TestApp.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.util.AppContextHolder;
import app.util.AppUtils;
import game.bridge.MainActivity;
import game.bridge.TestApp;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void timeOnTheActivityHeartbeatAndNewSessionsAreReported() {
        ActivityController<MainActivity> controller = TestApp.start();
        ShadowLog.clear();
        // Stays on the activity for 5000 ms before pausing.
        idle(5000);
        controller.pause().stop();
        // page stay (value and count) and activity stay, in ms since the resume
        String stay = logs("MobclickAgent").get(0);
        assertEquals(Arrays.asList(stay, "event ", stay), logs("MobclickAgent"));
        // The value follows the "event  {} value " prefix. For example, "event  {} value 5013"
        // gives 5013.
        long millis = Long.parseLong(stay.substring("event  {} value ".length()));
        // Allows up to 200 ms beyond the 5000 idled.
        assertTrue(millis >= 5000 && millis < 5200);

        // back within 30 s: the same session
        ShadowLog.clear();
        controller.start().resume();
        assertTrue(logs("MobclickAgent").isEmpty());

        // a heartbeat every 30 s while the session runs
        idle(30000);
        assertTrue(ShadowLog.getLogsForTag("").stream().anyMatch(item -> item.msg.equals("30000")));

        // back after more than 30 s away: a new session
        controller.pause().stop();
        // Backdates the stored value by 31000 ms, one second past the 30 s limit, so the next
        // resume starts a new session.
        AppUtils.setLong(AppContextHolder.getContext(), "", System.currentTimeMillis() - 31000);
        ShadowLog.clear();
        controller.start().resume();
        assertEquals(Arrays.asList("event "), logs("MobclickAgent"));
    }
}
