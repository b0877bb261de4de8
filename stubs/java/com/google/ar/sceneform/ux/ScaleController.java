// Stand-in for Sceneform's com.google.ar.sceneform.ux.ScaleController (not served by any registry): scales its node on pinches, between a minimum and a maximum.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.math.MathHelper;
import com.google.ar.sceneform.math.Vector3;

public class ScaleController extends BaseTransformationController<PinchGesture> {
    private float minScale = 0.75f;
    private float maxScale = 1.75f;
    private float sensitivity = 0.75f;
    private float elasticity = 0.15f;

    /**
     * The recognizer is ignored, so no pinch reaches this controller; Sceneform's version listens
     * to it for pinches.
     */
    public ScaleController(BaseTransformableNode transformableNode, PinchGestureRecognizer gestureRecognizer) {
        super(transformableNode);
    }

    public float getMinScale() { return minScale; }
    public void setMinScale(float minScale) { this.minScale = minScale; }
    public float getMaxScale() { return maxScale; }
    public void setMaxScale(float maxScale) { this.maxScale = maxScale; }
    public float getSensitivity() { return sensitivity; }
    public void setSensitivity(float sensitivity) { this.sensitivity = sensitivity; }
    public float getElasticity() { return elasticity; }
    public void setElasticity(float elasticity) { this.elasticity = elasticity; }

    @Override
    protected void onContinueTransformation(PinchGesture gesture) {
        float scale = MathHelper.clamp(getTransformableNode().getLocalScale().x + gesture.gapDeltaInches() * sensitivity,
                minScale, maxScale);
        getTransformableNode().setLocalScale(new Vector3(scale, scale, scale));
    }
}
