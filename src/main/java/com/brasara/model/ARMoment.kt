package com.brasara.model

import kotlin.properties.Delegates
import kotlinx.serialization.Serializable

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

    val loadedObservers = mutableListOf<((Boolean) -> Unit)>()
    /**
     * Every listener runs on each assignment, even when the value does not change.
     */
    var loaded: Boolean by Delegates.observable(false) { _, _, newValue ->
        loadedObservers.forEach { it(newValue) }
    }

    private val progressObservers = mutableListOf<((Float) -> Unit)>()
    var progress: Float by Delegates.observable(0f) { _, _, newValue ->
        progressObservers.forEach { it(newValue) }
    }

    /**
     * Replaces any earlier observer, so only one progress listener is active at a time.
     */
    fun setProgressObserver(observer: (Float) -> Unit) {
        progressObservers.clear()
        progressObservers += observer
    }
}
