// Stand-in for Sceneform's com.google.ar.sceneform.collision.Sphere (not served by any registry).
package com.google.ar.sceneform.collision;

import com.google.ar.sceneform.math.Vector3;

public class Sphere extends CollisionShape {
    private final float radius;
    private final Vector3 center;

    public Sphere(float radius, Vector3 center) {
        this.radius = radius;
        this.center = new Vector3(center);
    }

    public float getRadius() { return radius; }

    public Vector3 getCenter() { return new Vector3(center); }
}
