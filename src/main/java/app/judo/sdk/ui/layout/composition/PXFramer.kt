/*
 * Converts a non-null frame to pixels on the first request. Later calls reuse that result,
 * whatever context they pass.
 */
package app.judo.sdk.ui.layout.composition

import android.content.Context

import app.judo.sdk.api.models.Frame

class PXFramer(val frame:Frame?) {
    private var pxFrame: Frame? = null

    fun getPixelFrame(context: Context): Frame? {
        return pxFrame ?: frame?.toPxFrame(context).also { pxFrame = it }
    }
}
