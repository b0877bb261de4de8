// Stand-in for Sceneform's com.google.ar.sceneform.rendering.EngineInstance (not served by any registry): holds the stand-in engine.
package com.google.ar.sceneform.rendering;

public class EngineInstance {
    private static final IEngine ENGINE = new IEngine();

    public static IEngine getEngine() { return ENGINE; }

    public static void makeCurrent() {}
}
