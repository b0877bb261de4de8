package com.torsano.ui.list.clips

import android.view.View
import com.torsano.ads.ScopeId
import com.torsano.domain.entities.Error

/** The steps of opening the clips player: loading the clip, ready to open, or failed. */
sealed class OpenPreparations {
    /** Opening a collection (or a clip of it) from the facade or a deep link. */
    sealed class OpenClipPreparations : OpenPreparations() {
        data class Loading(val clipId: String?, val isExternal: Boolean) : OpenClipPreparations()

        data class Prepared(val clipId: String, val scope: ScopeId, val initialCategory: String? = null) : OpenClipPreparations()

        /** [e] as the SDK's error type: errors of the SDK pass as they are, others as network errors. */
        data class Failed(val e: Exception) : OpenClipPreparations() {
            val error: Error get() = e as? Error ?: Error.NetworkError(e)
        }
    }

    /** Opening the player from a tapped tile ([view]). */
    sealed class OpenTilePreparations : OpenPreparations() {
        data class Loading(val view: View?, val clipId: String) : OpenTilePreparations()

        data class Prepared(val data: String, val view: View?, val scopeId: ScopeId) : OpenTilePreparations()

        data class Failed(val e: Exception) : OpenTilePreparations()
    }
}
