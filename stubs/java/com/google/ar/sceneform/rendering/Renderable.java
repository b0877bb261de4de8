// Stand-in for Sceneform's com.google.ar.sceneform.rendering.Renderable (not served by any registry): what a node shows; it keeps its materials and draws nothing.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.Node;

import java.util.ArrayList;

public abstract class Renderable {
    protected final ArrayList<Material> materials = new ArrayList<>();
    private boolean shadowCaster = true;
    private boolean shadowReceiver = true;

    public int getSubmeshCount() { return materials.size(); }

    public Material getMaterial() { return getMaterial(0); }

    /**
     * An index past the end gives null in this stub, unlike Sceneform, which throws.
     */
    public Material getMaterial(int index) { return index < materials.size() ? materials.get(index) : null; }

    /**
     * Pads the list with nulls, which raises getSubmeshCount, where Sceneform throws for an index
     * past the last submesh.
     */
    public void setMaterial(int index, Material material) {
        while (materials.size() <= index) materials.add(null);
        materials.set(index, material);
    }

    public boolean isShadowCaster() { return shadowCaster; }

    public void setShadowCaster(boolean caster) { shadowCaster = caster; }

    public boolean isShadowReceiver() { return shadowReceiver; }

    public void setShadowReceiver(boolean receiver) { shadowReceiver = receiver; }

    public RenderableInstance createInstance(Node node) { return new RenderableInstance(this, node); }

    public abstract Renderable makeCopy();

    public abstract static class Builder<T extends Renderable, B extends Builder<T, B>> {
        protected RenderableDefinition definition;

        protected Object source;

        public B setSource(android.content.Context context, int resource) {
            source = resource;
            return self();
        }

        public B setSource(RenderableDefinition definition) {
            this.definition = definition;
            return self();
        }

        protected abstract B self();
    }
}
