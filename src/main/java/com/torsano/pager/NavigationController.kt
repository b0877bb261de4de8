package com.torsano.pager

import com.torsano.interaction.InteractionService
import com.torsano.navigation.ScreenEventBus
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** The app graph's services for the story pager (StorytellerComponent.navigationControllerProvider). */
internal interface NavigationController

/**
 * What StoryPagerViewModelFactory hands the story pager view model besides its scope: the interaction
 * service, the screen event bus and the scope its cleanup runs on.
 */
internal class NavigationControllerImpl(val component: Dependencies) : NavigationController {

    class Dependencies(
        val serviceProvider: Provider<InteractionService>,
        val storeProvider: Provider<ScreenEventBus>,
        val scopeProvider: Provider<CoroutineScope>,
    )
}
