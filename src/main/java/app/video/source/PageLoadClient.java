/*
 * Forwards WebView page events to the default client. When a page finishes loading, it also hands
 * the view to the presenter's onPageLoaded, after super has run.
 */
package app.video.source;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageLoadClient extends WebViewClient {


    public final ExtractorPresenter host;


    public PageLoadClient(ExtractorPresenter extractorPresenter) {

        this.host = extractorPresenter;
    }


    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        this.host.onPageLoaded(view);
    }
}
