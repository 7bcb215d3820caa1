/*
 * Downloads a page off the main thread and extracts a JSON array of SourceInfo records from its
 * script text. Each record is added through ExtractorPresenter.addSource. The collected list goes
 * to onPostExecute, which reports failure when it is empty. Otherwise it converts the list with
 * toSources and passes it to callback.onResult with true.
 */
package app.video.source;

import android.os.AsyncTask;

import com.google.gson.Gson;
import app.video.source.model.SourceInfo;
import app.video.track.TrackLabel;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class SourcesFetchTask extends AsyncTask<Void, Void, ArrayList> {

    public final ExtractorPresenter owner;

    public final String url;


    public SourcesFetchTask(ExtractorPresenter owner, String apiPath) {

        this.owner = owner;
        url = apiPath;
    }


    @Override
    public ArrayList doInBackground(Void... voids) {

        // Declared outside the try; closed once the page is read.
        InputStream is = null;

        ArrayList<TrackLabel> sourcesList = new ArrayList<>();

        try {

            URL u = new URL(url);

            is = u.openConnection().getInputStream();

            String result = "";

            int ch;

            while ((ch = is.read()) != -1) {

                result += (char) ch;
            }

            is.close();

            // the sources are embedded as a JSON string passed to a parse call
            String expression = "sources.*?\\.parse.*'(.*?)'";

            // The pattern needs "sources" and ".parse" on one line. Its single group spans the
            // text between the last two single quotes on that line, for example [{...}] in
            // JSON.parse('[{...}]').
            String resource = ExtractorPresenter.firstMatch(result, expression);

            // Malformed JSON makes Gson throw a RuntimeException, which is caught below before any
            // record is added.
            SourceInfo[] array = new Gson().fromJson(resource, SourceInfo[].class);

            if (array != null) {

                for (SourceInfo record : array) {

                    ExtractorPresenter.addSource(record, sourcesList);
                }
            }

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        } catch (RuntimeException e) {

            e.printStackTrace();
        }

        // The list is returned even after a caught exception, so an error ends in an empty list
        // and a failure callback.
        return sourcesList;
    }

    @Override
    public void onPostExecute(ArrayList result) {

        super.onPostExecute(result);

        if (result != null && result.size() > 0) {

            this.owner.callback.onResult(this.owner.toSources(result), true);

        } else {

            this.owner.callback.onFailure();
        }
    }
}
