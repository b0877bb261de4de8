// Stand-in for Sceneform's com.google.ar.sceneform.SceneView (not served by any registry): a SurfaceView that owns
// a Scene and runs its frames while resumed; the renderer is a plain stand-in, so nothing is drawn.
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.Surface;
import android.view.SurfaceView;

import com.google.ar.sceneform.rendering.Renderer;

public class SceneView extends SurfaceView implements Choreographer.FrameCallback {
    private final Scene scene = new Scene(this);
    private final Renderer renderer = new Renderer();
    private boolean resumed;
    private long lastFrameNanos;

    public SceneView(Context context) { super(context); }

    public SceneView(Context context, AttributeSet attrs) { super(context, attrs); }

    public Scene getScene() { return scene; }

    public Renderer getRenderer() { return renderer; }

    public void resume() throws Exception {
        if (resumed) return;
        resumed = true;
        lastFrameNanos = System.nanoTime();
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void pause() {
        resumed = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    public void destroy() { pause(); }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!resumed) return;
        long now = System.nanoTime();
        onBeginFrame(now);
        scene.dispatchUpdate(new FrameTime(now, now - lastFrameNanos));
        lastFrameNanos = now;
        Choreographer.getInstance().postFrameCallback(this);
    }

    protected void onBeginFrame(long frameTimeNanos) {}

    /**
     * An empty body here, so nothing is mirrored; Sceneform's SceneView copies its rendered frames
     * into the given region of the surface.
     */
    public void startMirroringToSurface(Surface surface, int left, int bottom, int width, int height) {}

    public void stopMirroringToSurface(Surface surface) {}
}
