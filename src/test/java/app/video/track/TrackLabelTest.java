/*
 * Checks TrackLabel ordering for labels that carry no number: with Collections.sort, "Low" (3
 * characters) comes before "High" (4) and "Medium" (6), so shorter labels sort first.
 */
package app.video.track;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class TrackLabelTest {

    /**
     * Only the label is set; the ordering under test reads nothing else.
     */
    private static TrackLabel label(String text) {
        TrackLabel label = new TrackLabel();
        label.label = text;
        return label;
    }

    @Test
    public void labelsWithoutANumberSortByLength() {
        // numeric labels sort by number: ExtractorPresenterTest checks that on its quality lists
        List<TrackLabel> named = new ArrayList<>();
        for (String text : new String[] {"High", "Low", "Medium"}) {
            named.add(label(text));
        }
        Collections.sort(named);
        assertEquals("[Low, High, Medium]", named.toString());
    }
}
