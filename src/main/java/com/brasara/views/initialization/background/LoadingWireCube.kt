/*
 * Supplies a loading indicator's geometry and fragment shader as a fixed wire cube, by overriding
 * LoadingIndicator's hooks. Vertex coordinates and index list live in the companion object and are
 * shared by every instance. Only the vertices are scaled, by 1.3 on each request, while the
 * indices come back unchanged. The reported edge length is scaled by the same factor, so it stays
 * consistent with the geometry handed out.
 */
package com.brasara.views.initialization.background

/**
 * The manager is passed straight to LoadingIndicator. Beyond that, each instance holds only the
 * scale factor.
 */
class LoadingWireCube(manager: LoadingIndicatorManager) : LoadingIndicator(manager) {
    /**
     * Read by both getVertices and getEdgeLength, so changing it resizes the geometry and the
     * reported edge length together.
     */
    private val scaleFactor = 1.3f

    companion object {
        /**
         * The stored values stay unscaled because getVertices scales a copy. Every coordinate lies
         * between -0.5 and 0.5, matching the unscaled edge length of 1.
         */
        private val vertices = floatArrayOf(
            -0.5f      , -0.4f      , 0.4f       , -0.44f      , -0.454641f , 0.489282f , 0.454641f , -0.48f     , 0.46f      , -0.48f      , -0.454641f , -0.46f     ,
            -0.454641f , 0.48f      , 0.46f      , 0.4f        , 0.5f       , -0.4f     , 0.48f     , 0.454641f  , 0.46f      , 0.48f       , 0.454641f  , -0.46f     ,
            -0.454641f , 0.48f      , -0.46f     , 0.454641f   , -0.48f     , -0.46f    , -0.4f     , -0.5f      , -0.4f      , -0.5f       , 0.4f       , -0.4f      ,
            0.4f       , 0.5f       , 0.4f       , 0.5f        , -0.4f      , -0.4f     , -0.5f     , 0.4f       , 0.4f       , 0.5f        , -0.4f      , 0.4f       ,
            -0.454641f , -0.44f     , -0.489282f , 0.44f       , 0.454641f  , 0.489282f , -0.4f     , -0.5f      , 0.4f       , 0.454641f   , 0.44f      , -0.489282f ,
            -0.44f     , 0.454641f  , -0.489282f , 0.44f       , -0.454641f , -0.489282f, 0.454641f , -0.44f     , 0.489282f  , -0.454641f  , 0.44f      , 0.489282f  ,
            -0.4f      , 0.4f       , 0.4f       , 0.4f        , -0.4f      , 0.4f      , -0.4f     , -0.4f      , -0.4f      , 0.4f        , 0.4f       , 0.4f       ,
            -0.48f     , -0.454641f , 0.46f      , -0.4f       , 0.4f       , -0.4f     , 0.4f      , 0.4f       , -0.4f      , 0.4f        , -0.4f      , -0.4f      ,
            0.5f       , 0.4f       , -0.4f      , -0.4f       , -0.4f      , 0.4f      , 0.5f      , 0.4f       , 0.4f       , -0.5f       , -0.4f      , -0.4f      ,
            -0.4f      , 0.5f       , -0.4f      , 0.4f        , -0.5f      , -0.4f     , 0.4f      , -0.5f      , 0.4f       , -0.4f       , 0.5f       , 0.4f       ,
            0.4f       , 0.4f       , -0.5f      , -0.4f       , -0.4f      , -0.5f     , -0.4f     , 0.4f       , -0.5f      , 0.4f        , -0.4f      , -0.5f      ,
            -0.4f      , -0.4f      , 0.5f       , 0.4f        , 0.4f       , 0.5f      , -0.4f     , 0.4f       , 0.5f       , 0.4f        , -0.4f      , 0.5f       ,
            0.454641f  , 0.48f      , 0.46f      , -0.454641f  , -0.48f     , 0.46f     , 0.48f     , -0.454641f , 0.46f      , -0.48f      , 0.454641f  , 0.46f      ,
            0.48f      , -0.454641f , -0.46f     , -0.48f      , 0.454641f  , -0.46f    , 0.454641f , 0.48f      , -0.46f     , -0.454641f  , -0.48f     , -0.46f     ,
            0.489282f  , 0.46f      , 0.42f      , -0.46f      , 0.489282f  , 0.42f     , -0.489282f, -0.46f     , 0.42f      , 0.46f       , -0.489282f , 0.42f      ,
            0.489282f  , 0.46f      , -0.42f     , -0.489282f  , -0.46f     , -0.42f    , 0.46f     , -0.489282f , -0.42f     , -0.46f      , 0.489282f  , -0.42f     ,
            -0.46f     , -0.489282f , -0.42f     , -0.489282f  , 0.46f      , -0.42f    , 0.46f     , 0.489282f  , -0.42f     , 0.489282f   , -0.46f     , -0.42f
        )

        /**
         * Entries run from 0 to 67, the largest being one less than the 68 three-float groups in
         * the vertex table. Adding or removing vertices means renumbering here.
         */
        private val indices = shortArrayOf(
            33, 44, 47, 61, 58, 0, 18, 33, 25, 26, 33, 18, 14, 0, 28, 44, 33, 24, 27, 30, 32, 42, 40, 30, 31, 30, 40, 32, 30, 31, 5, 54, 8, 48, 66, 5, 31, 26, 10, 10,
            55, 9, 18, 10, 26, 49, 64, 10, 41, 42, 29, 30, 29, 42, 24, 29, 36, 11, 53, 3, 5, 36, 29, 51, 65, 11, 5, 12, 48, 4, 48, 12, 30, 27, 12, 12, 27, 24, 40, 43,
            31, 10, 37, 31, 26, 31, 43, 13, 52, 7, 50, 67, 13, 25, 31, 37, 28, 51, 14, 36, 39, 24, 46, 24, 27, 11, 14, 51, 24, 46, 44, 24, 39, 12, 25, 47, 45, 47, 25,
            33, 25, 38, 18, 13, 15, 50, 37, 38, 25, 6, 50, 15, 55, 16, 21, 16, 3, 53, 26, 35, 0, 35, 26, 29, 25, 27, 34, 32, 34, 27, 17, 48, 4, 6, 17, 22, 2, 49, 18,
            10, 18, 49, 54, 19, 20, 19, 7, 52, 53, 20, 16, 20, 8, 54, 52, 21, 19, 21, 9, 55, 22, 50, 6, 2, 22, 1, 23, 51, 28, 4, 23, 17, 0, 14, 24, 29, 24, 14, 34, 15,
            25, 25, 15, 13, 29, 26, 41, 43, 41, 26, 27, 45, 46, 45, 27, 25, 1, 49, 2, 28, 1, 23, 14, 11, 29, 29, 11, 35, 29, 30, 5, 12, 5, 30, 31, 13, 32, 13, 31, 25, 34,
            32, 60, 7, 32, 13, 24, 33, 0, 0, 33, 26, 15, 34, 6, 60.toShort(), 56, 34, 3, 35, 11, 0, 35, 61, 39, 36, 63.toShort(), 8, 36, 5, 38, 37, 62, 9, 37, 10, 18, 38, 2,
            62, 59, 38, 63.toShort(), 57, 39, 12, 39, 4, 19, 40, 42, 40, 19, 21, 41, 16, 20, 16, 41, 43, 42, 20, 19, 20, 42, 41, 21, 43, 40, 43, 21, 16, 1, 44, 46, 44, 1,
            22, 17, 45, 47, 45, 17, 23, 46, 23, 1, 23, 46, 45, 22, 47, 44, 47, 22, 17, 17, 6, 48, 66, 48, 56, 1, 28, 49, 64, 49, 58, 67, 50, 59, 22, 2, 50, 23, 4, 51, 65,
            51, 57, 59, 62, 67, 52, 9, 21, 57, 63, 65, 53, 8, 20, 54, 7, 19, 56, 60, 66, 58, 61, 64, 55, 3, 16, 6, 56, 48, 6, 34, 56, 4, 57, 51, 4, 39, 57, 28, 0, 58, 28,
            58, 49, 2, 59, 50, 2, 38, 59, 66, 60, 7, 60, 32, 7, 64, 61, 3, 61, 35, 3, 67, 62, 9, 62, 37, 9, 63, 36, 8, 65, 63, 8, 55, 10, 64, 3, 55, 64, 8, 53, 65, 53, 11,
            65, 7, 54, 66, 54, 5, 66, 52, 13, 67, 9, 52, 67
        )
        /**
         * FragmentShader
         */
        private const val fragmentShaderCode = """
void main() {
    gl_FragColor = vec4(1., 1., 1., iFadeIn);
}
"""
    }

    override fun getVertices(): FloatArray {
        // Builds a new array on every call, for example 0.4 becomes 0.52 and -0.5 becomes -0.65.
        // The companion table is never modified, so repeated calls do not compound the scaling.
        return vertices.map { it * scaleFactor }.toFloatArray()
    }

    override fun getIndices(): ShortArray {
        // Returns the companion array itself rather than a copy, so all instances share it, and no
        // scaling applies to indices.
        return indices
    }

    /**
     * 1 × 1.3 = 1.3, the span from -0.65 to 0.65 covered by the scaled vertices.
     */
    override fun getEdgeLength(): Float = 1f * scaleFactor

    /**
     * Colours every fragment white with alpha taken from iFadeIn, so the cube's opacity follows
     * that value.
     */
    override fun getFragmentShaderCode(): String {
        return fragmentShaderCode
    }
}
