// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.media.video.android;

import android.graphics.Bitmap;

public class AndroidVideoFrame {
    private final Bitmap bitmap;

    public AndroidVideoFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
