package browser.widget.base;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView base of the extractor's page view.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }
}
