// Stand-in for Sceneform's com.google.ar.sceneform.ArSceneView (not served by any registry): a SceneView that
// would feed ARCore frames; with no AR device it has no session and no frame.
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends SceneView {
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private Session session;
    private Frame arFrame;
    private boolean lightEstimationEnabled = true;

    public ArSceneView(Context context) { super(context); }

    public ArSceneView(Context context, AttributeSet attrs) { super(context, attrs); }

    public Session getSession() { return session; }

    public void setupSession(Session session) { this.session = session; }

    public Frame getArFrame() { return arFrame; }

    @Override
    protected void onBeginFrame(long frameTimeNanos) {
        if (session == null) return;
        try {
            arFrame = session.update();
        } catch (Exception e) {
            arFrame = null;
        }
    }

    public PlaneRenderer getPlaneRenderer() { return planeRenderer; }

    public boolean isLightEstimationEnabled() { return lightEstimationEnabled; }

    public void setLightEstimationEnabled(boolean enabled) { lightEstimationEnabled = enabled; }
}
