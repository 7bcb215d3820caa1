/*
 * Drives ExtractorPresenter end to end. setUp starts an HttpServer on a free local port, points
 * the JVM's http proxy properties at it, and answers each request from the pages map by path
 * alone, so a test picks a page by storing it under the path of the link it extracts. The
 * presenter's callback is replaced by one that appends one text report per call: "choose" or
 * "play" followed by label=source pairs, or "failure". The extract helper clears the reports,
 * starts an extraction and runs the main looper until a report arrives. The last test drives the
 * WebView route by hand through the shadow WebView, its JavaScript bridge and its download
 * listener.
 */
package app.video.source;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import app.js.bridge.JsResultBridge;
import app.js.bridge.WebViewJsRunner;
import app.video.track.TrackLabel;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The link hosts are sent through a proxy that is the test's own server on 127.0.0.1, so every
 * page is served here and no real site is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractorPresenterTest {

    /**
     * Request path to page body; a path with no entry is answered with 404 and the body "missing".
     */
    private final Map<String, String> pages = new HashMap<>();
    /**
     * Filled by the callback below, one string per onResult or onFailure call, and read back by
     * extract joined with "|".
     */
    private final List<String> reports = new ArrayList<>();
    private HttpServer server;
    private ExtractorPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the proxy port
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().getPath());
            byte[] body = (page == null ? "missing" : page).getBytes(StandardCharsets.UTF_8);
            // Unknown paths such as "/embed/gone" get 404, which the failure test expects to end
            // in onFailure.
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // These properties route plain http URLs through the local server; they are cleared in
        // tearDown so later tests do not send traffic to a stopped server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The presenter needs a real Activity context, so a Robolectric activity is built and
        // taken through its setup lifecycle first.
        presenter = new ExtractorPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        presenter.callback = new ExtractorPresenter.ExtractorCallback() {
            @Override
            public void onResult(ArrayList<TrackLabel> vidURL, boolean isMarkerAvailable) {
                StringBuilder report = new StringBuilder(isMarkerAvailable ? "choose" : "play");
                for (TrackLabel track : vidURL) {
                    report.append(' ').append(track.label).append('=').append(track.source);
                }
                reports.add(report.toString());
            }

            @Override
            public void onFailure() {
                reports.add("failure");
            }
        };
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /**
     * Polls at most 500 times at 20 ms, about ten seconds, idling the main looper each round so
     * callbacks posted there run; on timeout it returns an empty string, which fails the caller's
     * assertEquals.
     */
    private String extract(String url) throws InterruptedException {
        reports.clear();
        presenter.extract(url);
        for (int i = 0; i < 500 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return String.join("|", reports);
    }

    /**
     * Raises each character by n and Base64-encodes the result as ISO-8859-1 bytes, one byte per
     * char, so only characters up to 255 - n survive unchanged. For example with n = 7, "/" (47)
     * becomes "6" (54).
     */
    private static String encode(String address, int n) {
        StringBuilder raised = new StringBuilder();
        for (char c : address.toCharArray()) {
            raised.append((char) (c + n));
        }
        return Base64.getEncoder().encodeToString(raised.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void eachLinkKindIsReadByTheParserOfItsPage() throws Exception {
        // Four entries, one without a url; the expected report drops it and lists the other three
        // in numeric label order 360, 720, 1080, with "choose" since more than one remains.
        pages.put("/embed/json", "<script>var sources = JSON.parse('[{\"name\":\"720p\",\"type\":\"mp4\",\"url\":\"http://cdn.test/720.mp4\"},"
                + "{\"name\":\"1080p\",\"url\":\"http://cdn.test/1080.mp4\"},{\"name\":\"360p\",\"url\":\"http://cdn.test/360.mp4\"},{\"name\":\"none\"}]');</script>");
        assertEquals("choose 360p=http://cdn.test/360.mp4 720p=http://cdn.test/720.mp4 1080p=http://cdn.test/1080.mp4",
                extract("http://vidcloud.test/embed/json"));

        // The page calls d('…', 7) with the shifted, encoded address; the expected source is the
        // decoded "//cdn.test/coded.mp4" with "https:" put in front, reported alone with the label
        // Normal.
        pages.put("/embed/script", "<script>player({src:d('" + encode("//cdn.test/coded.mp4", 7) + "',7),type:'mp4'});</script>");
        assertEquals("play Normal=https://cdn.test/coded.mp4", extract("http://www.vcstream.test/embed/script"));

        // Two src entries on separate lines; only the last one is expected in the report.
        pages.put("/embed/src", "setup({\n sources: [{src: \"http://cdn.test/first.mp4\", type: \"mp4\"},\n"
                + " {src: \"http://cdn.test/last.mp4\", type: \"mp4\"}]});");
        assertEquals("play Normal=http://cdn.test/last.mp4", extract("http://loadvid.test/embed/src"));

        // The third source tag has a label but no src and is expected to be dropped; the remaining
        // two come back ordered 240p before 480p.
        pages.put("/tags", "<video><source src=\"http://cdn.test/480.mp4\" label=\"480p\">"
                + "<source src=\"http://cdn.test/240.mp4\" label=\"240p\"><source label=\"1p\"></video>");
        assertEquals("choose 240p=http://cdn.test/240.mp4 480p=http://cdn.test/480.mp4", extract("http://other.test/tags"));

        // A source without a label is reported with an empty label and, as the expected string
        // shows, sorts ahead of "720p".
        pages.put("/mixed", "<video><source src=\"http://cdn.test/720.mp4\" label=\"720p\"><source src=\"http://cdn.test/plain.mp4\"></video>");
        assertEquals("choose =http://cdn.test/plain.mp4 720p=http://cdn.test/720.mp4", extract("http://other.test/mixed"));
    }

    @Test
    public void pagesWithoutSourcesFailAndAnchorsAreTheFallback() throws Exception {
        // Only the anchor with an absolute .mp4 link is expected; its label "720p" is the number
        // taken from the text "Download 720p", and the "/about" anchor is skipped.
        pages.put("/anchors", "<a href=\"http://cdn.test/a.mp4\">Download 720p</a><a href=\"/about\">About</a>");
        assertEquals("choose 720p=http://cdn.test/a.mp4", extract("http://other.test/anchors"));

        pages.put("/empty", "<html><body>nothing</body></html>");
        // Five failure routes follow: a page with no sources, a 404 on a vcstream link, a d() call
        // whose shift is the letter n instead of a number, an empty JSON array, and a 404 on a
        // loadvid link.
        assertEquals("failure", extract("http://other.test/empty"));
        assertEquals("failure", extract("http://vcstream.test/embed/gone"));
        pages.put("/embed/unknown", "<script>player({src:d('" + encode("//cdn.test/coded.mp4", 7) + "',n),type:'mp4'});</script>");
        assertEquals("failure", extract("http://vcstream.test/embed/unknown"));
        pages.put("/embed/none", "<script>var sources = JSON.parse('[]');</script>");
        assertEquals("failure", extract("http://vidcloud.test/embed/none"));
        assertEquals("failure", extract("http://loadvid.test/embed/gone"));
    }

    @Test
    public void webViewPagesReportTheirDownloadOnceOnTheRunnersThread() throws Exception {
        // This host is not fetched over HTTP: the link is loaded into the presenter's WebView, as
        // the next assertion checks.
        presenter.extract("http://megaup.test/file");
        ShadowWebView web = shadowOf(presenter.webView);
        assertEquals("http://megaup.test/file", web.getLastLoadedUrl());
        // The bridge is looked up by the name WebViewJsRunner registers, so the test can hand in
        // page HTML as the script would.
        JsResultBridge bridge = (JsResultBridge) web.getJavascriptInterface(WebViewJsRunner.JS_INTERFACE);

        // Finishing the page is what lets the bridge's result be handled; the test calls it
        // because the shadow WebView runs no page.
        web.getWebViewClient().onPageFinished(presenter.webView, web.getLastLoadedUrl());
        // Results arrive on a worker thread, as they do from a real WebView; the second result
        // checks that a page reports only once.
        Thread page = new Thread(() -> {
            bridge.returnResultToJava("<a class=\"btn\" aria-label=\"Download file\"\n   href=\"http://cdn.test/mega.mp4\">Go</a>");
            bridge.returnResultToJava("<p>later</p>");
        });
        page.start();
        page.join();
        // Nothing is reported until the main looper runs, so the result is posted to the main
        // thread rather than handled on the bridge's thread.
        assertEquals(0, reports.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[play =http://cdn.test/mega.mp4]", reports.toString());

        reports.clear();
        presenter.extract("http://vidcloud.test/v/watch");
        web.getWebViewClient().onPageFinished(presenter.webView, web.getLastLoadedUrl());
        // A result carrying the JavaScript evaluator's exception marker is expected to report a
        // failure.
        bridge.returnResultToJava("evgeniiJsEvaluatorExceptionReferenceError");
        web.getWebViewClient().onPageFinished(presenter.webView, web.getLastLoadedUrl());
        // A second page with no download anchor adds a second failure.
        bridge.returnResultToJava("<p>no download here</p>");
        shadowOf(Looper.getMainLooper()).idle();
        // No looper idle follows this call, so the download listener reports the started download
        // at once on the calling thread, labelled with an empty label.
        web.getDownloadListener().onDownloadStart("http://cdn.test/started.mp4", "agent", "", "video/mp4", 1);
        assertEquals("[failure, failure, play =http://cdn.test/started.mp4]", reports.toString());
    }
}
