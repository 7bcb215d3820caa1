/*
 * Receives WebView console messages but only defers to the default handling, and the presenter
 * passed in is not kept.
 */
package app.video.source;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class ConsoleLogClient extends WebChromeClient {


    public ConsoleLogClient(ExtractorPresenter extractorPresenter) { }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        return super.onConsoleMessage(consoleMessage);
    }
}
