// Stand-in for Sceneform's com.google.ar.sceneform.rendering.Vertex (not served by any registry): a mesh vertex.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public class Vertex {
    private final Vector3 position;
    private final Vector3 normal;
    private final UvCoordinate uvCoordinate;

    private Vertex(Builder b) {
        position = b.position;
        normal = b.normal;
        uvCoordinate = b.uvCoordinate;
    }

    public static Builder builder() { return new Builder(); }

    public Vector3 getPosition() { return position; }

    public Vector3 getNormal() { return normal; }

    public UvCoordinate getUvCoordinate() { return uvCoordinate; }

    public static class UvCoordinate {
        public float x;
        public float y;

        public UvCoordinate(float x, float y) { this.x = x; this.y = y; }
    }

    public static class Builder {
        private Vector3 position = new Vector3();
        private Vector3 normal;
        private UvCoordinate uvCoordinate;

        public Builder setPosition(Vector3 position) { this.position = position; return this; }

        public Builder setNormal(Vector3 normal) { this.normal = normal; return this; }

        public Builder setUvCoordinate(UvCoordinate uv) { uvCoordinate = uv; return this; }

        public Vertex build() { return new Vertex(this); }
    }
}
