package com.torsano.pager

import com.torsano.navigation.ScreenEventBus
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** The clip pager's part of the graph: what ClipPagerViewModelFactory hands the view model besides its scope and tracker. */
interface ClipPagerComponent

internal class ClipPagerComponentImpl(val pagerViewModelDependencies: Dependencies) : ClipPagerComponent {

    /** The app graph's screen event bus and the io scope the view model's analytics flush runs on. */
    class Dependencies(
        val eventBusProvider: Provider<ScreenEventBus>,
        val scopeProvider: Provider<CoroutineScope>,
    )
}
