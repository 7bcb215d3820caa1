/*
 * Downloads a page's text off the main thread and finds an encoded source string passed to a
 * d(...) call in it. It decodes that string with ExtractorPresenter.decodeUrl into one TrackLabel
 * labeled Normal. A missing match, a read error or a non-integer number leaves no source, so the
 * task returns null and onPostExecute reports failure. Otherwise the one-element list goes to
 * callback.onResult with false, without going through toSources.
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

public class ScriptSourceTask extends AsyncTask<Void, Void, ArrayList> {

    public final ExtractorPresenter owner;
    public final String url;


    public ScriptSourceTask(ExtractorPresenter owner, String url) {

        this.owner = owner;
        this.url = url;
    }


    @Override
    public ArrayList doInBackground(Void... voids) {

        TrackLabel source = null;

        try {

            URL u = new URL(this.url);

            InputStream is = u.openConnection().getInputStream();

            String result = "";

            int ch;

            while ((ch = is.read()) != -1) {

                // Each byte read is appended as one char, and the whole response is held in memory
                // as a single string.
                result += (char) ch;
            }

            is.close();

            String sourceUrl = null;

            String offset = null;

            // group 1 holds the encoded source, group 2 the number passed to the decoder
            Pattern scriptPattern = Pattern.compile("src:d\\('([^']*)',([^\\)]*)");

            Matcher matcher = scriptPattern.matcher(result);

            if (matcher.find()) {

                sourceUrl = matcher.group(1);
            }

            // The same pattern runs on a fresh matcher, so find hits the same first occurrence,
            // and offset comes from the same call as sourceUrl.
            scriptPattern = Pattern.compile("src:d\\('([^']*)',([^\\)]*)");

            matcher = scriptPattern.matcher(result);

            if (matcher.find()) {

                offset = matcher.group(2);
            }

            if (sourceUrl != null && offset != null) {

                source = new TrackLabel();

                // For src:d('abc',7), the encoded text is abc and the number is 7. A number
                // written with a leading space, such as ' 7', makes parseInt throw and leaves no
                // source.
                source.source = "https:" + ExtractorPresenter.decodeUrl(sourceUrl, Integer.parseInt(offset));

                source.label = "Normal";
            }

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        } catch (NumberFormatException e) {

            // A decoder number that is no integer leaves no source.
            e.printStackTrace();

            source = null;
        }

        ArrayList<TrackLabel> results = null;

        if (source != null) {

            results = new ArrayList<>();

            results.add(source);
        }

        // The result is null rather than an empty list when nothing was decoded.
        return results;
    }

    @Override
    public void onPostExecute(ArrayList result) {

        super.onPostExecute(result);

        if (result != null) {

            this.owner.callback.onResult(result, false);

        } else {

            this.owner.callback.onFailure();
        }
    }
}
