package app.video.source;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Base64;
import android.webkit.WebView;

import app.js.bridge.JsResultBridge;
import app.js.bridge.WebViewJsRunner;
import app.video.source.model.SourceInfo;
import app.video.track.TrackLabel;
import extractor.callbacks.ErrorCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts the video sources of a page link: the kind of link chooses the parser that reads its
 * page, and every parser reports to the one callback.
 */
public class ExtractorPresenter {

    /**
     * Gets the sources found (marker set: the user picks a quality), or the failure.
     */
    public interface ExtractorCallback {

        void onResult(ArrayList<TrackLabel> sources, boolean isMarkerAvailable);

        void onFailure();
    }

    // The player links OnlineSearchFragment hands on: host (group 2) and page kind (group 3).
    public static final Pattern PLAYER_LINK = Pattern.compile("https?:\\/\\/(www\\.)?(vidcloud|vcstream|loadvid)\\.[^\\/,^\\.]{2,}\\/(v|embed)\\/.+");
    public static final Pattern MEGAUP_LINK = Pattern.compile("https?:\\/\\/(www\\.)?(megaup)\\.[^\\/,^\\.]{2,}\\/.+");

    public final Activity activity;
    public ExtractorCallback callback;
    public final WebViewJsRunner runner;
    public ExtractorWebView webView;
    // Failure handler of the page the WebView reads.
    public ErrorCallback failure;

    public ExtractorPresenter(Activity activity) {
        this.activity = activity;
        this.runner = new WebViewJsRunner(activity);
    }

    /**
     * Embed players are read by the task for their script shape; watch pages and megaup pages are
     * loaded in the WebView; any other page is searched for source tags or mp4 links.
     */
    public void extract(String url) {
        Matcher player = PLAYER_LINK.matcher(url);
        if (player.find()) {
            String host = player.group(2);
            if (player.group(3).equals("embed")) {
                AsyncTask<Void, Void, ?> task = host.equals("vidcloud") ? new SourcesFetchTask(this, url)
                        : host.equals("vcstream") ? new ScriptSourceTask(this, url) : new SourceFetchTask(this, url);
                task.execute();
            } else {
                load(url, host.equals("vidcloud") ? new VidcloudPageFailure(this)
                        : host.equals("vcstream") ? new VcstreamPageFailure(this) : new LoadvidPageFailure(this));
            }
        } else if (MEGAUP_LINK.matcher(url).find()) {
            load(url, new MegaupPageFailure(this));
        } else {
            new PageLinksTask(this, url).execute();
        }
    }

    private void load(String url, ErrorCallback failure) {
        this.failure = failure;
        if (webView == null) {
            webView = new ExtractorWebView(this, activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JsResultBridge(runner), WebViewJsRunner.JS_INTERFACE);
            webView.setWebViewClient(new PageLoadClient(this));
            webView.setWebChromeClient(new ConsoleLogClient(this));
            webView.setDownloadListener(new DownloadStartListener(this));
        }
        webView.loadUrl(url);
    }

    // Reads the loaded page's markup for the "Download file" link.
    public void onPageLoaded(WebView view) {
        runner.evaluate(view, "document.documentElement.outerHTML", new DownloadFileResultHandler(this));
    }

    public static void addSource(String src, String quality, ArrayList<TrackLabel> list) {
        TrackLabel track = new TrackLabel();
        track.source = src;
        track.label = quality;
        list.add(track);
    }

    // The quality list in TrackLabel order, lowest first.
    public ArrayList<TrackLabel> toSources(ArrayList<TrackLabel> list) {
        Collections.sort(list);
        return list;
    }

    // A sources entry without a url is skipped; its name is the quality.
    public static void addSource(SourceInfo record, ArrayList<TrackLabel> list) {
        if (record.url != null) {
            addSource(record.url, record.name, list);
        }
    }

    // Group 1 of the first match, or null.
    public static String firstMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The pages' d(source, n): the source is Base64 of the address with each character code raised
     * by n.
     */
    public static String decodeUrl(String source, int n) {
        byte[] bytes = Base64.decode(source, Base64.DEFAULT);
        StringBuilder address = new StringBuilder();
        for (byte b : bytes) {
            address.append((char) ((b & 0xff) - n));
        }
        return address.toString();
    }
}
