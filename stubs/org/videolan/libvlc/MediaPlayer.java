// Stand-in for the VLC library's MediaPlayer (org.videolan.libvlc), whose native decoder cannot
// load on this host. No decoder reads the media here: it plays nothing, reports no audio or
// subtitle tracks and keeps the track ids that are set.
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
    private int audioTrack = -1;
    private int spuTrack = -1;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void setTime(long time) {
    }

    /** Null when the media has no audio track, as the library reports it. */
    public TrackDescription[] getAudioTracks() {
        return null;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setAudioTrack(int id) {
        audioTrack = id;
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        return null;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int id) {
        spuTrack = id;
        return true;
    }

    public void release() {
    }

    private static class Vout implements IVLCVout {
        @Override
        public void setVideoView(SurfaceView videoView) {
        }

        @Override
        public void attachViews() {
        }

        @Override
        public void detachViews() {
        }
    }
}
