// Stand-in for Sceneform's com.google.ar.sceneform.rendering.Renderer (not served by any registry): a plain stand-in; it keeps a Filament view.
package com.google.ar.sceneform.rendering;

public class Renderer {
    // Read through reflection by the SDK's CameraExt.
    private final com.google.android.filament.View view = new com.google.android.filament.View();
}
