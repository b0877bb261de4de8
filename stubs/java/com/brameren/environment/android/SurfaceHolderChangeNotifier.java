// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.environment.android;

import android.view.SurfaceHolder;

/** Keeps the surface holder a renderer draws into (the stand-in draws nothing). */
public class SurfaceHolderChangeNotifier {
    private SurfaceHolder surfaceHolder;

    public void surfaceHolderChanged(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }
}
