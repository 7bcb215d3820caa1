/*
 * Downloads a page on a background thread and pulls one source URL out of its text with a regex.
 * The result goes to the owning presenter's callback on the main thread. doInBackground returns a
 * one-element list labelled "Normal", or null when the URL is malformed, reading fails or nothing
 * matches. onPostExecute turns null into onFailure and a list into onResult(list, false).
 */
package app.video.source;

import android.os.AsyncTask;

import app.video.track.TrackLabel;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SourceFetchTask extends AsyncTask<Void, Void, ArrayList<TrackLabel>> {
    public final ExtractorPresenter owner;
    public final String url;

    public SourceFetchTask(ExtractorPresenter extractorPresenter, String url) {
        this.owner = extractorPresenter;
        this.url = url;
    }

    @Override
    public ArrayList<TrackLabel> doInBackground(Void[] params) {
        TrackLabel trackLabel = null;
        String source = null;
        try {
            InputStream inputStream = new URL(this.url).openConnection().getInputStream();
            // Each byte read becomes one char in the 0–255 range, so the page text is not decoded
            // from any charset.
            String page = "";
            while (true) {
                int read = inputStream.read();
                if (read == -1) {
                    break;
                }
                page = page + (char) read;
            }
            inputStream.close();
            // the last quoted value following a "src:" entry is taken as the source
            Matcher matcher = Pattern.compile("src:.+?\"(.*?)\",", Pattern.MULTILINE).matcher(page);
            while (matcher.find()) {
                // The pattern has one group, so each match overwrites source and the last match
                // wins; for example, src: "a.mp4", followed later by src: "b.mp4", yields b.mp4.
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    source = matcher.group(i);
                }
            }
            if (source != null) {
                trackLabel = new TrackLabel();
                trackLabel.source = source;
                trackLabel.label = "Normal";
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        if (trackLabel == null) {
            return null;
        }
        ArrayList<TrackLabel> arrayList = new ArrayList<>();
        arrayList.add(trackLabel);
        return arrayList;
    }

    @Override
    public void onPostExecute(ArrayList<TrackLabel> arrayList) {
        super.onPostExecute(arrayList);
        if (arrayList != null) {
            this.owner.callback.onResult(arrayList, false);
        } else {
            this.owner.callback.onFailure();
        }
    }
}
