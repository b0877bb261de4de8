/*
 * Renders a loading indicator as a closed triangle mesh. Fragments whose yCoord is below iProgress
 * are tinted with a dimmed accent color, and all others are transparent. The class hands the base
 * LoadingIndicator its scaled vertices, triangle indices, an edge length and a fragment shader
 * body. It overrides doDraw to run the base drawing twice with opposite face culling. The mesh
 * lives in companion arrays shared by every instance, and getVertices scales a fresh copy on each
 * call rather than changing the table.
 */
package com.brasara.views.initialization.background

import android.opengl.GLES20
import javax.microedition.khronos.opengles.GL10

/**
 * The manager is passed straight to the base class; this class keeps no reference of its own.
 */
class LoadingFillingCube(manager: LoadingIndicatorManager) : LoadingIndicator(manager) {

    /**
     * Used by both getVertices and getEdgeLength, so changing it rescales the geometry and the
     * edge length together.
     */
    private val scaleFactor = 1.3f

    /**
     * map scales every coordinate, x, y and z alike. A vertex at (0.3995, 0.499, 0.3995) becomes
     * about (0.519, 0.649, 0.519). A new list and a new array are allocated on each call.
     */
    override fun getVertices(): FloatArray = LoadingFillingCube.vertices.map {
        it * scaleFactor
    }.toFloatArray()

    /**
     * 1.3 × 0.9 = 1.17.
     */
    override fun getEdgeLength(): Float = scaleFactor * 0.9f

    /**
     * Returns the shared companion array itself, so writing into it would change the mesh for
     * every instance.
     */
    override fun getIndices(): ShortArray = _indices

    override fun doDraw(gl: GL10, vPMatrix: FloatArray) {
        // Render back faces first, then front faces, without writing depth
        GLES20.glDepthMask(false)
        // Culling front faces leaves only the far-side triangles for the first pass.
        GLES20.glCullFace(GLES20.GL_FRONT)
        super.doDraw(gl, vPMatrix)
        // Culling back faces leaves the near-side triangles, which are drawn after and over the
        // far side.
        GLES20.glCullFace(GLES20.GL_BACK)
        super.doDraw(gl, vPMatrix)
        // GL state belongs to the whole context, so depth writes are switched back on for later
        // draws. Culling is left at GL_BACK.
        GLES20.glDepthMask(true)
    }

    /**
     * Only the fragment stage is replaced. The base class obtains this text through the override.
     */
    override fun getFragmentShaderCode(): String = LoadingFillingCube.fragmentShaderCode

