// Stand-in for Sceneform's com.google.ar.sceneform.rendering.IEngine (not served by any registry): the engine's managers, all plain stand-ins.
package com.google.ar.sceneform.rendering;

import com.google.android.filament.Engine;
import com.google.android.filament.LightManager;
import com.google.android.filament.RenderableManager;
import com.google.android.filament.TransformManager;

/**
 * A concrete class here, unlike Sceneform, where IEngine is an interface; its managers are
 * separate new objects.
 */
public class IEngine {
    private final Engine engine = new Engine();
    private final TransformManager transformManager = new TransformManager();
    private final LightManager lightManager = new LightManager();
    private final RenderableManager renderableManager = new RenderableManager();

    public Engine getFilamentEngine() { return engine; }

    public TransformManager getTransformManager() { return transformManager; }

    public LightManager getLightManager() { return lightManager; }

    public RenderableManager getRenderableManager() { return renderableManager; }
}
