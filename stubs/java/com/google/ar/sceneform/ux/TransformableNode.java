// Stand-in for Sceneform's com.google.ar.sceneform.ux.TransformableNode (not served by any registry): a node that can be moved, turned and scaled by gestures.
package com.google.ar.sceneform.ux;

public class TransformableNode extends BaseTransformableNode {
    private final TranslationController translationController;
    private final RotationController rotationController;
    private final ScaleController scaleController;

    public TransformableNode(TransformationSystem transformationSystem) {
        super(transformationSystem);
        // Sceneform hands these two controllers the drag and twist recognizers; this stub gives
        // them none, and only scaling gets one.
        translationController = new TranslationController(this);
        rotationController = new RotationController(this);
        scaleController = new ScaleController(this, transformationSystem.getPinchRecognizer());
        addTransformationController(translationController);
        addTransformationController(rotationController);
        addTransformationController(scaleController);
    }

    public TranslationController getTranslationController() { return translationController; }

    public RotationController getRotationController() { return rotationController; }

    public ScaleController getScaleController() { return scaleController; }
}
