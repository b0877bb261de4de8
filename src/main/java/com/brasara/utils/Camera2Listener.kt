/*
 * Callback contract through which camera code reports a failed configuration, or one of four
 * exception types, to whoever listens.
 */
package com.brasara.utils

import android.hardware.camera2.CameraAccessException

import java.io.IOException

interface Camera2Listener {
    fun onConfigurationFailed()
    fun onCameraException(cae: CameraAccessException)
    fun onIOException(ioe: IOException)
    fun onInterruptedException(ie: InterruptedException)
    fun onNullPointerException(npe: NullPointerException)
}
