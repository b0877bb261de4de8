/*
 * Builds a ClipsFragment whose launch options are stored as arguments under fixed string keys. It
 * then sets the fragment's dependencies from the SDK component held by ComponentHolder.
 */
package com.torsano.pager

import com.torsano.activity.withArgs
import com.torsano.ads.ScopeId
import com.torsano.di.ComponentHolder
import com.torsano.di.SdkComponentImpl
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType

internal object ClipFragmentFactory {

    fun newInstance(
        scope: ScopeId,
        isEmbeddedPlayer: Boolean,
        isBackNavigationEnabled: Boolean,
        isAnimated: Boolean,
        isInsideSwitcher: Boolean,
        isFromNavigatableCategories: Boolean,
        clipFeedType: EmbeddedClipsPageType,
        previousClipFeedType: EmbeddedClipsPageType
    ): ClipsFragment {
        // withArgs is applied to a new fragment and its result is cast back to ClipsFragment; any
        // code reading these arguments must use the same key strings.
        val fragment = ClipsFragment().withArgs(
            "ARG_SCOPE_ID" to scope,
            "ARG_CLIP_IS_EMBEDDED" to isEmbeddedPlayer,
            "ARG_CLIP_IS_BACK_ENABLED" to isBackNavigationEnabled,
            "ARG_IS_ANIMATED" to isAnimated,
            "ARG_IS_INSIDE_SWITCHER" to isInsideSwitcher,
            "ARG_IS_FROM_NAVIGATABLE_CATEGORIES" to isFromNavigatableCategories,
            "ARG_EMBEDDED_CLIPS_TYPE" to clipFeedType,
            "ARG_PREVIOUS_EMBEDDED_CLIPS_TYPE" to previousClipFeedType
        ) as ClipsFragment
        // The held component must be an SdkComponentImpl, otherwise this cast throws
        // ClassCastException before any dependency is set.
        val component = ComponentHolder.component() as SdkComponentImpl
        fragment.clipPagerComponent = component.clipsStateHolderProvider.get()
        fragment.logger = component.loggerProvider.get()
        fragment.analytics = component.analyticsProvider.get()
        fragment.player = component.playerBaseProvider.get()
        fragment.eventHandler = component.eventHandlerProvider.get()
        fragment.loggingService = component.appConfigProvider.get()
        // Resolved from the component, but the instance is not kept
        component.dataStoreProvider.get()
        return fragment
    }
}
