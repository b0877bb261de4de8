// Stand-in for Sceneform's com.google.ar.sceneform.rendering.RenderableDefinition (not served by any registry): vertices and submeshes of a mesh.
package com.google.ar.sceneform.rendering;

import java.util.ArrayList;
import java.util.List;

public class RenderableDefinition {
    private final List<Vertex> vertices;
    private final List<Submesh> submeshes;

    private RenderableDefinition(Builder b) {
        vertices = b.vertices;
        submeshes = b.submeshes;
    }

    public static Builder builder() { return new Builder(); }

    public List<Vertex> getVertices() { return vertices; }

    public List<Submesh> getSubmeshes() { return submeshes; }

    public static class Builder {
        private List<Vertex> vertices = new ArrayList<>();
        private List<Submesh> submeshes = new ArrayList<>();

        public Builder setVertices(List<Vertex> vertices) { this.vertices = vertices; return this; }

        public Builder setSubmeshes(List<Submesh> submeshes) { this.submeshes = submeshes; return this; }

        public RenderableDefinition build() { return new RenderableDefinition(this); }
    }

    public static class Submesh {
        private final List<Integer> triangleIndices;
        private final Material material;

        private Submesh(Builder b) {
            triangleIndices = b.triangleIndices;
            material = b.material;
        }

        public static Builder builder() { return new Builder(); }

        public List<Integer> getTriangleIndices() { return triangleIndices; }

        public Material getMaterial() { return material; }

        public static class Builder {
            private List<Integer> triangleIndices = new ArrayList<>();
            private Material material;

            public Builder setTriangleIndices(List<Integer> indices) { triangleIndices = indices; return this; }

            public Builder setMaterial(Material material) { this.material = material; return this; }

            public Submesh build() { return new Submesh(this); }
        }
    }
}
