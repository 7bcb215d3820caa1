// Stand-in for the VLC library's video output (org.videolan.libvlc): the view that a player draws
// into.
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {
    void setVideoView(SurfaceView videoView);

    void attachViews();

    void detachViews();
}
