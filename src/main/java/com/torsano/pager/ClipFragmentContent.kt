/*
 * Builds the follow, like and share action items by running each loader inside a LaunchedEffect
 * keyed on the values it depends on, and writes each result into a nullable state that the action
 * list reads. The loaders receive the MutableState and State holders themselves, not their values.
 * Title and category overflow feed a shared More/Less button. ExpandToggle flips isExpanded,
 * titleMaxLines and buttonTextId together, so these three states must stay in step.
 */
package com.torsano.pager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.playeractions.BottomEndConstraints
import com.torsano.playeractions.ChoiceFilter
import com.torsano.playeractions.ExpandToggle
import com.torsano.playeractions.OverflowStateUpdater
import com.torsano.playeractions.StartEndFillConstraints
import com.torsano.playeractions2.FollowActionItem
import com.torsano.playeractions2.LikeActionItem
import com.torsano.playeractions2.FollowActionLoader
import com.torsano.playeractions2.LikeActionLoader
import com.torsano.playeractions2.ShareAction
import com.torsano.playeractions2.ShareActionLoader
import com.torsano.playeractions2.ShowUnfollowConfirmationDialogue
import com.torsano.playeractions2.StoryPlayerActions
import com.torsano.playeractions2.actionList
import com.torsano.playerui.ThemedContentLambda
import com.torsano.ui.compose.getFontFamily
import kotlinx.coroutines.launch

/**
 * The clip page's action bar: follow (its category's thumbnail), like and share, each built by its loader from the
 * page's view models, and the unfollow confirmation while one is asked for; beside it, from the start edge, the
 * clip's description: its title (two lines with More, all of it with Less) and the categories that show in clips.
 */
