// Stand-in for Sceneform's com.google.ar.sceneform.ux.TransformationSystem (not served by any registry): the gesture recognizers that transformable nodes listen to.
package com.google.ar.sceneform.ux;

import android.util.DisplayMetrics;

public class TransformationSystem {
    private final PinchGestureRecognizer pinchRecognizer = new PinchGestureRecognizer();
    private BaseTransformableNode selectedNode;

    public TransformationSystem(DisplayMetrics displayMetrics) {}

    public PinchGestureRecognizer getPinchRecognizer() { return pinchRecognizer; }

    public BaseTransformableNode getSelectedNode() { return selectedNode; }

    public boolean selectNode(BaseTransformableNode node) {
        selectedNode = node;
        return true;
    }
}
