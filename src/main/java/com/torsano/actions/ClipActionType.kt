/*
 * Defines the action kinds of a clip or ad button and maps each to its remote ActionTypeDto.
 */
package com.torsano.actions

import com.torsano.remote.dtos.ActionTypeDto
import kotlinx.serialization.Serializable

/** What an ad's or clip's action button does. */
@Serializable
enum class ClipActionType {
    NONE,
    IN_APP,
    WEB,
    DEEP_LINK,
    STORE;

    companion object {
        @JvmStatic
        fun toDto(type: ClipActionType): ActionTypeDto = when (type) {
            NONE -> ActionTypeDto.NONE
            IN_APP -> ActionTypeDto.INTERNAL
            WEB -> ActionTypeDto.EXTERNAL
            DEEP_LINK -> ActionTypeDto.DEEP_LINK
            STORE -> ActionTypeDto.PLAY_STORE
        }
    }
}
