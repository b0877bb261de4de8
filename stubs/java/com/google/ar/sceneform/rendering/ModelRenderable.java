// Stand-in for Sceneform's com.google.ar.sceneform.rendering.ModelRenderable (not served by any registry): a renderable built from a definition.
package com.google.ar.sceneform.rendering;

import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    public static Builder builder() { return new Builder(); }

    @Override
    public ModelRenderable makeCopy() {
        ModelRenderable copy = new ModelRenderable();
        copy.materials.addAll(materials);
        return copy;
    }

    public static final class Builder extends Renderable.Builder<ModelRenderable, Builder> {
        @Override
        protected Builder self() { return this; }

        public CompletableFuture<ModelRenderable> build() {
            ModelRenderable renderable = new ModelRenderable();
            // A resource source is ignored and gives zero submeshes; with no source at all
            // Sceneform fails the future instead.
            if (definition != null) {
                for (RenderableDefinition.Submesh s : definition.getSubmeshes()) renderable.materials.add(s.getMaterial());
            }
            return CompletableFuture.completedFuture(renderable);
        }
    }
}