    companion object {

        /**
         * The body uses yCoord, iProgress, iFadeIn and iAccentColor without declaring them. A
         * fragment is tinted only when yCoord is below iProgress and either progress is complete
         * or the fade-in has reached exactly 1. The tint is the accent scaled to 35% at full
         * alpha, so (1.0, 0.5, 0.2) becomes (0.35, 0.175, 0.07). Every other fragment is fully
         * transparent.
         */
        private const val fragmentShaderCode =
            "\n" +
            "void main() {\n" +
            "    if (yCoord < iProgress && (iProgress == 1. || iFadeIn == 1.)) {\n" +
            "        gl_FragColor = vec4(iAccentColor.x * 0.35, iAccentColor.y * 0.35, iAccentColor.z * 0.35, 1.0);\n" +
            "    } else {\n" +
            "        gl_FragColor = vec4(0., 0., 0., 0.);\n" +
            "    }\n" +
            "}\n"

        /**
         * x, y, z triples, 104 vertices in all. Each row shares one y value: a row of 4 at the
         * top, six rows of 16, and 4 at the bottom. Every coordinate stays within ±0.5 before
         * scaling.
         */
        private val vertices = floatArrayOf(
            -0.3995f, 0.499f, 0.3995f, 0.3995f, 0.499f, 0.3995f, -0.3995f, 0.499f, -0.3995f, 0.3995f, 0.499f, -0.3995f,
            -0.3995f, 0.485603f, 0.4495f, -0.4245f, 0.485603f, 0.442801f, -0.442801f, 0.485603f, 0.4245f, -0.4495f, 0.485603f, 0.3995f, -0.4495f, 0.485603f, -0.3995f, -0.442801f, 0.485603f, -0.4245f, -0.4245f, 0.485603f, -0.442801f, -0.3995f, 0.485603f, -0.4495f, 0.3995f, 0.485603f, -0.4495f, 0.4245f, 0.485603f, -0.442801f, 0.442801f, 0.485603f, -0.4245f, 0.4495f, 0.485603f, -0.3995f, 0.4495f, 0.485603f, 0.3995f, 0.442801f, 0.485603f, 0.4245f, 0.4245f, 0.485603f, 0.442801f, 0.3995f, 0.485603f, 0.4495f,
            -0.3995f, 0.449f, 0.486103f, -0.442801f, 0.449f, 0.4745f, -0.4745f, 0.449f, 0.442801f, -0.486103f, 0.449f, 0.3995f, -0.486103f, 0.449f, -0.3995f, -0.4745f, 0.449f, -0.442801f, -0.442801f, 0.449f, -0.4745f, -0.3995f, 0.449f, -0.486103f, 0.3995f, 0.449f, -0.486103f, 0.442801f, 0.449f, -0.4745f, 0.4745f, 0.449f, -0.442801f, 0.486103f, 0.449f, -0.3995f, 0.486103f, 0.449f, 0.3995f, 0.4745f, 0.449f, 0.442801f, 0.442801f, 0.449f, 0.4745f, 0.3995f, 0.449f, 0.486103f,
            -0.3995f, 0.399f, 0.4995f, -0.4495f, 0.399f, 0.486103f, -0.486103f, 0.399f, 0.4495f, -0.4995f, 0.399f, 0.3995f, -0.4995f, 0.399f, -0.3995f, -0.486103f, 0.399f, -0.4495f, -0.4495f, 0.399f, -0.486103f, -0.3995f, 0.399f, -0.4995f, 0.3995f, 0.399f, -0.4995f, 0.4495f, 0.399f, -0.486103f, 0.486103f, 0.399f, -0.4495f, 0.4995f, 0.399f, -0.3995f, 0.4995f, 0.399f, 0.3995f, 0.486103f, 0.399f, 0.4495f, 0.4495f, 0.399f, 0.486103f, 0.3995f, 0.399f, 0.4995f,
            -0.3995f, -0.4f, 0.4995f, -0.4495f, -0.4f, 0.486103f, -0.486103f, -0.4f, 0.4495f, -0.4995f, -0.4f, 0.3995f, -0.4995f, -0.4f, -0.3995f, -0.486103f, -0.4f, -0.4495f, -0.4495f, -0.4f, -0.486103f, -0.3995f, -0.4f, -0.4995f, 0.3995f, -0.4f, -0.4995f, 0.4495f, -0.4f, -0.486103f, 0.486103f, -0.4f, -0.4495f, 0.4995f, -0.4f, -0.3995f, 0.4995f, -0.4f, 0.3995f, 0.486103f, -0.4f, 0.4495f, 0.4495f, -0.4f, 0.486103f, 0.3995f, -0.4f, 0.4995f,
            -0.3995f, -0.45f, 0.486103f, -0.442801f, -0.45f, 0.4745f, -0.4745f, -0.45f, 0.442801f, -0.486103f, -0.45f, 0.3995f, -0.486103f, -0.45f, -0.3995f, -0.4745f, -0.45f, -0.442801f, -0.442801f, -0.45f, -0.4745f, -0.3995f, -0.45f, -0.486103f, 0.3995f, -0.45f, -0.486103f, 0.442801f, -0.45f, -0.4745f, 0.4745f, -0.45f, -0.442801f, 0.486103f, -0.45f, -0.3995f, 0.486103f, -0.45f, 0.3995f, 0.4745f, -0.45f, 0.442801f, 0.442801f, -0.45f, 0.4745f, 0.3995f, -0.45f, 0.486103f,
            -0.3995f, -0.486603f, 0.4495f, -0.4245f, -0.486603f, 0.442801f, -0.442801f, -0.486603f, 0.4245f, -0.4495f, -0.486603f, 0.3995f, -0.4495f, -0.486603f, -0.3995f, -0.442801f, -0.486603f, -0.4245f, -0.4245f, -0.486603f, -0.442801f, -0.3995f, -0.486603f, -0.4495f, 0.3995f, -0.486603f, -0.4495f, 0.4245f, -0.486603f, -0.442801f, 0.442801f, -0.486603f, -0.4245f, 0.4495f, -0.486603f, -0.3995f, 0.4495f, -0.486603f, 0.3995f, 0.442801f, -0.486603f, 0.4245f, 0.4245f, -0.486603f, 0.442801f, 0.3995f, -0.486603f, 0.4495f,
            0.3995f, -0.5f, -0.3995f, -0.3995f, -0.5f, -0.3995f, 0.3995f, -0.5f, 0.3995f, -0.3995f, -0.5f, 0.3995f
        )

        /**
         * Three indices per triangle, each naming a vertex triple in vertices. The values run from
         * 0 to 103, one per vertex. The winding order of each triangle decides which of the two
         * culling passes in doDraw keeps it.
         */
        private val _indices = shortArrayOf(
            0, 4, 5, 0, 5, 6,  0, 6, 7,  8, 0, 7,  0, 8, 2,  2, 8, 9,  2, 9, 10, 2, 10, 11,  11, 12, 2,
            3, 2, 12, 3, 12, 13, 3, 13, 14,  3, 14, 15,  1, 3, 16,  16, 3, 15,  1, 16, 17,  1, 17, 18, 1, 18, 19,  4, 1, 19,  1, 4, 0,  20, 5, 4,  5, 20, 21,  22, 6, 5,  5, 21, 22,  7, 6, 23,
            6, 22, 23,  23, 24, 7,  7, 24, 8,  24, 9, 8,  9, 24, 25,  26, 9, 25,  9, 26, 10,  11, 10, 27,  10, 26, 27,  27, 28, 11,  12, 11, 28,
            28, 13, 12,  13, 28, 29,  29, 30, 13,  13, 30, 14,  15, 14, 31,  14, 30, 31,  16, 15, 32,  32, 15, 31,  32, 17, 16,  17, 32, 33,
            33, 34, 17,  17, 34, 18,  19, 18, 35,  18, 34, 35,  35, 20, 19,  4, 19, 20,  21, 36, 37,  36, 21, 20,  37, 22, 21, 22, 37, 38,  23,
            22, 39,  22, 38, 39,  39, 40, 23,  24, 23, 40,  25, 40, 41,  40, 25, 24,  42, 26, 25,  25, 41, 42,  27, 26, 43,  26, 42, 43,
            43, 44, 27,  28, 27, 44,  29, 44, 45,  44, 29, 28,  45, 30, 29,  30, 45, 46,  31, 30, 47,  30, 46, 47,  47, 48, 31,  32, 31, 48,
            33, 48, 49,  48, 33, 32,  50, 34, 33,  33, 49, 50,  35, 34, 51,  34, 50, 51,  51, 36, 35,  20, 35, 36,  53, 37, 36,  36, 52, 53,
            54, 38, 37,  37, 53, 54,  55, 39, 38,  38, 54, 55,  40, 39, 56,  39, 55, 56,  57, 41, 40,  40, 56, 57,  58, 42, 41,  41, 57, 58,
            59, 43, 42,  42, 58, 59,  44, 43, 60,  43, 59, 60,  61, 45, 44,  44, 60, 61,  62, 46, 45,  45, 61, 62,  63, 47, 46,  46, 62, 63,
            48, 47, 64,  47, 63, 64,  65, 49, 48,  48, 64, 65,  66, 50, 49,  49, 65, 66,  67, 51, 50,  50, 66, 67,  36, 51, 52,  51, 67, 52,
            53, 52, 69,  52, 68, 69,  70, 54, 53,  53, 69, 70,  55, 70, 71,  70, 55, 54,  71, 72, 55,  56, 55, 72,  57, 56, 73,  56, 72, 73,
            58, 73, 74,  73, 58, 57,  59, 74, 75,  74, 59, 58,  75, 76, 59,  60, 59, 76,  61, 60, 77,  60, 76, 77,  78, 62, 61,  61, 77, 78,
            63, 78, 79,  78, 63, 62,  79, 80, 63,  64, 63, 80,  65, 64, 81,  64, 80, 81,  66, 81, 82,  81, 66, 65,  67, 82, 83,  82, 67, 66,
            83, 68, 67,  52, 67, 68,  84, 69, 68,  69, 84, 85,  86, 69, 85,  70, 69, 86,  87, 71, 70,  70, 86, 87,  72, 71, 88,  88, 71, 87,
            73, 88, 89,  88, 73, 72,  90, 73, 89,  73, 90, 74,  91, 74, 90,  75, 74, 91,  91, 92, 75,  76, 75, 92,  77, 92, 93,  92, 77, 76,
            77, 94, 78,  94, 77, 93,  95, 78, 94,  78, 95, 79,  95, 96, 79,  79, 96, 80,  96, 81, 80,  81, 96, 97,  98, 82, 81,  81, 97, 98,
            82, 99, 83,  99, 82, 98,  84, 83, 99,  83, 84, 68,  84, 103, 85, 85, 103, 86, 86, 103, 87, 88, 87, 101, 101, 87, 103, 88, 101, 89,
            89, 101, 90, 90, 101, 91,  101, 100, 91,  92, 91, 100,  92, 100, 93,  93, 100, 94,  94, 100, 95,  102, 95, 100,  95, 102, 96,
            96, 102, 97,  97, 102, 98,  98, 102, 99,  103, 99, 102,  99, 103, 84,  101, 102, 100,  102, 101, 103
        )
    }
}
