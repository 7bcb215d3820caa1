package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder that holds videos: its name, its path and the videos found directly in it.
 */
public class FolderItem {
    public String name;
    public String path;
    public List<VideoItem> videos = new ArrayList<>();

    public int getVideoCount() {
        return videos.size();
    }
}
