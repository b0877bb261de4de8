// Stand-in for Sceneform's com.google.ar.sceneform.ux.TranslationController (not served by any registry): moves its node over detected planes of the allowed types.
package com.google.ar.sceneform.ux;

import com.google.ar.core.Plane;

import java.util.EnumSet;

public class TranslationController extends BaseTransformationController<Object> {
    private final EnumSet<Plane.Type> allowedPlaneTypes = EnumSet.allOf(Plane.Type.class);

    public TranslationController(BaseTransformableNode transformableNode) { super(transformableNode); }

    public EnumSet<Plane.Type> getAllowedPlaneTypes() { return allowedPlaneTypes; }
}
