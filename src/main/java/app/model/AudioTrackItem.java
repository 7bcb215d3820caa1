package app.model;

/**
 * One row of an audio track list: the track's name ("Disable" for the row that mutes) and, for
 * the MediaPlayer screen, the index of the track it selects.
 */
public class AudioTrackItem {
    public String name;
    public int trackIndex;
}
