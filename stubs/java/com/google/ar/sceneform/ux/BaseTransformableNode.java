// Stand-in for Sceneform's com.google.ar.sceneform.ux.BaseTransformableNode (not served by any registry): a node with transformation controllers.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTransformableNode extends Node {
    private final TransformationSystem transformationSystem;
    private final ArrayList<BaseTransformationController<?>> controllers = new ArrayList<>();

    public BaseTransformableNode(TransformationSystem transformationSystem) {
        this.transformationSystem = transformationSystem;
    }

    public TransformationSystem getTransformationSystem() { return transformationSystem; }

    public boolean isSelected() { return transformationSystem.getSelectedNode() == this; }

    public boolean select() { return transformationSystem.selectNode(this); }

    public boolean isTransforming() {
        for (BaseTransformationController<?> c : controllers) if (c.isTransforming()) return true;
        return false;
    }

    public void addTransformationController(BaseTransformationController<?> controller) { controllers.add(controller); }

    public void removeTransformationController(BaseTransformationController<?> controller) { controllers.remove(controller); }

    public List<BaseTransformationController<?>> getTransformationControllers() { return controllers; }
}
