/*
 * Draws embedded clips content inside a black box with rounded corners. It gets a view model built
 * from the state's collection id, collects its UI state and resolves theme colors. It then fits a
 * 9:16 column to the available constraints. Content state shows a clips switcher when following is
 * enabled, or a single bound ForYou leaf when it is not. Loading shows a progress indicator kept
 * clear of system bars and cutouts, and any other state draws nothing. When it leaves composition,
 * it calls onUnbindPlayer on the state.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * A Compose component for embedded clips content.
 *
 * @param modifier Modifier for the root element
 * @param state The [StorytellerEmbeddedClipsState] to use
 *
 * @see StorytellerEmbeddedClipsState
 */
@Composable
fun StorytellerEmbeddedClips(
    modifier: Modifier = Modifier,
    state: StorytellerEmbeddedClipsState,
) {
    val context = LocalContext.current

    // The factory lambda runs only when the current ViewModelStoreOwner has no
    // EmbeddedClipsViewModel yet, so a later collectionId on state does not create a new model.
    val model = viewModel<EmbeddedClipsViewModel> {
        EmbeddedClipsViewModel(
            collectionId = state.collectionId
        )
    }

    // Collecting here makes this function recompose each time uiState emits a new value.
    val uiState by model.uiState.collectAsState()

    // The theme is resolved against the current context on every recomposition, and its primary
    // color tints both the switcher indicator and the loading spinner.
    val currentStytTheme = model.themeHolder.resolveTheme(context)

    BoxWithConstraints(
        modifier = modifier
            .background(Color.Black)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        // Fit a 9:16 frame into the available space
        var contentWidth = maxWidth
        // 0.5625 is 9/16, so this is the height a 9:16 frame would need at the full available
        // width.
        val heightForFullWidth = maxWidth / 0.5625f
        val widthForFullHeight = maxHeight * 0.5625f
        // For a 360 x 800 dp space, full width needs 640 dp of height, which fits, so the width
        // stays 360. For 600 x 800, it needs about 1067 dp, so the width drops to 450.
        if (heightForFullWidth > maxHeight) {
            contentWidth = widthForFullHeight
        }

        val stytColors = currentStytTheme.colors
        when (val currentUiState = uiState) {
            is EmbeddedClipsViewModel.EmbeddedClipsUiState.Content -> {
                // clipToBounds stops the clip content from drawing outside the computed 9:16
                // column.
                val contentModifier = Modifier
                    .width(contentWidth)
                    .clipToBounds()

                if (currentUiState.isFollowingEnabled) {
                    // pageWidth receives the same computed width, so each page matches the column
                    // it sits in.
                    StorytellerClipsSwitcher(
                        modifier = contentModifier,
                        embeddedClipsState = state,
                        indicatorColor = Color(stytColors.primary),
                        pageWidth = contentWidth
                    )
                } else {
                    // With following disabled there is a single ForYou page, always bound and
                    // not inside a switcher.
                    val singlePageType = EmbeddedClipsPageType.ForYou(false)
                    StorytellerEmbeddedClipsLeaf(
                        modifier = contentModifier,
                        state = state,
                        clipFeedType = singlePageType,
                        isBound = true,
                        isInsideSwitcher = false
                    )
                }
            }
            else -> {
                // Only Loading draws anything in this branch; every other non-Content state leaves
                // the black box empty.
                if (currentUiState == EmbeddedClipsViewModel.EmbeddedClipsUiState.Loading) {
                    Surface(color = Color.Black) {
                        // Padding by the union of status bar, navigation bar and cutout insets
                        // keeps the spinner away from system UI.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    WindowInsets.statusBars
                                        .union(WindowInsets.navigationBars)
                                        .union(WindowInsets.displayCutout).asPaddingValues()
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.width(40.dp),
                                color = Color(stytColors.primary),
                                trackColor = Color.Transparent,
                            )
                        }
                    }
                }
            }
        }
    }

    // Because the key is Unit, the effect is set up once each time this enters composition, and
    // onDispose runs once when it leaves.
    DisposableEffect(Unit) {
        onDispose {
            state.onUnbindPlayer()
        }
    }
}
