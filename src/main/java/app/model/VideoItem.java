package app.model;

/**
 * One video file on the storage, as the lists show it: its file name, size in bytes, duration
 * text, full path and the date it was last changed.
 */
public class VideoItem {
    public String name;
    public long size;
    public String duration;
    public String path;
    public String date;
}
