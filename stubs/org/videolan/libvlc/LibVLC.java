// Stand-in for the VLC library's LibVLC instance (org.videolan.libvlc), whose native code cannot
// load on this host: the players and media are made with it.
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
    public LibVLC(Context context) {
    }

    public void release() {
    }
}
