// Stand-in for Sceneform's com.google.ar.sceneform.rendering.SingleInstanceRenderable (a part of the renderer the SDK's Asset builds on; not served by any registry): the renderable of one entity of a glTF asset.
package com.google.ar.sceneform.rendering;

public class SingleInstanceRenderable extends Renderable {
    @Override
    public SingleInstanceRenderable makeCopy() { return new SingleInstanceRenderable(); }
}
