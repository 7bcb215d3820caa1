/*
 * Builds VideoItem records by walking the external storage directory recursively, filling each
 * one's name, size, path, formatted date and duration. It also filters the results down to one
 * folder and deletes files. Each scanVideos call walks the whole tree again and opens every video
 * for its duration, so it is slow and belongs off the main thread.
 */
package app.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;

import app.model.VideoItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Finds the video files on the storage by walking its folders, and deletes them.
 */
public class VideoScanner {
    /**
     * Matched as lowercase suffixes, so "CLIP.MP4" counts as a video.
     */
    public static final String[] VIDEO_EXTENSIONS = {".mp4", ".mkv", ".avi", ".3gp", ".webm", ".mov", ".flv", ".wmv", ".m4v", ".mpg", ".mpeg", ".ts"};

    public Context context;

    public VideoScanner(Context context) {
        this.context = context;
    }

    /**
     * Every video on the external storage, newest first.
     */
    public List<VideoItem> scanVideos() {
        List<VideoItem> videos = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), videos);
        // Compares b before a for descending order, reading both files' modification times again
        // on each comparison.
        Collections.sort(videos, (a, b) -> Long.compare(new File(b.path).lastModified(), new File(a.path).lastModified()));
        return videos;
    }

    /**
     * The videos that lie directly in the folder at path.
     */
    public List<VideoItem> getVideosByPath(String path) {
        List<VideoItem> videos = new ArrayList<>();
        for (VideoItem video : scanVideos()) {
            // File drops a trailing separator, so "/x/Movies/" and "/x/Movies" both match; videos
            // in subfolders do not.
            if (new File(video.path).getParent().equals(new File(path).getPath())) {
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * Deletes the file and has the media store scan its path again, so that it forgets the file.
     */
    public static boolean deleteFile(Context context, File file) {
        boolean deleted = file.delete();
        // The media store is asked to rescan the path even when the delete failed, and the result
        // of that scan is not awaited.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return deleted;
    }

    public final void scan(File dir, List<VideoItem> videos) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable folder or a non-folder, so that branch is
        // skipped.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // Folders whose names start with "." are skipped together with everything beneath
                // them.
                if (!file.getName().startsWith(".")) scan(file, videos);
            } else if (isVideo(file.getName())) {
                VideoItem video = new VideoItem();
                video.name = file.getName();
                video.size = file.length();
                video.path = file.getPath();
                // Locale.US keeps the month abbreviation in English whatever the device language.
                video.date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(file.lastModified()));
                video.duration = readDuration(file.getPath());
                videos.add(video);
            }
        }
    }

    public static boolean isVideo(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) return true;
        }
        return false;
    }

    /**
     * The duration as m:ss (h:mm:ss from an hour on), or "" when the file gives none.
     */
    public static String readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (millis == null) return "";
            // 3725000 ms gives 3725 s, shown as "1:02:05"; 125000 ms gives "2:05".
            long seconds = Long.parseLong(millis) / 1000;
            return seconds >= 3600
                    ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                    : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        } catch (RuntimeException e) {
            // An unreadable file or a non-numeric duration (NumberFormatException is a
            // RuntimeException) yields "" instead of failing the scan.
            return "";
        } finally {
            try {
                // Runs on every path; an error during release is ignored so it cannot replace the
                // returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
