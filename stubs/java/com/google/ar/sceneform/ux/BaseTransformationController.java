// Stand-in for Sceneform's com.google.ar.sceneform.ux.BaseTransformationController (not served by any registry): a controller of one transformable node that can be switched on and off.
package com.google.ar.sceneform.ux;

public abstract class BaseTransformationController<T> {
    private final BaseTransformableNode transformableNode;
    private boolean enabled = true;

    public BaseTransformationController(BaseTransformableNode transformableNode) {
        this.transformableNode = transformableNode;
    }

    public BaseTransformableNode getTransformableNode() { return transformableNode; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isTransforming() { return false; }

    protected void onContinueTransformation(T gesture) {}

    protected void onEndTransformation(T gesture) {}
}
