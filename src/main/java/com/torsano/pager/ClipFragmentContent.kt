package com.torsano.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.playeractions2.ActionList
import com.torsano.playeractions2.ActionMenu
import com.torsano.playeractions2.ClipThumbnailLoader
import com.torsano.playeractions2.LikeActionLoader
import com.torsano.playeractions2.ShareAction
import com.torsano.playeractions2.ShareActionLoader
import com.torsano.playeractions2.ShowUnfollowConfirmationDialogue
import com.torsano.playeractions2.StoryPlayerActions
import com.torsano.playeractions2.actionList

/**
 * The clip page's action bar: follow (its category's thumbnail), like and share, each built by its loader from the
 * page's view models, and the unfollow confirmation while one is asked for.
 */
@Composable
internal fun ClipFragmentContent(clipFragment: ClipDetailFragment) {
    val theme = remember { ViewModelLookupLambda(clipFragment).invoke() }.activeTheme(LocalContext.current)
    // The page's own instances: the same store owner and factories as the fragment's view model delegates.
    val followViewModel = viewModel<ClipFollowViewModel>(clipFragment, factory = clipFragment.clipOverlayLazy)
    val likeViewModel = viewModel<ClipLikeViewModel>(clipFragment, factory = clipFragment.clipCountLazy)
    val clipViewModel = clipFragment.clipViewModel

    val canFollow = remember { mutableStateOf(followViewModel.isEnabled) }
    val isUpdating = remember { mutableStateOf(followViewModel.isUpdating.value) }
    LaunchedEffect(followViewModel) { followViewModel.isUpdating.collect { isUpdating.value = it } }
    val isFollowing = followViewModel.isFollowingFlow.collectAsState()
    val follow = remember { mutableStateOf<ActionList?>(null) }
    LaunchedEffect(canFollow.value, isUpdating.value, isFollowing.value) {
        ClipThumbnailLoader(canFollow, isUpdating, isFollowing, followViewModel, clipFragment::performClipAction, follow).load()
    }

    val liked = likeViewModel.isLiked.collectAsState()
    val likeVisible = likeViewModel.isLikeVisible.collectAsState()
    val likeCount = likeViewModel.likeCount.collectAsState()
    val like = remember { mutableStateOf<ActionMenu?>(null) }
    LaunchedEffect(liked.value, likeVisible.value, likeCount.value) {
        val icon = if (liked.value) theme.player.icons.like.liked else theme.player.icons.like.initial
        LikeActionLoader(theme.player.showLikeButton, icon, likeVisible, likeCount, liked, likeViewModel, like).load()
    }

    // Clips carry no share count.
    val shareCount = remember { mutableIntStateOf(0) }
    val canShare = clipViewModel.canShare.collectAsState()
    val share = remember { mutableStateOf<ShareAction?>(null) }
    LaunchedEffect(canShare.value) {
        ShareActionLoader(theme.player.showShareButton, theme, canShare, shareCount, clipViewModel, share).load()
    }

    followViewModel.selectedCategoryFlow.collectAsState(null).value?.let { (category, source) ->
        ShowUnfollowConfirmationDialogue(
            onDismiss = { followViewModel.onUnfollowDialogResult(null, source) },
            onConfirm = { followViewModel.onUnfollowDialogResult(category, source) },
        )
    }
    actionList(Modifier, StoryPlayerActions(listOfNotNull(follow.value, like.value, share.value)), theme, null)
}
