/*
 * Fetches one page off the main thread with Jsoup and collects its video links as TrackLabel
 * entries through the presenter's addSource. Links come from source tags when the page markup
 * contains one; otherwise they come from anchors whose href contains .mp4. onPostExecute receives
 * the list on the main thread. There, an empty list reports failure, and a non-empty one is
 * converted with toSources and passed to callback.onResult with true.
 */
package app.video.source;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;
import app.video.track.TrackLabel;
import org.jsoup.Connection;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.io.IOException;
import java.util.ArrayList;

public class PageLinksTask extends AsyncTask<Void, Void, ArrayList> {

    public final ExtractorPresenter owner;
    public final String url;


    public PageLinksTask(ExtractorPresenter owner, String url) {

        this.owner = owner;
        this.url = url;
    }


    @Override
    public ArrayList doInBackground(Void... voids) {

        ArrayList<TrackLabel> files = new ArrayList<>();

        try {

            HttpConnection connection = (HttpConnection) Jsoup.connect(url);

            // The request is sent with a fixed User-Agent header and the GET method before execute
            // runs it.
            Validate.notNull("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.99 Safari/537.36",
                    "User agent must not be null");

            ((HttpConnection.Request) connection.request()).header("User-Agent",
                    "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.99 Safari/537.36");

            Connection.Request request = connection.request();

            Connection.Method method = Connection.Method.GET;

            ((HttpConnection.Request) request).method(method);

            connection.execute();

            Element doc = ((HttpConnection.Response) connection.response()).parse();

            String html = doc.html();

            // The branch is chosen by searching the serialized markup text, not by counting
            // selected elements.
            if (html.contains("<source")) {

                ArrayList elements2 = doc.select("source");

                for (int i = 0; i < elements2.size(); i++) {

                    Node source = (Element) elements2.get(i);

                    if (source.hasAttr("src")) {

                        String src = source.attr("src");

                        // Jsoup's attr returns an empty string for an absent attribute, so a
                        // source without a label gets an empty quality.
                        String quality = source.attr("label");

                        this.owner.addSource(src, quality, files);
                    }
                }

            } else {

                // no <source> tags: fall back to direct .mp4 download links
                ArrayList elements2 = doc.select("a");

                for (int i = 0; i < elements2.size(); i++) {

                    if (((Element) elements2.get(i)).hasAttr("href")) {

                        String src = ((Element) elements2.get(i)).attr("href");

                        if (src.contains(".mp4")) {

                            // The quality is the link text with "Download" and every space
                            // removed. For example, "Download 720 p" becomes "720p".
                            String quality = ((Element) elements2.get(i)).text().replace("Download", "").replace(" ", "");

                            this.owner.addSource(src, quality, files);
                        }
                    }
                }
            }
        } catch (IOException e) {

            // Only IOException is caught, and any entries added before the error are still
            // returned.
            e.printStackTrace();
        }

        return files;
    }

    @Override
    public void onPostExecute(ArrayList result) {

        super.onPostExecute(result);

        // The list returned above is never null, so the size check is what decides between failure
        // and result.
        if (result == null || result.size() == 0) {

            this.owner.callback.onFailure();

        } else {

            this.owner.callback.onResult(this.owner.toSources(result), true);
        }
    }
}
