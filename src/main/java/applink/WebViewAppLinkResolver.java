/*
 * Resolves an App Link by chaining three Bolts tasks. A background task fetches the URL, following
 * redirects by hand, and stores the body and content type in Captures. A UI-thread task then loads
 * that body into a WebView and injects a script that returns every al: meta tag as JSON through a
 * JavaScript interface. A final task turns the tags into a tree and then into an AppLink holding
 * Android targets and a web fallback URL. Each later stage uses onSuccess, so an exception in any
 * stage fails the returned task.
 */
package applink;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.AppLink;
import bolts.AppLinkResolver;
import bolts.Capture;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves App Links for a URL by loading its HTML into a WebView and reading the
 * al: meta tags with JavaScript.
 */
public class WebViewAppLinkResolver implements AppLinkResolver {
    /**
     * Sent with the value "al" so the server may include the al: meta tags in its response.
     */
    private static final String PREFER_HTML_META_TAGS_HEADER = "Prefer-Html-Meta-Tags";

    /**
     * Loaded as a javascript: URL. It collects meta tags whose property starts with "al:", keeps
     * content only when the attribute exists, and passes the JSON string to setValue on the
     * interface registered below under the same name.
     */
    private static final String JS_APP_LINK_SCRIPT = "javascript:" +
            "boltsWebViewAppLinkResolverResult.setValue((function() {" +
            "  var metaTags = document.getElementsByTagName('meta');" +
            "  var results = [];" +
            "  for (var i = 0; i < metaTags.length; i++) {" +
            "    var property = metaTags[i].getAttribute('property');" +
            "    if (property && property.substring(0, 'al:'.length) === 'al:') {" +
            "      var tag = { \"property\": metaTags[i].getAttribute('property') };" +
            "      if (metaTags[i].hasAttribute('content')) {" +
            "        tag['content'] = metaTags[i].getAttribute('content');" +
            "      }" +
            "      results.push(tag);" +
            "    }" +
            "  }" +
            "  return JSON.stringify(results);" +
            "})())";

    private static final String META_TAG_PREFIX = "al";
    private static final String VALUE_KEY = "value";
    private static final String APP_NAME_KEY = "app_name";
    private static final String CLASS_KEY = "class";
    private static final String PACKAGE_KEY = "package";
    private static final String SHOULD_FALLBACK_KEY = "should_fallback";
    private static final String URL_KEY = "url";
    private static final String WEB_KEY = "web";
    private static final String ANDROID_KEY = "android";
    private static final String KEY_URL = "url";

    private final Context context;

    public WebViewAppLinkResolver(Context context) {
        this.context = context;
    }

