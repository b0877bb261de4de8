/*
 * Opens story playback from an activity, either from a deep link or from a story id. Both entry
 * points follow the same order: mark the view tracker's opened reason as DEEPLINK, copy the
 * current theme into the data source's theme holder with AUTO style, clear its categories, then
 * try to enter the story directly. Only when that direct entry returns false are stories loaded,
 * with a launcher object that carries onError taking over once loading finishes. The data source,
 * scope component and tracker are each created lazily and then shared by both methods.
 */
package com.torsano.ads

import android.app.Activity

import com.torsano.Storyteller
import com.torsano.config.ScopeComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.tracking.StoryViewTracker

class StorytellerLauncher {
    /**
     * Resolved on first use through a lookup that is given this launcher; the init block reads it,
     * so in practice it is built during construction.
     */
    val getViewModel: StorytellerDataSource by lazy(LauncherDataSourceLookup(this))
    val configLazy: Lazy<ScopeComponent> = lazy { inject<ScopeComponent>() }
    /**
     * Depends on configLazy: the scope component must be a StorytellerComponentImpl, or this cast
     * throws on first access.
     */
    val stateLazy: Lazy<StoryViewTracker> = lazy { (configLazy.value as StorytellerComponentImpl).storyViewTrackerProvider.get() as StoryViewTracker }

    init {
        // Runs after the property initializers above, so the lazy delegate already exists when it
        // is read here.
        getViewModel.enablePagerMode()
    }

    fun openByDeepLink(context: Activity, deeplinkId: String?, onError: (Error) -> Unit) {
        // Set first, before any story is entered or loaded.
        stateLazy.value.openedReason = OpenedReason.DEEPLINK
        val theme = currentTheme()
        val themeHolder = getViewModel.themeHolder
        themeHolder.uiTheme = theme
        themeHolder.themeMode = StorytellerListViewStyle.AUTO
        getViewModel.categories = listOf()
        // The direct attempt's own error callback does nothing. Only when it returns false are
        // stories loaded, and failures then reach the caller through the launcher's onError.
        if (!StorytellerDataSource.enterStory(getViewModel, context, ClipLoadEmpty, deeplinkId, null, unreadOnly = false, playbackMode = PlaybackMode.SINGLE, isInSearch = false, onError = {})) {
            StorytellerDataSource.loadStories(getViewModel, deeplinkId, null, null, false, SinglePlaybackLauncher(getViewModel, context, deeplinkId, onError))
        }
    }

    /**
     * Takes the same steps as openByDeepLink, but finishes with the animated launcher instead.
     */
    fun openById(context: Activity, storyId: String?, onError: (Error) -> Unit) {
        stateLazy.value.openedReason = OpenedReason.DEEPLINK
        val theme = currentTheme()
        val themeHolder = getViewModel.themeHolder
        themeHolder.uiTheme = theme
        themeHolder.themeMode = StorytellerListViewStyle.AUTO
        getViewModel.categories = listOf()
        if (!StorytellerDataSource.enterStory(getViewModel, context, ClipLoadEmpty, storyId, null, unreadOnly = false, playbackMode = PlaybackMode.SINGLE, isInSearch = false, onError = {})) {
            // enterStory and loadStories get storyId as it is, but a null id reaches the launcher
            // as an empty string.
            StorytellerDataSource.loadStories(getViewModel, storyId, null, null, false, AnimatedSinglePlaybackLauncher(getViewModel, context, storyId.orEmpty(), onError))
        }
    }

    // The global theme, else the one the view model holds (the holder starts with the default
    // light-and-dark theme, so it is never empty).
    fun currentTheme(): UiTheme =
        Storyteller.theme ?: getViewModel.themeHolder.uiTheme
}
