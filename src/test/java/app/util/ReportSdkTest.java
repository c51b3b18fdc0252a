/*
 * Tests the report SDK and the login endpoint through GameBridge and ReportSdk. queue() reads the
 * EventSender's pendingEvents by reflection to see what each call queued. Empty names, empty
 * payloads and invalid JSON are dropped, and nothing is queued while reporting is disabled.
 * AppUtils.postRequest returns the body or null. An event stays queued when the reply to the
 * last-id request cannot be read. Local HttpServer instances stand in for the network.
 */
package app.util;

import static game.bridge.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.bridge.GameBridge;
import game.bridge.TestApp;

@RunWith(RobolectricTestRunner.class)
public class ReportSdkTest {
    /** The events waiting in the EventSender's queue, as "name payload". */
    private static List<String> queue() throws Exception {
        // Walks from the static sdk field to its sender, then to that sender's pendingEvents list.
        Field sdk = ReportSdk.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        EventSender sender = ((ReportEngine) sdk.get(null)).sender;
        Field pending = EventSender.class.getDeclaredField("pendingEvents");
        pending.setAccessible(true);
        List<String> events = new ArrayList<>();
        // Copies the list while holding the list's own monitor, so a writer that locks the same
        // object cannot change it mid-copy.
        synchronized (pending.get(sender)) {
            for (QueuedEvent event : (List<QueuedEvent>) pending.get(sender)) {
                events.add(event.getEventName() + " " + event.getCallback().getPayload());
            }
        }
        return events;
    }

    @Test
    public void loginSavesTheEndpointWithoutItsTrailingSlash() {
        TestApp.start();
        // Two incomplete logins: an endpoint with an empty uid, then a uid with an empty endpoint.
        GameBridge.onLoginSuccess("", "http://127.0.0.1:9/api/");
        GameBridge.onLoginSuccess("u1", "");
        idle(10);
        // Neither incomplete login stored anything, so the stored value is still empty.
        assertEquals("", UserIdStore.getStoredUserId());

        GameBridge.onLoginSuccess("u1", "http://127.0.0.1:9/api/");
        idle(10);
        // the endpoint, the uid and the socket address share one hidden key: the last one stays
        assertEquals("http://127.0.0.1:9/api", UserIdStore.getStoredUserId());
    }

    @Test
    public void gameEventsReachTheQueue() throws Exception {
        TestApp.start();
        // Earlier tests may have left events in the queue, so only what comes after this snapshot
        // is compared.
        List<String> before = queue();
        GameBridge.logEvent("level_up");
        // This call and the empty payload below have no entry in the expected list, so both are
        // dropped.
        GameBridge.logEvent("");
        GameBridge.logEventStatus("stage", "pass");
        GameBridge.logEventNormal("buy", "{\"gold\":5}");
        GameBridge.logEventNormal("buy", "");
        GameBridge.logEventNormal("spin", Collections.<String, Object>singletonMap("wheel", "big"));
        List<String> events = queue().subList(before.size(), queue().size());
        // logEvent queues a value of 1, and logEventStatus puts the status into value.
        assertEquals(java.util.Arrays.asList("level_up {\"value\":1}", "stage {\"value\":\"pass\"}",
                "buy {\"gold\":5}", "spin {\"wheel\":\"big\"}"), events);
        assertTrue(game.bridge.TestApp.logs("AppsFlyer").contains("event level_up"));
    }

    @Test
    public void everyKindOfEventIsQueuedUntilDisabled() throws Exception {
        TestApp.start();
        int before = queue().size();
        ReportSdk.logValueEvent("v", "t1", "t2", "t3", "x", 2.5);
        ReportSdk.logFloatEvent("f", "t1", "t2", "t3", "x", 1.5f);
        ReportSdk.logIntEvent("i", 3);
        ReportSdk.logStringEvent("s", "a");
        ReportSdk.logMapEvent("m", null);
        ReportSdk.logJsonEvent("j", new JSONObject("{\"k\":1}"));
        ReportSdk.logPairEvent("p", "b");
        ReportSdk.logJsonStringEvent("js", "{\"k\":2}");
        ReportSdk.logJsonStringEvent("bad", "{");
        // Ten calls but eight queued: the invalid "{" and the empty name are dropped.
        ReportSdk.logIntEvent("", 1);
        // The eight events are still in pendingEvents after flush.
        ReportSdk.flush();
        List<String> events = queue().subList(before, queue().size());
        assertEquals(8, events.size());
        // A value event carries type1 to type3, extra and value under those keys.
        assertEquals("v {\"type1\":\"t1\",\"type2\":\"t2\",\"type3\":\"t3\",\"extra\":\"x\",\"value\":2.5}", events.get(0));
        // Index 6 is the seventh kept event, the pair event, whose string goes into value.
        assertEquals("p {\"value\":\"b\"}", events.get(6));

        ReportSdk.setEnabled(false);
        ReportSdk.logIntEvent("i", 4);
        // While disabled, the size does not change.
        assertEquals(before + 8, queue().size());
        ReportSdk.setEnabled(true);
        ReportSdk.logIntEvent("i", 5);
        assertEquals(before + 9, queue().size());
    }

    @Test
    public void postRequestGivesTheBodyOrNull() throws Exception {
        // Port 0 makes the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            // Echoes the request body with "ping" replaced by "pong", so the reply shows that the
            // body was sent.
            byte[] body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    .replace("ping", "pong").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/fail", exchange -> {
            // Status 500 with length -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("{\"pong\":1}", AppUtils.postRequest(base + "/ok", "{\"ping\":1}"));
            // A non-200 reply gives null.
            assertNull(AppUtils.postRequest(base + "/fail", "{}"));
        } finally {
            server.stop(0);
        }
        // A failed connection to a closed port also gives null.
        assertNull(AppUtils.postRequest("http://127.0.0.1:1/closed", "{}"));
    }

    @Test
    public void eventsStayQueuedWhenTheLastIdCannotBeRead() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets status 200 and the body "busy", which cannot be read as a last id.
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "busy".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            TestApp.start();
            // Points the reporting endpoint at the local server.
            GameBridge.onLoginSuccess("u1", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
            idle(10);
            // a sender of this app's context: the program's own one keeps the first test's context
            EventSender sender = new EventSender();
            // sendBatch is private, so it is called through reflection.
            Method sendBatch = EventSender.class.getDeclaredMethod("sendBatch", List.class);
            sendBatch.setAccessible(true);
            // One event whose payload supplier builds an empty JSONObject.
            sendBatch.invoke(sender, Collections.singletonList(new QueuedEvent("level", JSONObject::new)));
            // only the request for the last id went out, and the event waits for the next send
            assertEquals(1, requests.size());
            Field pending = EventSender.class.getDeclaredField("pendingEvents");
            pending.setAccessible(true);
            // The unsent event is still in pendingEvents.
            assertEquals(1, ((List<?>) pending.get(sender)).size());
        } finally {
            server.stop(0);
        }
    }
}
