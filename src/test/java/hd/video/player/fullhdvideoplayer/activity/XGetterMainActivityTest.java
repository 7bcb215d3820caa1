/*
 * Tests, under Robolectric, that the extract button turns a page link into a list of labelled
 * sources or a no-video message. The test serves pages from its own HTTP server on a free local
 * port and sets the JVM's HTTP proxy properties to it, so requests for other.test reach that
 * server. After each test, stop() clears those properties and stops the server.
 */
package hd.video.player.fullhdvideoplayer.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import hd.video.player.fullhdvideoplayer.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The page links go through a proxy that is the test's own server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class XGetterMainActivityTest {
    HttpServer server;

    @After
    public void stop() {
        // Clearing the proxy properties keeps them from reaching later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void aPageLinkListsTheSourcesTheExtractorFindsOrSaysNone() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Through a proxy the request names the full URL, and getPath() keeps only its path:
            // "/tags" gets two sources, and any other path gets a page without video.
            byte[] body = (exchange.getRequestURI().getPath().equals("/tags")
                    ? "<video><source src=\"http://cdn.test/480.mp4\" label=\"480p\"><source src=\"http://cdn.test/240.mp4\" label=\"240p\"></video>"
                    : "<p>nothing</p>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        XGetterMainActivity activity = Robolectric.buildActivity(XGetterMainActivity.class).setup().get();

        // The page lists 480p first, but the expected text lists 240p first.
        assertEquals("240p: http://cdn.test/240.mp4\n480p: http://cdn.test/480.mp4\n", extract(activity, "http://other.test/tags"));
        assertEquals("No video found", extract(activity, "http://other.test/empty"));
    }

    String extract(XGetterMainActivity activity, String link) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.et_xgetter_url)).setText(link);
        activity.findViewById(R.id.btn_xgetter_extract).performClick();
        TextView result = activity.findViewById(R.id.txt_xgetter_result);
        // Polls for at most 500 × 20 ms, about 10 s, while the placeholder text remains. Idling
        // the main looper runs the tasks posted to the main thread, such as the result update.
        for (int i = 0; i < 500 && result.getText().toString().equals("Extracting..."); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result.getText().toString();
    }
}
