// Stand-in for Sceneform's com.google.ar.sceneform.rendering.ExternalTexture (not served by any registry): a
// SurfaceTexture and its Surface that a video player or camera can write to.
package com.google.ar.sceneform.rendering;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class ExternalTexture {
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;

    public ExternalTexture() {
        surfaceTexture = new SurfaceTexture(0);
        surface = new Surface(surfaceTexture);
    }

    public SurfaceTexture getSurfaceTexture() { return surfaceTexture; }

    public Surface getSurface() { return surface; }
}
