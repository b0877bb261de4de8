// Stand-in for Sceneform's com.google.ar.sceneform.ux.RotationController (not served by any registry): turns its node on twists.
package com.google.ar.sceneform.ux;

public class RotationController extends BaseTransformationController<Object> {
    private float rotationRateDegrees = 2.5f;

    public RotationController(BaseTransformableNode transformableNode) { super(transformableNode); }

    public float getRotationRateDegrees() { return rotationRateDegrees; }

    public void setRotationRateDegrees(float rotationRateDegrees) { this.rotationRateDegrees = rotationRateDegrees; }
}
