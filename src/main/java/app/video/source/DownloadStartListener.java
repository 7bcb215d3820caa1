/*
 * Reports a WebView-initiated download as a single source. The download URL becomes the only entry
 * in a fresh list, which goes straight to the presenter's callback.
 */
package app.video.source;

import android.webkit.DownloadListener;

import app.video.track.TrackLabel;

import java.io.PrintStream;
import java.util.ArrayList;

public class DownloadStartListener implements DownloadListener {


    public final ExtractorPresenter host;


    public DownloadStartListener(ExtractorPresenter extractorPresenter) {
        this.host = extractorPresenter;
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        PrintStream out = System.out;

        ArrayList<TrackLabel> results = new ArrayList<>();

        // Only the URL is used, with an empty label. The size, MIME type and headers are ignored,
        // and the flag passed to onResult is false.
        this.host.addSource(url, "", results);

        this.host.callback.onResult(results, false);
    }
}
