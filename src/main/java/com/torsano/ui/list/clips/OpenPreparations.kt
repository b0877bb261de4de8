package com.torsano.ui.list.clips

import android.view.View
import com.torsano.ads.ScopeId
import com.torsano.domain.entities.Error

/**
 * The steps of opening a clip (StorytellerClipsController.openClipFlow / openTileFlow): Loading,
 * then Prepared or Failed.
 */
sealed class OpenPreparations {

    sealed class OpenClipPreparations : OpenPreparations() {
        data class Loading(val clipId: String?, val isExternal: Boolean) : OpenClipPreparations()

        data class Prepared(val clipId: String, val scopeId: ScopeId, val initialCategory: String?) : OpenClipPreparations()

        /** A clip that can't be found or played is reported to the host as ContentNotFoundError. */
        data class Failed(val exception: Exception) : OpenClipPreparations() {
            val error: Error get() = exception as? Error ?: Error.ContentNotFoundError
        }
    }

    sealed class OpenTilePreparations : OpenPreparations() {
        data class Loading(val view: View?, val clipId: String) : OpenTilePreparations()

        data class Prepared(val data: String, val view: View?, val scopeId: ScopeId) : OpenTilePreparations()

        data class Failed(val exception: Exception) : OpenTilePreparations()
    }
}
