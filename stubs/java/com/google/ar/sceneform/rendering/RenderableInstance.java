// Stand-in for Sceneform's com.google.ar.sceneform.rendering.RenderableInstance (not served by any registry): one node's instance of a renderable, with its own materials.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.Node;

public class RenderableInstance {
    private final Renderable renderable;
    private final Node node;
    private final Material[] materials;
    private boolean castShadows = true;

    RenderableInstance(Renderable renderable, Node node) {
        this.renderable = renderable;
        this.node = node;
        materials = new Material[renderable.getSubmeshCount()];
        for (int i = 0; i < materials.length; i++) materials[i] = renderable.getMaterial(i);
    }

    public Renderable getRenderable() { return renderable; }

    public int getEntity() { return node.getFilamentEntity(); }

    public int getPrimitiveCount() { return materials.length; }

    public Material getMaterialInstanceAt(int index) { return materials[index]; }

    public void setMaterialInstanceAt(int index, Material material) { materials[index] = material; }

    public void setCastShadows(boolean cast) { castShadows = cast; }

    public boolean isShadowCaster() { return castShadows; }
}
