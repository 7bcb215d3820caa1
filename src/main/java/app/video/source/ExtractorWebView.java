/*
 * A BaseWebView that also keeps a final reference to the given presenter in host.
 */
package app.video.source;

import android.content.Context;

import browser.widget.base.BaseWebView;

public class ExtractorWebView extends BaseWebView {

    public final ExtractorPresenter host;


    public ExtractorWebView(ExtractorPresenter host, Context context) {
        super(context);
        this.host = host;
    }

}
