package app.video.source;

import app.network.request.Failure;
import extractor.callbacks.ResultCallback;
import app.video.track.TrackLabel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles page markup from the extractor by pulling the href that follows the "Download file"
 * label.
 */
public class DownloadFileResultHandler implements ResultCallback {


    public final ExtractorPresenter host;


    public DownloadFileResultHandler(ExtractorPresenter extractorPresenter) {

        this.host = extractorPresenter;
    }


    public void parseResult(Object object) {

        String link = (String) object;

        // Requires the href on the line right after the label; the link ends at its closing
        // quote.
        Pattern pattern = Pattern.compile("aria-label=\"Download file\"\\n.+href=\"([^\"]*)\"");

        Matcher matcher = pattern.matcher(link);

        if (matcher.find()) {

            ArrayList<TrackLabel> results = new ArrayList<>();

            // No quality is known for this link, so the label is left empty.
            this.host.addSource(matcher.group(1), "", results);

            this.host.callback.onResult(results, false);

        } else {

            this.host.callback.onFailure();
        }
    }

    // A script that threw goes to the failure handler of the link being read.
    public void reportException(String message) {

        this.host.failure.onFailure(new Failure(message));
    }
}
