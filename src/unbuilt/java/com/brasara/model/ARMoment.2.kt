package com.brasara.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Moment payloads are decoded polymorphically; the "type" field picks the subclass.
 */
fun getARMomentsSerializer() = Json {
    classDiscriminator = "type"
    // Extra JSON fields are skipped instead of failing the decode.
    ignoreUnknownKeys = true
    // NaN and Infinity float values are accepted rather than rejected.
    allowSpecialFloatingPointValues = true
    isLenient = false

    serializersModule = SerializersModule {
        // Only these four subclasses can be decoded; any other "type" value fails.
        polymorphic(ARMoment::class) {
            subclass(BigPlayMoment::class)
            subclass(TopPlayerMoment::class)
            subclass(WinProbabilityMoment::class)
            subclass(MoreMoments::class)
        }
    }
}

// Quarters past the fourth are shown as overtime.
fun getQuarterTitle(moment: ARMoment) = when (moment) {
    is WinProbabilityMoment -> if (moment.game.quarter.toInt() < 5) {
        "Q${moment.game.quarter}"
    } else {
        "OT"
    }
    is TopPlayerMoment -> if (moment.game.quarter.toInt() < 5) {
        "Q${moment.game.quarter}"
    } else {
        "OT"
    }

    is BigPlayMoment -> if (moment.game.quarter.toInt() < 5) {
        "Q${moment.game.quarter}"
    } else {
        "OT"
    }

    else -> ""
}

/**
 * A placeholder in which every text field is empty and the play type is NONE.
 */
fun getDefaultARMomentData() = ARMomentData(
    playInfo = PlayInfo(
        play = "",
        state = "",
        title = "",
        type = BigPlayType.NONE,
        isFirstDown = false
    ),
    playerInfo = PlayerInfo(
        playerId = "",
        playerFirstName = "",
        playerLastName = "",
        playerPosition = "",
        playerTeam = "",
        playerState = PositionalStat()
    ),
    teamInfo = TeamInfo(
        awayTeamName = "",
        awayTeamAbbreviation = "",
        awayTeamPrimaryColor = "",
        awayTeamSecondaryColor = "",
        homeTeamName = "",
        homeTeamAbbreviation = "",
        homeTeamPrimaryColor = ""
    )
)
