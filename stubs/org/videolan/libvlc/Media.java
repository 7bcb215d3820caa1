// Stand-in for the VLC library's Media (org.videolan.libvlc): a local file given by its path.
package org.videolan.libvlc;

import android.net.Uri;

import java.io.File;

public class Media {
    private final Uri uri;

    public Media(LibVLC libVLC, String path) {
        this.uri = Uri.fromFile(new File(path));
    }

    public Uri getUri() {
        return uri;
    }

    public void release() {
    }
}
