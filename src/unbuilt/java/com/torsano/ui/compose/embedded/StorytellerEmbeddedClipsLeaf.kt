/*
 * Hosts an embedded clips fragment inside Compose and keeps the shared
 * StorytellerEmbeddedClipsState in step with it. When isBound is true, the leaf registers a back
 * handler with the state. It feeds top and bottom insets into the state, first from the status-bar
 * height and then from a window-insets listener. The fragment is built under a key on orientation,
 * so a rotation gives a new fragment with fresh arguments. Pausing or leaving pauses the player,
 * and each orientation change after the first also returns to the start.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.compose.AndroidFragment
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.torsano.util.dpToPx
import com.torsano.ui.pager.StorytellerClipsFragment

@Composable
internal fun StorytellerEmbeddedClipsLeaf(
    modifier: Modifier = Modifier,
    state: StorytellerEmbeddedClipsState,
    clipFeedType: EmbeddedClipsPageType,
    isBound: Boolean,
    isInsideSwitcher: Boolean,
) {
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation

    // With no keys, embeddedClipsState() is called only once while this leaf stays composed.
    val embeddedState = remember {
        state.masterScope.embeddedClipsState()
    }

    val selectedCategories by embeddedState.categoriesFlow.collectAsState()

    // Runs once, so isBound is read only at first launch. The handler reads selectedCategories
    // when it is invoked: with a category selected and a way back it goes back, otherwise it
    // reloads the For You data.
    LaunchedEffect(Unit) {
        if (isBound) {
            state.bindLeaf {
                if (selectedCategories?.categoryId != null && state.canGoBack) {
                    state.goBack()
                } else {
                    state.reloadForYouData()
                }
            }
        }
    }

    val topInsets = with(LocalDensity.current) {
        WindowInsets.statusBars
            .asPaddingValues()
            .calculateTopPadding()
            .toPx()
            .toInt()
    }

    var topInsetsState by remember {
        mutableIntStateOf(0)
    }

    val view = LocalView.current

    // Restarts on each rotation. Before the first callback topInsetsState is still 0, and the
    // bottom inset is always a fixed 6dp.
    DisposableEffect(orientation) {
        val context = view.context

        state.topInset = topInsetsState
        state.bottomInset = 6.dpToPx(context).toInt()

        // The insets listener is installed only after the next pre-draw. requestApplyInsets then
        // forces a dispatch so the top inset, which covers system bars and display cutout, arrives
        // at once.
        val preDrawListener = OneShotPreDrawListener.add(view) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
                val insets =
                    windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

                topInsetsState = insets.top

                state.topInset = insets.top
                state.bottomInset = 6.dpToPx(context).toInt()

                // Returning CONSUMED keeps these insets from being passed further down the view.
                WindowInsetsCompat.CONSUMED
            }
            view.requestApplyInsets()
        }
        // Clears both listeners so a restart after rotation does not leave the old handler
        // attached.
        onDispose {
            preDrawListener.removeListener()
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
        }
    }

    // This runs on every recomposition. It uses the listener value once one is known, otherwise
    // the status-bar-only height.
    state.topInset = if (topInsetsState != 0) topInsetsState else topInsets

    // The fragment is recreated whenever the orientation changes
    key(orientation) {
        val arguments = bundleOf(
            "ARG_COLLECTION_ID" to state.collectionId,
            "ARG_START_CLIP_ID" to state.clipId,
            "ARG_CLIP_IS_BACK_ENABLED" to false,
            "ARG_CLIP_EMBEDDED_CATEGORY_ID" to state.initialCategory,
            "ARG_IS_OPENED_REASON_DEEPLINK" to state.isOpenedReasonDeeplink,
            "ARG_FOLLOWING_ENABLED" to state.isFollowingEnabled,
            "ARG_CLIP_IS_EMBEDDED" to true,
            "ARG_IS_ANIMATED" to false,
            "ARG_IS_REMEMBER_LAST" to true,
            "ARG_EMBEDDED_CLIPS_TYPE" to clipFeedType,
            "ARG_IS_INSIDE_SWITCHER" to isInsideSwitcher
        )

        // onUpdate hands the current fragment instance to the state so it can drive playback and
        // navigation.
        AndroidFragment<StorytellerClipsFragment>(
            modifier = modifier,
            arguments = arguments,
            onUpdate = {
                state.bindFragment(it)
            }
        )
    }

    // The player is paused when the lifecycle pauses or this leaf leaves composition.
    LifecycleResumeEffect(Unit) {
        onPauseOrDispose {
            state.onPausePlayer()
        }
    }

    var initialOrientation by remember {
        mutableStateOf(true)
    }

    // For example, the first run in portrait only clears the flag. Rotating to landscape restarts
    // this effect, which pauses the player and goes back to the start.
    LaunchedEffect(orientation) {
        if (initialOrientation.not()) {
            state.onPausePlayer()
            state.goBackToStart()
        }
        initialOrientation = false
    }

}
