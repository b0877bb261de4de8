package co.ix.vzmve.extension

import android.graphics.Color
import co.ix.vzmve.model.BigPlay
import co.ix.vzmve.model.BigPlayRaw

/**
 * Builds [BigPlay] replay start seek time based on [sessionStartTime] and every [BigPlay] index and it's duration
 * Builds [BigPlay] team color by parsing given hex code
 * Converts raw types of [BigPlay] to via [BigPlayType] enum
 */
fun List<BigPlayRaw>.toBigPlays(sessionStartTime: Long, isMockingEnabled: Boolean) = mapIndexedNotNull { index, playRaw ->
    playRaw.toBigPlay(index, sessionStartTime, isMockingEnabled)
}

/**
 * Plays with a null or unrecognised type are dropped, but index still counts them, so later plays
 * keep their seek offsets.
 */
private fun BigPlayRaw.toBigPlay(index: Int, sessionStartTime: Long, isMockingEnabled: Boolean): BigPlay? =
    type?.toBigPlayType()?.let {
        BigPlay(
            playId,
            displayLabel,
            getReplayStartTime(index, sessionStartTime, isMockingEnabled),
            duration,
            quarter,
            clock,
            teamAbbr,
            Color.parseColor(teamPrimaryColor),
            Color.parseColor(teamSecondaryColor),
            stats,
            it.iconRes
        )
    }
