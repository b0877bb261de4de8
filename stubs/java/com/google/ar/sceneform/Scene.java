// Stand-in for Sceneform's com.google.ar.sceneform.Scene (not served by any registry): the root of the node tree;
// dispatches update calls to nodes and listeners; draws nothing.
package com.google.ar.sceneform;

import java.util.ArrayList;

public class Scene extends NodeParent {
    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    private final SceneView view;
    private final Camera camera;
    private final Node sunlight = new Node();
    private final ArrayList<OnUpdateListener> onUpdateListeners = new ArrayList<>();

    public Scene(SceneView view) {
        this.view = view;
        camera = new Camera();
        addChild(camera);
        sunlight.setName("Sunlight");
        sunlight.setLight(com.google.ar.sceneform.rendering.Light.builder(com.google.ar.sceneform.rendering.Light.Type.DIRECTIONAL).build());
        addChild(sunlight);
    }

    public Node getSunlight() { return sunlight; }

    public SceneView getView() { return view; }

    public Camera getCamera() { return camera; }

    public void addOnUpdateListener(OnUpdateListener listener) { onUpdateListeners.add(listener); }

    public void removeOnUpdateListener(OnUpdateListener listener) { onUpdateListeners.remove(listener); }

    /** Runs one frame: the listeners, then every active node's onUpdate. */
    public void dispatchUpdate(FrameTime frameTime) {
        for (OnUpdateListener l : new ArrayList<>(onUpdateListeners)) l.onUpdate(frameTime);
        for (Node n : new ArrayList<>(getChildren())) n.dispatchUpdate(frameTime);
    }
}
