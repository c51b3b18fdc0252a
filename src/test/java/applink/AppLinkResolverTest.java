/*
 * Tests WebViewAppLinkResolver against a local JDK HttpServer. A redirect is followed, and each
 * request sends a Prefer-Html-Meta-Tags header. The page body is decoded in the charset named by
 * its Content-Type. The al:android meta tags become app link targets, and a URL that cannot be
 * fetched leaves the task faulted. Private static helpers are reached through reflection and
 * invoked with a null receiver.
 */
package applink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import bolts.AppLink;
import bolts.Task;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLinkResolverTest {
    @Test
    public void followsRedirectsAndReadsThePageInItsCharset() throws Exception {
        // The handler runs on the server's threads, so the requests go into a list that can take
        // adds while the test thread reads it.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress to build
        // base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().containsKey("Prefer-Html-Meta-Tags"));
            if (exchange.getRequestURI().getPath().equals("/start")) {
                exchange.getResponseHeaders().add("Location", "/page");
                // A length of -1 sends the 302 with no body, so the client sees only the Location
                // header.
                exchange.sendResponseHeaders(302, -1);
            } else {
                // In ISO-8859-1 the é is a single byte, which UTF-8 decoding would not turn back
                // into é. The assert on readBody therefore fails unless the declared charset is
                // used.
                byte[] body = "<p>café</p>".getBytes(StandardCharsets.ISO_8859_1);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=ISO-8859-1");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            new WebViewAppLinkResolver(RuntimeEnvironment.getApplication())
                    .getAppLinkFromUrlInBackground(Uri.parse(base + "/start"));
            // The fetch runs in the background, so the test waits at most 100 rounds of 50 ms,
            // five seconds, for both requests.
            for (int i = 0; i < 100 && requests.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals("/start true", requests.get(0));
            assertTrue(requests.contains("/page true"));

            Method readBody = WebViewAppLinkResolver.class.getDeclaredMethod("readBody", URLConnection.class);
            readBody.setAccessible(true);
            assertEquals("<p>café</p>", readBody.invoke(null, new URL(base + "/page").openConnection()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theAndroidTagsBecomeTargetsAndAFailedFetchFailsTheTask() throws Exception {
        Method parse = WebViewAppLinkResolver.class.getDeclaredMethod("parseMetaTags", JSONArray.class);
        Method build = WebViewAppLinkResolver.class.getDeclaredMethod("buildAppLink", Map.class, Uri.class);
        parse.setAccessible(true);
        build.setAccessible(true);
        // The og:title tag adds no target, so exactly one target is expected, carrying the package
        // from the al:android:package tag.
        AppLink link = (AppLink) build.invoke(null, parse.invoke(null, new JSONArray(
                "[{\"property\":\"al:android:package\",\"content\":\"com.example\"},"
                        + "{\"property\":\"og:title\",\"content\":\"Example\"}]")), Uri.parse("http://example.com"));
        assertEquals(1, link.getTargets().size());
        assertEquals("com.example", link.getTargets().get(0).getPackageName());

        Task<AppLink> task = new WebViewAppLinkResolver(RuntimeEnvironment.getApplication())
                .getAppLinkFromUrlInBackground(Uri.parse("nope://example.com"));
        // The main looper is idled in each round so that work posted to it can run. The loop ends
        // once the task completes or after 100 rounds.
        for (int i = 0; i < 100 && !task.isCompleted(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(task.isFaulted());
    }
}
