package app.video.track;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class TrackLabelTest {

    private static TrackLabel label(String text) {
        TrackLabel label = new TrackLabel();
        label.label = text;
        return label;
    }

    @Test
    public void numericLabelsSortByNumberOthersByLength() {
        List<TrackLabel> numeric = new ArrayList<>();
        for (String text : new String[] {"1080p", "360p", "720p", "144p"}) {
            numeric.add(label(text));
        }
        Collections.sort(numeric);
        assertEquals("[144p, 360p, 720p, 1080p]", numeric.toString());

        List<TrackLabel> named = new ArrayList<>();
        for (String text : new String[] {"High", "Low", "Medium"}) {
            named.add(label(text));
        }
        Collections.sort(named);
        assertEquals("[Low, High, Medium]", named.toString());
    }
}