@Composable
internal fun ClipFragmentContent(clipFragment: ClipDetailFragment) {
    // The provider lookup is remembered, so it runs once per composition, while activeTheme is
    // read again on every recomposition with the current context.
    val theme = remember { ClipThemeProviderLookup(clipFragment).invoke() }.activeTheme(LocalContext.current)
    // The page's own instances: the same store owner and factories as the fragment's view model delegates.
    val followViewModel = viewModel<ClipFollowViewModel>(clipFragment, factory = clipFragment.clipOverlayLazy)
    val likeViewModel = viewModel<ClipLikeViewModel>(clipFragment, factory = clipFragment.clipCountLazy)
    // Taken straight from the fragment rather than through viewModel().
    val clipViewModel = clipFragment.clipViewModel

    // isEnabled is read once, at first composition; after that only writes to this state change
    // it, and the loader can make such writes because it gets the state itself.
    val canFollow = remember { mutableStateOf(followViewModel.isEnabled) }
    val isUpdating = remember { mutableStateOf(followViewModel.isUpdating.value) }
    // Mirrors the flow into a plain state; the effect restarts only if the view model instance
    // changes.
    LaunchedEffect(followViewModel) { followViewModel.isUpdating.collect { isUpdating.value = it } }
    val isFollowing = followViewModel.isFollowingFlow.collectAsState()
    val follow = remember { mutableStateOf<FollowActionItem?>(null) }
    // Any change to the three keys cancels the running load and starts a new one, whose item
    // replaces follow.
    LaunchedEffect(canFollow.value, isUpdating.value, isFollowing.value) {
        FollowActionLoader(canFollow, isUpdating, isFollowing, followViewModel, clipFragment::performClipAction, follow).load()
    }

    val liked = likeViewModel.isLiked.collectAsState()
    val likeVisible = likeViewModel.isLikeVisible.collectAsState()
    val likeCount = likeViewModel.likeCount.collectAsState()
    val like = remember { mutableStateOf<LikeActionItem?>(null) }
    // Relaunches on each change of liked, visibility or count; a theme change alone does not
    // relaunch it.
    LaunchedEffect(liked.value, likeVisible.value, likeCount.value) {
        // For example, when liked is true the theme's liked icon is used, and otherwise its
        // initial icon.
        val icon = if (liked.value) theme.player.icons.like.liked else theme.player.icons.like.initial
        LikeActionLoader(theme.player.showLikeButton, icon, likeVisible, likeCount, liked, likeViewModel, like).load()
    }

    // Clips carry no share count.
    val shareCount = remember { mutableIntStateOf(0) }
    val canShare = clipViewModel.canShare.collectAsState()
    val share = remember { mutableStateOf<ShareAction?>(null) }
    // Only canShare is a key, so the theme's showShareButton is picked up again only when canShare
    // changes.
    LaunchedEffect(canShare.value) {
        ShareActionLoader(theme.player.showShareButton, theme, canShare, shareCount, clipViewModel, share).load()
    }

    // The dialogue shows while the flow's latest value is non-null; dismiss sends a null category
    // with the same source, and confirm sends the selected category.
    followViewModel.selectedCategoryFlow.collectAsState(null).value?.let { (category, source) ->
        ShowUnfollowConfirmationDialogue(
            onDismiss = { followViewModel.onUnfollowDialogResult(null, source) },
            onConfirm = { followViewModel.onUnfollowDialogResult(category, source) },
        )
    }

    val clip = clipViewModel.clip
    // The title starts folded to two lines with More; ExpandToggle changes the line limit and the
    // label together.
    val titleMaxLines = remember { mutableIntStateOf(2) }
    val buttonTextId = remember { mutableIntStateOf(R.string.storyteller_more) }
    val isExpanded = remember { mutableStateOf(false) }
    val isTitleOverflowing = remember { mutableStateOf(false) }
    // Holds the overflow found in the collapsed layout; see the callback below.
    val areCategoriesOverflowing = remember { mutableStateOf(false) }
    // Remembered without a key, so the filter runs once, against the clip at first composition.
    val categories = remember { clip.categories.filter { it.showInClips } }
    // A null name or externalId becomes an empty string.
    val categoryItems = remember { categories.map { CategoryItem(it.name.orEmpty(), it.externalId.orEmpty(), it.isFollowable) } }
    // A tapped category opens its details in the collection the page plays, as performClipAction opens one.
    val openCategory = remember {
        // Items come from categories, so first always finds a match. If several categories have
        // the same id, or all lack one (so they all map to ""), the first of them opens.
        ChoiceFilter { item ->
            val category = categories.first { it.externalId.orEmpty() == (item as CategoryItem).id }
            // The collection is set before the open is launched, so openCategory sees it; the tap
            // is tracked right away, without waiting for the launch to finish.
            clipViewModel.trackingContext.collection = clipFragment.clipArgs.collection()
            clipViewModel.viewModelScope.launch { clipViewModel.openCategory(category) }
            clipViewModel.tracker.trackFollowableCategoryTapped(category, clip)
        }
    }
    ConstraintLayout(Modifier.fillMaxWidth()) {
        val (description, actions) = createRefs()
        // listOfNotNull skips any item whose loader has not produced it yet. For example, if share
        // is still null the bar shows follow then like.
        actionList(
            Modifier.constrainAs(actions, BottomEndConstraints),
            StoryPlayerActions(listOfNotNull(follow.value, like.value, share.value)), theme, null,
        )
        // The description fills the width from the start edge up to the action list.
        Column(Modifier.constrainAs(description, StartEndFillConstraints(actions))) {
            // OverflowStateUpdater writes the title's overflow on each layout, so the More button
            // shows once the title is cut at two lines.
            Text(
                text = clip.title,
                maxLines = titleMaxLines.intValue,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = OverflowStateUpdater(isTitleOverflowing),
                style = TextStyle(
                    color = Color(theme.colors.white.primary),
                    fontSize = 16.sp,
                    fontFamily = getFontFamily(theme.font, StorytellerFontWeight.BOLD),
                ),
            )
            if (categoryItems.isNotEmpty()) {
                // The callback records overflow only while collapsed, so the expanded layout
                // cannot clear it; the trailing () calls the built lambda here, in composition.
                ThemedContentLambda(theme, categoryItems, isExpanded.value, { _, overflowed ->
                    if (!isExpanded.value) areCategoriesOverflowing.value = overflowed
                }, openCategory)()
            }
            // Stays while expanded (nothing overflows then), so Less can fold the description again.
            if (isTitleOverflowing.value || areCategoriesOverflowing.value || isExpanded.value) {
                // The label comes from buttonTextId, which starts as More; a click runs
                // ExpandToggle with all three states.
                Text(
                    text = stringResource(buttonTextId.intValue),
                    modifier = Modifier.clickable(onClick = ExpandToggle(isExpanded, titleMaxLines, buttonTextId)),
                    style = TextStyle(
                        color = Color(theme.colors.white.tertiary),
                        fontFamily = getFontFamily(theme.font, StorytellerFontWeight.BOLD),
                    ),
                )
            }
        }
    }
}