    /**
     * Fetches the page at the given URL (following redirects) and builds an AppLink
     * from its al: meta tags.
     */
    @Override
    public Task<AppLink> getAppLinkFromUrlInBackground(final Uri url) {
        // The callable returns Void, so these Captures carry the body and content type from the
        // background thread to the UI-thread continuation.
        final Capture<String> bodyHolder = new Capture<>();
        final Capture<String> contentTypeHolder = new Capture<>();

        return Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                URL followUrl = new URL(url.toString());

                URLConnection connection = null;
                // Each pass opens a connection. On a 3xx it reads Location, disconnects and loops
                // again; any other status, or a non-HTTP connection, leaves that connection open
                // and ends the loop. There is no hop limit. Example: a 301 to an https address
                // gives a second pass, and a 200 there exits with that connection.
                while (followUrl != null) {
                    HttpURLConnection connectionToFollow = null;
                    connection = followUrl.openConnection();
                    if (connection instanceof HttpURLConnection) {
                        connectionToFollow = (HttpURLConnection) connection;
                        connectionToFollow.setInstanceFollowRedirects(true);
                    }
                    connection.setRequestProperty(PREFER_HTML_META_TAGS_HEADER, META_TAG_PREFIX);
                    connection.connect();
                    if (connectionToFollow != null) {
                        if (connectionToFollow.getResponseCode() >= 300 &&
                                connectionToFollow.getResponseCode() < 400) {
                            // A 3xx response with no Location header makes new URL throw, which
                            // fails the task.
                            followUrl = new URL(connectionToFollow.getHeaderField("Location"));
                            connectionToFollow.disconnect();
                        } else {
                            followUrl = null;
                        }
                    } else {
                        followUrl = null;
                    }
                }

                // Body and content type come from the final connection; the finally block
                // disconnects it even when reading throws.
                try {
                    bodyHolder.set(readBody(connection));
                    contentTypeHolder.set(connection.getContentType());
                } finally {
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                }

                return null;
            }
        }).onSuccessTask(new Continuation<Void, Task<JSONArray>>() {
            @Override
            public Task<JSONArray> then(Task<Void> task) throws Exception {
                final TaskCompletionSource<JSONArray> taskCompletionSource = new TaskCompletionSource<>();
                // This continuation runs on UI_THREAD_EXECUTOR because a WebView must be created
                // and used on the main thread. setNetworkAvailable(false) only tells page scripts
                // the network is down; the HTML comes from the body already fetched.
                WebView webView = new WebView(context);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setNetworkAvailable(false);
                webView.setWebViewClient(new WebViewClient() {
                    // Either onLoadResource or onPageFinished may fire first, and both can fire
                    // many times, so the flag injects the script once; a second setResult on a
                    // TaskCompletionSource would throw.
                    private boolean scriptInjected = false;

                    private void injectScript(WebView view) {
                        if (!scriptInjected) {
                            scriptInjected = true;
                            view.loadUrl(JS_APP_LINK_SCRIPT);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        injectScript(view);
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        injectScript(view);
                    }
                });
                webView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void setValue(String jsonArray) {
                        try {
                            taskCompletionSource.setResult(new JSONArray(jsonArray));
                        } catch (JSONException e) {
                            taskCompletionSource.setError(e);
                        }
                    }
                }, "boltsWebViewAppLinkResolverResult");

                String contentType = null;
                if (null != contentTypeHolder.get()) {
                    // Keeps only the MIME type, so "text/html; charset=utf-8" becomes "text/html";
                    // the body is already a decoded String, so null is passed as its encoding.
                    contentType = contentTypeHolder.get().split(";")[0];
                }
                // The base URL is the URL originally requested, not the last redirect target, so
                // relative links in the page resolve against it.
                webView.loadDataWithBaseURL(url.toString(),
                        bodyHolder.get(), contentType, null, null);

                // The chain waits until the script calls setValue; no timeout is set here.
                return taskCompletionSource.getTask();
            }
        }, Task.UI_THREAD_EXECUTOR).onSuccess(new Continuation<JSONArray, AppLink>() {
            @Override
            public AppLink then(Task<JSONArray> task) throws Exception {
                return buildAppLink(parseMetaTags(task.getResult()), url);
            }
        });
    }

    /**
     * Builds a tree in which each property component maps to a list of child maps. A new child
     * starts at the last component or when the list is empty; otherwise the walk descends into the
     * most recent child. Example: al:android:url, al:android:package, al:android:url gives one
     * android group with url [u1, u2] and package [p1]. A bare al:android tag starts a new android
     * group.
     */
    private static Map<String, Object> parseMetaTags(JSONArray metaTags) throws JSONException {
        Map<String, Object> nodes = new HashMap<>();
        for (int i = 0; i < metaTags.length(); i++) {
            JSONObject tag = metaTags.getJSONObject(i);
            String property = tag.getString("property");

            String[] components = property.split(":");
            if (!components[0].equals(META_TAG_PREFIX)) {
                continue;
            }
            Map<String, Object> currentNode = nodes;
            for (int j = 1; j < components.length; j++) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> children = (List<Map<String, Object>>) currentNode.get(components[j]);
                if (children == null) {
                    children = new ArrayList<>();
                    currentNode.put(components[j], children);
                }

                // If last element, don't recurse. We expect the last component to have content.
                Map<String, Object> lastChild = null;
                if (children.size() > 0) {
                    lastChild = children.get(children.size() - 1);
                }
                if (lastChild == null || j == components.length - 1) {
                    Map<String, Object> newChild = new HashMap<>();
                    children.add(newChild);
                    currentNode = newChild;
                } else {
                    currentNode = lastChild;
                }
            }

            // The content is stored under "value" only when the tag has it; a JSON null is kept as
            // a null value.
            if (tag.has("content")) {
                if (tag.isNull("content")) {
                    currentNode.put(VALUE_KEY, null);
                } else {
                    currentNode.put(VALUE_KEY, tag.getString("content"));
                }
            }
        }

        return nodes;
    }

    /**
     * A missing key yields an immutable empty list, so callers can take its size and iterate
     * without checking for null.
     */
    private static List<Map<String, Object>> getTagList(Map<String, Object> tagMap, String key) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> tagList = (List<Map<String, Object>>) tagMap.get(key);
        if (tagList == null) {
            tagList = Collections.emptyList();
        }
        return tagList;
    }

    /**
     * Within each android group, the url, package, class and app_name lists are zipped by index,
     * and shorter lists give null for that field. Example: two urls and one package give two
     * targets, and the second has a null package.
     */
    private static AppLink buildAppLink(Map<String, Object> nodes, Uri sourceUrl) {
        List<AppLink.Target> targets = new ArrayList<>();

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> androidNodes = (List<Map<String, Object>>) nodes.get(ANDROID_KEY);
        if (androidNodes == null) {
            androidNodes = Collections.emptyList();
        }
        for (Map<String, Object> androidNode : androidNodes) {
            List<Map<String, Object>> urlNodes = getTagList(androidNode, URL_KEY);
            List<Map<String, Object>> packageNodes = getTagList(androidNode, PACKAGE_KEY);
            List<Map<String, Object>> classNodes = getTagList(androidNode, CLASS_KEY);
            List<Map<String, Object>> appNameNodes = getTagList(androidNode, APP_NAME_KEY);

            // The target count is the length of the longest of the four lists.
            int maxResults = Math.max(urlNodes.size(), Math.max(packageNodes.size(), Math.max(classNodes.size(), appNameNodes.size())));
            for (int i = 0; i < maxResults; i++) {
                String urlString = null;
                if (urlNodes.size() > i) {
                    Map<String, Object> urlNode = urlNodes.get(i);
                    urlString = (String) urlNode.get("value");
                }
                Uri url = parseUri(urlString);

                String packageName = null;
                if (packageNodes.size() > i) {
                    Map<String, Object> packageNode = packageNodes.get(i);
                    packageName = (String) packageNode.get("value");
                }

                String className = null;
                if (classNodes.size() > i) {
                    Map<String, Object> classNode = classNodes.get(i);
                    className = (String) classNode.get("value");
                }

                String appName = null;
                if (appNameNodes.size() > i) {
                    Map<String, Object> appNameNode = appNameNodes.get(i);
                    appName = (String) appNameNode.get("value");
                }

                targets.add(new AppLink.Target(packageName, className, url, appName));
            }
        }

        // The web fallback defaults to the source URL. Only the first web group and its first url
        // and should_fallback entries are read. A should_fallback of "no", "false" or "0", in any
        // letter case, sets it to null; otherwise a given url replaces the source.
        Uri webUrl = sourceUrl;
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> webNodes = (List<Map<String, Object>>) nodes.get(WEB_KEY);
        if (webNodes != null && webNodes.size() > 0) {
            Map<String, Object> webNode = webNodes.get(0);
            @SuppressWarnings("unchecked")
            List<Map<String, String>> urlNodes = (List<Map<String, String>>) webNode.get(
                    URL_KEY);
            @SuppressWarnings("unchecked")
            List<Map<String, String>> shouldFallbackNodes = (List<Map<String, String>>) webNode.get(
                    SHOULD_FALLBACK_KEY);
            boolean shouldFallback = true;
            if (shouldFallbackNodes != null && shouldFallbackNodes.size() > 0) {
                String value = shouldFallbackNodes.get(0).get(VALUE_KEY);
                shouldFallback = !Arrays.asList("no", "false", "0").contains(value.toLowerCase());
            }
            if (shouldFallback) {
                if (webUrl != null && urlNodes != null && urlNodes.size() > 0) {
                    Map<String, String> urlNode = urlNodes.get(0);
                    webUrl = parseUri(urlNode.get(VALUE_KEY));
                }
            } else {
                webUrl = null;
            }
        }

        return new AppLink(sourceUrl, targets, webUrl);
    }

    /**
     * A null string stays null instead of being parsed, which lets targets carry a null URL.
     */
    private static Uri parseUri(String stringUrl) {
        return (stringUrl == null ? null : Uri.parse(stringUrl));
    }

    /**
     * For HTTP, getInputStream throws on error statuses such as 404, so the error stream is read
     * instead and an error page's meta tags can still be parsed.
     */
    private static String readBody(URLConnection connection) throws IOException {
        InputStream inputStream = null;
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            try {
                inputStream = connection.getInputStream();
            } catch (Exception e) {
                inputStream = httpConnection.getErrorStream();
            }
        } else {
            inputStream = connection.getInputStream();
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, so the whole body is buffered
            // before decoding.
            byte[] chunk = new byte[1024];
            int read;
            while ((read = inputStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }

            // The charset comes from the Content-Encoding header first, then from a charset= part
            // of the Content-Type, else UTF-8. Example: "text/html; charset=ISO-8859-1" gives
            // "ISO-8859-1".
            String encoding = connection.getContentEncoding();
            if (encoding == null) {
                for (String part : connection.getContentType().split(";")) {
                    part = part.trim();
                    if (part.startsWith("charset=")) {
                        encoding = part.substring("charset=".length());
                        break;
                    }
                }
                if (encoding == null) {
                    encoding = "UTF-8";
                }
            }

            return new String(buffer.toByteArray(), encoding);
        } finally {
            // Closing in finally releases the stream even when reading or decoding throws.
            inputStream.close();
        }
    }
}
