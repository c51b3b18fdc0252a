/*
 * Tests that GameBridge's Umeng calls reach MobclickAgent in call order only once the main looper
 * runs. It also tests that errors, game logs and the debug flag are logged.
 */
package game.bridge;

import static game.bridge.TestApp.idle;
import static game.bridge.TestApp.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmengTest {
    @Test
    public void umengEventsReachTheAgentOnTheMainThread() {
        TestApp.start();
        // Clears the start's log lines so that only the events below are compared.
        ShadowLog.clear();
        GameBridge.onEvent("open");
        GameBridge.onEvent("open", "shop");
        GameBridge.onEventMap("buy", "{\"item\":\"sword\"}");
        // For text that is not JSON, onEventMap logs no event, while onEventValue below logs an
        // empty map with its value.
        GameBridge.onEventMap("buy", "not json");
        GameBridge.onEventMap("buy", Collections.singletonMap("item", "shield"));
        GameBridge.onEventValue("level", "{\"id\":\"3\"}", 40);
        GameBridge.onEventValue("level", "not json", 41);
        // Nothing is logged before idling, so the calls are posted to the main thread rather than
        // run on the caller's.
        assertTrue(logs("MobclickAgent").isEmpty());
        idle(10);
        assertEquals(Arrays.asList("event open", "event open label shop", "event buy {item=sword}",
                "event buy {item=shield}", "event level {id=3} value 40", "event level {} value 41"),
                logs("MobclickAgent"));
    }

    @Test
    public void errorsAndGameLogsAreLogged() {
        TestApp.start();
        GameBridge.reportError("stack trace");
        GameBridge.gameLog("boss spawned");
        GameBridge.setLogDebug(true);
        assertEquals("error stack trace", logs("ErrorReport").get(logs("ErrorReport").size() - 1));
        assertTrue(logs("").containsAll(Arrays.asList("boss spawned", "true")));
    }
}
