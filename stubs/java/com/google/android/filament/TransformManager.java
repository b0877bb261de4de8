// Stand-in for Filament's com.google.android.filament.TransformManager (the renderer; its JNI library does not load here): entities keep identity transforms.
package com.google.android.filament;

public class TransformManager {
    public int getInstance(int entity) { return entity; }

    public int getParent(int instance) { return 0; }

    public float[] getTransform(int instance, float[] out) {
        float[] m = out == null ? new float[16] : out;
        java.util.Arrays.fill(m, 0f);
        m[0] = m[5] = m[10] = m[15] = 1f;
        return m;
    }
}
