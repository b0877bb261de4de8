// Stand-in for Sceneform's com.google.ar.sceneform.math.Vector3 (not served by any registry): plain 3-vector math.
package com.google.ar.sceneform.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {}

    public Vector3(float x, float y, float z) { set(x, y, z); }

    public Vector3(Vector3 v) { set(v); }

    public void set(Vector3 v) { set(v.x, v.y, v.z); }

    public void set(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }

    public float length() { return (float) Math.sqrt(x * x + y * y + z * z); }

    public Vector3 normalized() {
        float l = length();
        // Only an exactly zero length gives the zero vector here; Sceneform also zeroes a nearly
        // zero length.
        return l == 0f ? new Vector3() : scaled(1f / l);
    }

    public Vector3 scaled(float a) { return new Vector3(x * a, y * a, z * a); }

    public Vector3 negated() { return scaled(-1f); }

    public static Vector3 add(Vector3 a, Vector3 b) { return new Vector3(a.x + b.x, a.y + b.y, a.z + b.z); }

    public static Vector3 subtract(Vector3 a, Vector3 b) { return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z); }

    public static float dot(Vector3 a, Vector3 b) { return a.x * b.x + a.y * b.y + a.z * b.z; }

    public static Vector3 cross(Vector3 a, Vector3 b) {
        return new Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    public static Vector3 lerp(Vector3 a, Vector3 b, float t) {
        return new Vector3(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
    }

    /** Angle in degrees. */
    public static float angleBetweenVectors(Vector3 a, Vector3 b) {
        float l = a.length() * b.length();
        if (l == 0f) return 0f;
        return (float) Math.toDegrees(Math.acos(MathHelper.clamp(dot(a, b) / l, -1f, 1f)));
    }

    public static Vector3 zero() { return new Vector3(); }
    public static Vector3 one() { return new Vector3(1f, 1f, 1f); }
    public static Vector3 up() { return new Vector3(0f, 1f, 0f); }
    public static Vector3 down() { return new Vector3(0f, -1f, 0f); }
    public static Vector3 left() { return new Vector3(-1f, 0f, 0f); }
    public static Vector3 right() { return new Vector3(1f, 0f, 0f); }
    public static Vector3 forward() { return new Vector3(0f, 0f, -1f); }
    public static Vector3 back() { return new Vector3(0f, 0f, 1f); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vector3)) return false;
        Vector3 v = (Vector3) o;
        return MathHelper.almostEqualRelativeAndAbs(x, v.x) && MathHelper.almostEqualRelativeAndAbs(y, v.y)
                && MathHelper.almostEqualRelativeAndAbs(z, v.z);
    }

    @Override
    public int hashCode() { return java.util.Arrays.hashCode(new float[] {x, y, z}); }

    @Override
    public String toString() { return "[x=" + x + ", y=" + y + ", z=" + z + "]"; }
}
