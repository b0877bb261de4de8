package com.torsano.domain.entities.ads

import com.torsano.actions.ClipActionType
import kotlinx.serialization.Serializable

/** The action button of an ad: a web, in-app or deep link URL, or a store id, with its text. */
@Serializable
data class StorytellerAdAction(
    val type: ClipActionType,
    val urlOrStoreId: String?,
    val text: String? = null,
) {
    companion object {
        @JvmStatic
        fun createWebAction(url: String, text: String?) = StorytellerAdAction(ClipActionType.WEB, url, text)
    }
}
