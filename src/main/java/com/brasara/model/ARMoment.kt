/*
 * Defines the abstract moment model that four serializable subclasses share, plus helpers for
 * decoding and display. Each moment carries mutable UI state: loaded and progress are observable
 * properties that call their listeners on every assignment, even when the value is unchanged. The
 * JSON configuration picks the concrete subclass from a "type" field and ignores unknown keys.
 * getQuarterTitle and getDefaultARMomentData supply display text and blank placeholder data.
 */
package com.brasara.model

import kotlin.properties.Delegates
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

@Serializable
abstract class ARMoment {
    abstract val game: GameInfo
    abstract val assets: AssetsInfo
    abstract val gameKey: String
    abstract val id: String
    abstract val momentDesc: String
    abstract val displayScore: Int
    abstract val isArReady: Boolean
    var seen: Boolean = false
    var carouselId: Int = 0

    /**
     * Any caller may append to this public list, and each listener gets the new value whenever
     * loaded is set.
     */
    val loadedObservers = mutableListOf<((Boolean) -> Unit)>()
    var loaded: Boolean by Delegates.observable(false) { _, _, newValue ->
        loadedObservers.forEach { it(newValue) }
    }

    private val progressObservers = mutableListOf<((Float) -> Unit)>()
    var progress: Float by Delegates.observable(0f) { _, _, newValue ->
        progressObservers.forEach { it(newValue) }
    }

    /**
     * Clearing first leaves exactly one progress observer registered after each call.
     */
    fun setProgressObserver(observer: (Float) -> Unit) {
        progressObservers.clear()
        progressObservers += observer
    }
}

fun getARMomentsSerializer() = Json {
    classDiscriminator = "type"
    ignoreUnknownKeys = true
    // Permits NaN and Infinity in float fields during encoding and decoding.
    allowSpecialFloatingPointValues = true
    isLenient = false

    serializersModule = SerializersModule {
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
 * Every string is empty and the play type is NONE, so this gives a blank value with no play,
 * player or team content.
 */
fun getDefaultARMomentData() = ARMomentData(
    play = PlayInfo(
        playId = "",
        desc = "",
        title = "",
        type = BigPlayType.NONE,
        touchdown = false
    ),
    player = PlayerInfo(
        firstName = "",
        lastName = "",
        position = "",
        jersey = "",
        headshot = "",
        stats = PositionalStat()
    ),
    team = TeamInfo(
        backgroundGradient = "",
        primaryColor = "",
        secondaryColor = "",
        name = "",
        logo = ""
    )
)
