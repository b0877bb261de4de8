/*
 * Writes each data quality change that a renderer reports, with the renderer, status and reason,
 * to the video debug log. It holds no state, so one shared instance can serve many renderers.
 */
package co.ix.vzmve.model

import com.brameren.pcast.DataQualityReason
import com.brameren.pcast.DataQualityStatus
import com.brameren.pcast.Renderer
import com.pelvatix.util.LogUtils

internal object DataQualityChangedLogger: Renderer.DataQualityChangedCallback {
    override fun onEvent(renderer: Renderer, dataQualityStatus: DataQualityStatus, dataQualityReason: DataQualityReason) {
        val s: String = String.format(
            "DataQualityChangedCallback.onEvent():renderer=$renderer, dataQualityStatus=$dataQualityStatus, dataQualityReason=$dataQualityReason"
        )
        LogUtils.dPhenixVideo(s)
    }
}
