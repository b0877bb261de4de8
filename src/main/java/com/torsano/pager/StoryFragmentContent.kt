package com.torsano.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.torsano.playeractions.LiveIndicator
import com.torsano.playeractions2.ShareAction
import com.torsano.playeractions2.StoryPlayerActions
import com.torsano.playeractions2.actionList

/** The story header's live badge (StoryFragment shows its container only for live stories). */
@Composable
internal fun LiveIndicatorContent(fragment: StoryFragment) {
    LiveIndicator()
}

/** The story's player actions: the share button while the page can be shared and the theme shows it. */
@Composable
internal fun PlayerActionsContent(fragment: StoryFragment) {
    val theme = fragment.theme
    val shareable = fragment.storyPageViewModel.shareFlow.collectAsState(false)
    val share = if (theme.player.showShareButton && shareable.value) {
        ShareAction(icon = theme.player.icons.share, shareCount = 0, onClick = SharePageAction(fragment))
    } else {
        null
    }
    actionList(Modifier, StoryPlayerActions(listOfNotNull(share)), theme, null)
}
