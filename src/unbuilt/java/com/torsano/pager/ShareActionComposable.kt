/*
 * Composable that renders an action list holding at most one share action, taken from remembered
 * state that a launched effect receives along with the theme's enabled flag and the loaded state.
 */
package com.torsano.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.torsano.playeractions2.ShareAction
import com.torsano.playeractions2.StoryPlayerActions
import com.torsano.playeractions2.actionList

internal class ShareActionComposable(private val viewModel: ClipPagerHost) {

    @Composable
    operator fun invoke() {
        val enabled = viewModel.theme.player.showShareButton
        // Reads false until the view model's loaded flow emits.
        val loaded = viewModel.viewModel.isLoaded.collectAsState(false)
        // Starts null, so the list stays empty until something writes an action here.
        val shareAction = remember { mutableStateOf<ShareAction?>(null) }
        // Keyed on enabled and the loaded value, so the effect restarts whenever either changes;
        // ShareActionEffect is the effect's suspend body, not a key.
        LaunchedEffect(enabled, loaded.value, ShareActionEffect(enabled, viewModel, loaded, shareAction))

        actionList(
            Modifier,
            StoryPlayerActions(listOfNotNull(shareAction.value)),
            viewModel.theme,
            viewModel.cardLayoutLazy.value
        )
    }
}
