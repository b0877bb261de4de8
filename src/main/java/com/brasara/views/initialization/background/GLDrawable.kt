/*
 * Provides a base class that gates drawing on a visible flag, so subclasses implement only doDraw,
 * plus shared helpers that compile a shader from source and log compile errors. COORDS_PER_VERTEX
 * and VERTEX_STRIDE fix the vertex layout subclasses use: three floats, 12 bytes per vertex.
 */
package com.brasara.views.initialization.background

import android.opengl.GLES20
import android.util.Log
import javax.microedition.khronos.opengles.GL10

abstract class GLDrawable {
    /**
     * Checked on every draw call; DotGrid toggles it from its fade methods and fade-out animator.
     */
    open var visible = true

    /**
     * Skips doDraw, and all its GL work, while visible is false.
     */
    fun draw(
        gl: GL10,
        vPMatrix: FloatArray
    ) {
        if (visible) {
            doDraw(gl, vPMatrix)
        }
    }

    protected abstract fun doDraw(
        gl: GL10,
        vPMatrix: FloatArray
    )

    companion object {
        // Number of coordinates per vertex in this array
        const val COORDS_PER_VERTEX: Int = 3

        // each vertex consists of 3 floats x,y,z of 32bits each
        const val VERTEX_STRIDE: Int = 4 * COORDS_PER_VERTEX
        private val TAG = GLDrawable::class.java.name

        // Returns the new shader handle and needs a current GL context. On a failed compile the
        // shader is deleted and an error logged, but the handle is still returned.
        fun loadShader(
            type: Int,
            shaderCode: String
        ): Int {
            val shader = GLES20.glCreateShader(type)

            // add the source code to the shader and compile it
            GLES20.glShaderSource(shader, shaderCode)
            GLES20.glCompileShader(shader)
            checkShaderCode(shader)

            return shader
        }

        private fun checkShaderCode(shader: Int) {
            val compiled = IntArray(1)
            // GL_COMPILE_STATUS is written into the one-element array; 0 means the compile failed.
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
            if (compiled[0] == 0) {
                // The info log is read before glDeleteShader, since it belongs to the shader
                // object.
                val errorMessage = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                Log.e(TAG, "Failed to compile shader: $errorMessage")
            }
        }

        fun checkGLError(drawableName: String) {
            GLES20.glGetError()
        }
    }
}
