// Stand-in for Sceneform's com.google.ar.sceneform.math.MathHelper (not served by any registry).
package com.google.ar.sceneform.math;

public class MathHelper {
    public static boolean almostEqualRelativeAndAbs(float a, float b) {
        float diff = Math.abs(a - b);
        // 1e-5 tolerances, looser than Sceneform's float-epsilon-based ones.
        if (diff <= 1e-5f) return true;
        return diff <= Math.max(Math.abs(a), Math.abs(b)) * 1e-5f;
    }

    public static float clamp(float value, float min, float max) { return Math.max(min, Math.min(max, value)); }

    public static float lerp(float a, float b, float t) { return a + (b - a) * t; }
}
