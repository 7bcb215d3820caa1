/*
 * Reads a page link from a text field and passes it, trimmed, to ExtractorPresenter when the
 * button is tapped. The callback is set on the presenter's public field before the click listener
 * is registered, so every extract call has a receiver. Results are shown as one "label: source"
 * line per entry, and a failure shows a fixed message.
 */
package hd.video.player.fullhdvideoplayer.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hd.video.player.fullhdvideoplayer.R;

import java.util.ArrayList;

import app.video.source.ExtractorPresenter;
import app.video.track.TrackLabel;

/**
 * The link extractor's own screen: a page link goes to ExtractorPresenter, and the video sources
 * it finds are listed by quality label.
 */
public class XGetterMainActivity extends AppCompatActivity {
    public EditText urlField;
    public TextView resultText;
    public ExtractorPresenter extractor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xgetter_main);
        urlField = findViewById(R.id.et_xgetter_url);
        resultText = findViewById(R.id.txt_xgetter_result);
        Button extractButton = findViewById(R.id.btn_xgetter_extract);
        extractor = new ExtractorPresenter(this);
        extractor.callback = new ExtractorPresenter.ExtractorCallback() {
            @Override
            public void onResult(ArrayList<TrackLabel> sources, boolean isMarkerAvailable) {
                // An empty source list leaves the result view blank.
                StringBuilder text = new StringBuilder();
                for (TrackLabel source : sources) {
                    text.append(source.label).append(": ").append(source.source).append('\n');
                }
                resultText.setText(text);
            }

            @Override
            public void onFailure() {
                resultText.setText("No video found");
            }
        };
        extractButton.setOnClickListener(v -> {
            // The placeholder shows until the callback replaces it, and the trimmed text is passed
            // even when it is empty.
            resultText.setText("Extracting...");
            extractor.extract(urlField.getText().toString().trim());
        });
    }
}
