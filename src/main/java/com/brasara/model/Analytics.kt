/*
 * Maps an AR moment and the AR state to an analytics link-name string, once for selecting and once
 * for sharing. In MOMENTS state the moment's subtype picks the label, while both UGC states ignore
 * the moment and return a fixed selfie-cam label.
 */
package com.brasara.model

import com.brasara.states.ArState

fun getLinkNameFromSelectedMoment(moment: ARMoment, arState: ArState): String {
    return when (arState) {
        ArState.MOMENTS -> {
            if (moment is BigPlayMoment) {
                // The carousel index is shifted by one, so carouselId 0 gives the label followed
                // by " 1".
                LinkName.GAME_MOMENT_ID.value + " " + (moment.carouselId + 1)
            } else if (moment is TopPlayerMoment) {
                LinkName.TOP_PLAYER.value
            } else if (moment is WinProbabilityMoment) {
                LinkName.WIN_PROBABILITY.value
            } else {
                // Subtypes other than the three checked get the same numbered label as a
                // BigPlayMoment.
                LinkName.GAME_MOMENT_ID.value + " " + (moment.carouselId + 1)
            }
        }

        ArState.UGC, ArState.STANDALONE_UGC -> LinkName.GAME_MOMENT_SELFIE_CAM_ID.value
    }
}

fun getLinkNameFromSharedMoment(moment: ARMoment, arState: ArState): String {
    return when (arState) {
        ArState.MOMENTS -> {
            if (moment is BigPlayMoment) {
                LinkName.SHARE_BIG_PLAY.value
            } else if (moment is TopPlayerMoment) {
                LinkName.SHARE_TOP_PLAYER.value
            } else if (moment is WinProbabilityMoment) {
                LinkName.SHARE_WIN_PROBABILITY.value
            } else {
                // Other subtypes fall back to the big-play share label.
                LinkName.SHARE_BIG_PLAY.value
            }
        }

        ArState.UGC, ArState.STANDALONE_UGC -> LinkName.SHARE_SELFIE_CAM.value
    }
}
