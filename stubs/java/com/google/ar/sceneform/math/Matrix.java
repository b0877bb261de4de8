// Stand-in for Sceneform's com.google.ar.sceneform.math.Matrix (not served by any registry): a column-major 4x4 matrix.
package com.google.ar.sceneform.math;

public class Matrix {
    public final float[] data = new float[16];

    public Matrix() { data[0] = data[5] = data[10] = data[15] = 1f; }

    public Matrix(float[] values) { System.arraycopy(values, 0, data, 0, 16); }

    public void makeTranslation(Vector3 t) {
        java.util.Arrays.fill(data, 0f);
        data[0] = data[5] = data[10] = data[15] = 1f;
        data[12] = t.x; data[13] = t.y; data[14] = t.z;
    }

    public void decomposeTranslation(Vector3 dest) { dest.set(data[12], data[13], data[14]); }

    public void decomposeScale(Vector3 dest) {
        dest.set(new Vector3(data[0], data[1], data[2]).length(), new Vector3(data[4], data[5], data[6]).length(),
                new Vector3(data[8], data[9], data[10]).length());
    }

    public void decomposeRotation(Vector3 scale, Quaternion dest) {
        Matrix m = new Matrix(data);
        for (int i = 0; i < 3; i++) {
            m.data[i] = scale.x == 0f ? 0f : data[i] / scale.x;
            m.data[4 + i] = scale.y == 0f ? 0f : data[4 + i] / scale.y;
            m.data[8 + i] = scale.z == 0f ? 0f : data[8 + i] / scale.z;
        }
        m.extractQuaternion(dest);
    }

    /** Rotation of the upper 3x3 part, which must be orthonormal. */
    public void extractQuaternion(Quaternion dest) {
        float m00 = data[0], m11 = data[5], m22 = data[10];
        float trace = m00 + m11 + m22;
        if (trace > 0f) {
            float s = (float) Math.sqrt(trace + 1f) * 2f;
            dest.set((data[6] - data[9]) / s, (data[8] - data[2]) / s, (data[1] - data[4]) / s, 0.25f * s);
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1f + m00 - m11 - m22) * 2f;
            dest.set(0.25f * s, (data[4] + data[1]) / s, (data[8] + data[2]) / s, (data[6] - data[9]) / s);
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1f + m11 - m00 - m22) * 2f;
            dest.set((data[4] + data[1]) / s, 0.25f * s, (data[9] + data[6]) / s, (data[8] - data[2]) / s);
        } else {
            float s = (float) Math.sqrt(1f + m22 - m00 - m11) * 2f;
            dest.set((data[8] + data[2]) / s, (data[9] + data[6]) / s, 0.25f * s, (data[1] - data[4]) / s);
        }
    }

    /** dest = lhs * rhs. */
    public static void multiply(Matrix lhs, Matrix rhs, Matrix dest) {
        float[] result = new float[16];
        android.opengl.Matrix.multiplyMM(result, 0, lhs.data, 0, rhs.data, 0);
        System.arraycopy(result, 0, dest.data, 0, 16);
    }

    public static boolean invert(Matrix matrix, Matrix dest) {
        return android.opengl.Matrix.invertM(dest.data, 0, matrix.data, 0);
    }
}
