package com.torsano.remote.dtos

import com.torsano.domain.clips.entities.ClipAction
import kotlinx.serialization.Serializable

@Serializable
data class ClipDto(
    val id: String,
    val title: String = "",
    val url: String,
    val description: String? = null,
    val thumbnails: ThumbnailsDto = ThumbnailsDto(),
    val date: String? = null,
    val durationMillis: Long = 0,
    val tags: List<String> = emptyList(),
    val likeCount: Int = 0,
    val categories: List<StoryCategoryDto> = emptyList(),
    val action: ClipActionDto? = null,
    val onVideoTap: ClipActionDto? = null,
    val externalTap: ClipActionDto? = null,
)

/** An action of a clip as the API sends it: what a tap does, its link and its button's text. */
@Serializable
data class ClipActionDto(
    val type: ActionTypeDto = ActionTypeDto.NONE,
    val url: String? = null,
    val text: String? = null,
)

/** The action the clip page runs; the type none gives none. */
fun ClipActionDto.toClipAction(): ClipAction? {
    val clipType = when (type) {
        ActionTypeDto.NONE -> return null
        ActionTypeDto.INTERNAL -> ClipAction.Type.IN_APP
        ActionTypeDto.EXTERNAL -> ClipAction.Type.WEB
        ActionTypeDto.DEEP_LINK -> ClipAction.Type.DEEP_LINK
        ActionTypeDto.PLAY_STORE -> ClipAction.Type.STORE
    }
    return ClipAction(clipType, url, text)
}
