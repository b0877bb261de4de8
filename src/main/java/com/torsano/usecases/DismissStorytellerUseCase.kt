package com.torsano.usecases

import com.torsano.navigation.DismissScreen
import com.torsano.navigation.ScreenEventBus

/**
 * Closes the open player screens: they collect the bus and finish on DismissScreen.
 */
internal class DismissStorytellerUseCase(private val screenEventBus: ScreenEventBus) {
    suspend fun dismiss(reason: String?, animated: Boolean) =
        screenEventBus.events.emit(DismissScreen(animated, reason))
}
