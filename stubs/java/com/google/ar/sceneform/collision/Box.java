// Stand-in for Sceneform's com.google.ar.sceneform.collision.Box (not served by any registry): a box by size and
// centre.
package com.google.ar.sceneform.collision;

import com.google.ar.sceneform.math.Matrix;
import com.google.ar.sceneform.math.Vector3;

public class Box extends CollisionShape {
    /** The box's rotation. */
    public final Matrix d = new Matrix();
    private final Vector3 size;
    private final Vector3 center;

    public Box(Vector3 size) { this(size, new Vector3()); }

    public Box(Vector3 size, Vector3 center) {
        this.size = new Vector3(size);
        this.center = new Vector3(center);
    }

    public Vector3 getSize() { return new Vector3(size); }

    public Vector3 getCenter() { return new Vector3(center); }

    public Vector3 getExtents() { return size.scaled(0.5f); }
}
