// Stand-in for the VLC library's Media (org.videolan.libvlc): a local file given by its path.
package org.videolan.libvlc;

public class Media {
    public Media(LibVLC libVLC, String path) {
    }

    public void release() {
    }
}
