// Stand-in for the VLC library's MediaPlayer (org.videolan.libvlc), whose native decoder cannot
// load on this host. It keeps its media, its state (playing or not), its time and its audio and
// subtitle tracks with the ids that are selected. No decoder reads the media here, so the time
// moves only by setTime, and what it would report as tracks is handed in with setTracks.
package org.videolan.libvlc;

import android.view.SurfaceView;

public class MediaPlayer {

    /** A track as the player lists it: its id and its name. */
    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Vout vout = new Vout();
    private Media media;
    private boolean playing;
    private long time;
    private TrackDescription[] audioTracks;
    private TrackDescription[] spuTracks;
    private int audioTrack = -1;
    private int spuTrack = -1;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    /** A new media starts stopped at time 0, with no tracks until they are known. */
    public void setMedia(Media media) {
        this.media = media;
        playing = false;
        time = 0;
        audioTracks = null;
        spuTracks = null;
        audioTrack = -1;
        spuTrack = -1;
    }

    public Media getMedia() {
        return media;
    }

    /** Stand-in only: the tracks that the decoder found in the media (the first of each is selected). */
    public void setTracks(TrackDescription[] audioTracks, TrackDescription[] spuTracks) {
        this.audioTracks = audioTracks;
        this.spuTracks = spuTracks;
        audioTrack = audioTracks != null && audioTracks.length > 0 ? audioTracks[0].id : -1;
        spuTrack = spuTracks != null && spuTracks.length > 0 ? spuTracks[0].id : -1;
    }

    public void play() {
        playing = media != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Null when the media has no audio track, as the library reports it. */
    public TrackDescription[] getAudioTracks() {
        return audioTracks;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setAudioTrack(int id) {
        return (audioTrack = find(audioTracks, id, audioTrack)) == id;
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int id) {
        return (spuTrack = find(spuTracks, id, spuTrack)) == id;
    }

    /** Id -1 turns the track off; an id that the media does not hold changes nothing. */
    private static int find(TrackDescription[] tracks, int id, int current) {
        if (id == -1) return -1;
        if (tracks != null) {
            for (TrackDescription track : tracks) {
                if (track.id == id) return id;
            }
        }
        return current;
    }

    public void release() {
        pause();
        media = null;
        vout.detachViews();
    }

    private static class Vout implements IVLCVout {
        private SurfaceView videoView;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void attachViews() {
            attached = videoView != null;
        }

        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }
    }
}
