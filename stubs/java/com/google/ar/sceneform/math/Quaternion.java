// Stand-in for Sceneform's com.google.ar.sceneform.math.Quaternion (not served by any registry): plain quaternion math.
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1f;

    public Quaternion() {}

    public Quaternion(float x, float y, float z, float w) { set(x, y, z, w); }

    public Quaternion(Quaternion q) { set(q); }

    public void set(Quaternion q) { set(q.x, q.y, q.z, q.w); }

    public void set(float x, float y, float z, float w) { this.x = x; this.y = y; this.z = z; this.w = w; }

    public Quaternion normalized() {
        float l = (float) Math.sqrt(dot(this, this));
        // Only an exactly zero length gives the identity here; Sceneform also gives it for a
        // nearly zero length.
        return l == 0f ? new Quaternion() : new Quaternion(x / l, y / l, z / l, w / l);
    }

    public Quaternion inverted() { return new Quaternion(-x, -y, -z, w); }

    public static Quaternion identity() { return new Quaternion(); }

    public static Quaternion axisAngle(Vector3 axis, float degrees) {
        Vector3 n = axis.normalized();
        double half = Math.toRadians(degrees) / 2.0;
        float s = (float) Math.sin(half);
        return new Quaternion(n.x * s, n.y * s, n.z * s, (float) Math.cos(half));
    }

    /** Rotation by Euler angles in degrees: z first, then x, then y. */
    public static Quaternion eulerAngles(Vector3 eulerAngles) {
        Quaternion qX = axisAngle(Vector3.right(), eulerAngles.x);
        Quaternion qY = axisAngle(Vector3.up(), eulerAngles.y);
        Quaternion qZ = axisAngle(Vector3.back(), eulerAngles.z);
        return multiply(multiply(qY, qX), qZ);
    }

    public static Quaternion multiply(Quaternion a, Quaternion b) {
        return new Quaternion(
                a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
                a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
                a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
                a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z);
    }

    public static float dot(Quaternion a, Quaternion b) { return a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w; }

    public static Vector3 rotateVector(Quaternion q, Vector3 v) {
        Quaternion r = multiply(multiply(q, new Quaternion(v.x, v.y, v.z, 0f)), q.inverted());
        return new Vector3(r.x, r.y, r.z);
    }

    public static Quaternion slerp(Quaternion a, Quaternion b, float t) {
        // Both inputs are used as given, where Sceneform normalizes them first.
        Quaternion end = b;
        float d = dot(a, b);
        if (d < 0f) { d = -d; end = new Quaternion(-b.x, -b.y, -b.z, -b.w); }
        if (d > 0.9995f) {
            return new Quaternion(MathHelper.lerp(a.x, end.x, t), MathHelper.lerp(a.y, end.y, t),
                    MathHelper.lerp(a.z, end.z, t), MathHelper.lerp(a.w, end.w, t)).normalized();
        }
        double theta = Math.acos(d);
        float sa = (float) (Math.sin((1 - t) * theta) / Math.sin(theta));
        float sb = (float) (Math.sin(t * theta) / Math.sin(theta));
        return new Quaternion(a.x * sa + end.x * sb, a.y * sa + end.y * sb, a.z * sa + end.z * sb, a.w * sa + end.w * sb);
    }

    /** Rotation that looks along forward with the given up (forward maps -z). */
    public static Quaternion lookRotation(Vector3 forward, Vector3 up) {
        Vector3 back = forward.negated().normalized();
        Vector3 right = Vector3.cross(up, back).normalized();
        Vector3 realUp = Vector3.cross(back, right);
        Matrix m = new Matrix();
        m.data[0] = right.x; m.data[1] = right.y; m.data[2] = right.z;
        m.data[4] = realUp.x; m.data[5] = realUp.y; m.data[6] = realUp.z;
        m.data[8] = back.x; m.data[9] = back.y; m.data[10] = back.z;
        Quaternion q = new Quaternion();
        m.extractQuaternion(q);
        return q;
    }

    @Override
    public String toString() { return "[x=" + x + ", y=" + y + ", z=" + z + ", w=" + w + "]"; }
}
