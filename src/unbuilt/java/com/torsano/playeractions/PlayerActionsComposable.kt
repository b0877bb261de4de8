/*
 * Builds a clip's player overlay inside a constraint layout. It places an action column at the end
 * edge and, beside it, a bottom-start block with the ad or live badges, the description, the
 * categories and a more/less toggle. Each action (follow, like, share, more) is rebuilt by its own
 * LaunchedEffect from view-model flows and theme flags and kept in nullable state. A null action
 * drops out because the list handed to actionList skips nulls. The description block shares its
 * expanded, line-limit and label state with a focus item. That item is added to the focus handler
 * on entering composition and removed on dispose.
 */
package com.torsano.playeractions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.focus.ButtonFocusItem
import com.torsano.focus.LocalFocusHandler
import com.torsano.modifier.thenIf
import com.torsano.pager.CategoryItem
import com.torsano.pager.ClipFollowViewModel
import com.torsano.pager.ClipLikeViewModel
import com.torsano.pager.ClipShareViewModel
import com.torsano.pager.ClipViewModel
import com.torsano.parcel.Clip
import com.torsano.playeractions2.FollowAction
import com.torsano.playeractions2.LikeAction
import com.torsano.playeractions2.MoreAction
import com.torsano.playeractions2.ShareAction
import com.torsano.playeractions2.ShowUnfollowConfirmationDialogue
import com.torsano.playeractions2.StoryPlayerActions
import com.torsano.playeractions2.actionList
import com.torsano.playerui.ClipDescriptionText
import com.torsano.ui.compose.search.getComposeFontFamily

/**
 * Must run in a ConstraintLayout content scope, since it creates its own refs and constrains both
 * children against the parent and each other.
 */
@Composable
internal fun ConstraintLayoutScope.PlayerActions(
  activeTheme: UiTheme.Theme,
  settingsTheme: SettingsTheme,
  clipUiState: Clip,
  clipViewModel: ClipViewModel,
  followViewModel: ClipFollowViewModel,
  clipLikeViewModel: ClipLikeViewModel,
  clipShareViewModel: ClipShareViewModel,
  onOpenCategory: () -> Unit,
  onTagClick: (String) -> Unit,
  onSubtitleClick: (String) -> Unit,
  onShowModal: (Boolean) -> Unit,
) {
  /**
   * Compose Layout
   */
  val (rightRef, bottomStartRef) = createRefs()

  /**
   * Category Action
   */
  val openCategory = remember(onOpenCategory) { { onOpenCategory() } }

  /**
   * Story Follow Action
   */
  val follow = remember { mutableStateOf(followViewModel.isFollowingFlow.value) }
  // Reads false until the flow emits, so the follow button starts in its non-loading state.
  val isFollowUpdating = followViewModel.isUpdating.collectAsState(false)
  val canFollow = remember { mutableStateOf(followViewModel.isEnabled) }
  // A dialogue is shown only while the flow holds a pair. Cancel reports a null category with the same
  // metadata.
  followViewModel.selectedCategoryFlow.collectAsState(null).value?.let { (category, categoryMetadata) ->
    ShowUnfollowConfirmationDialogue(
      onConfirm = {
        followViewModel.onUnfollowDialogResult(category, categoryMetadata)
      },
      onDismiss = { followViewModel.onUnfollowDialogResult(null, categoryMetadata) },
    )
  }
  // Held in state so the last built action survives recompositions; the effect below replaces it
  // only when one of its keys changes.
  val followAction = remember { mutableStateOf<FollowAction?>(null) }
  LaunchedEffect(follow.value, canFollow.value, isFollowUpdating.value) {
    // When canFollow is false the action becomes null and the follow button is left out of the
    // list entirely.
    followAction.value = if (canFollow.value) {
      FollowAction(
        isFollowing = follow.value,
        isLoading = isFollowUpdating.value,
        onFollowClick = { followViewModel.toggleFollow() },
        onCategoryClick = openCategory,
      )
    } else {
      null
    }
  }

  /**
   * Story Like Action
   */
  val like = activeTheme
  // Plain theme flag, used as an effect key so a theme with a different setting rebuilds the like
  // action.
  val showLike = like.player.showLikeButton
  val liked = clipLikeViewModel.isLikeVisible.collectAsState(false)
  val likeCount = clipLikeViewModel.likeCount.collectAsState(0)
  val showHeart = clipLikeViewModel.isLiked.collectAsState(false)
  // Recomputed only when the liked state flips, for example true picks the theme's liked icon and
  // false the initial one.
  val heartIcon = remember(showHeart.value) {
    if (showHeart.value) like.player.icons.like.liked else like.player.icons.like.initial
  }
  val likeAction = remember { mutableStateOf<LikeAction?>(null) }
  // showHeart is a key here as well as for heartIcon, so the icon and isLiked in the rebuilt
  // action always come from the same liked value.
  LaunchedEffect(showLike, liked.value, likeCount.value, showHeart.value) {
    likeAction.value = if (showLike && liked.value) {
      LikeAction(
        icon = heartIcon,
        count = likeCount.value,
        isLiked = showHeart.value,
        onClick = { clipLikeViewModel.toggleLike() },
      )
    } else {
      null
    }
  }

  /**
   * Story Share Action
   */
  val share = activeTheme
  val showEngagementActions = share.player.showShareButton
  val showShare = clipShareViewModel.shouldShowShare.collectAsState(false)
  val shareCount = clipShareViewModel.shareCount.collectAsState(0)
  val shareAction = remember { mutableStateOf<ShareAction?>(null) }
  // Both the theme flag and the view-model flow must be true. With the flag true but the flow at
  // its initial false, the action is null and no share button appears.
  LaunchedEffect(shareCount.value, showEngagementActions, showShare.value) {
    shareAction.value = if (showEngagementActions && showShare.value) {
      ShareAction(
        theme = share,
        count = shareCount.value,
        onClick = { clipShareViewModel.share() },
      )
    } else {
      null
    }
  }

  /**
   * Story More Action
   */
  val showMore = remember { mutableStateOf(clipViewModel.hasMoreOptions() && !clipViewModel.clip.isAd) }
  // Decided once on first composition, and only for clips that are not ads and have more options.
  val clipAction = remember { mutableStateOf<MoreAction?>(null) }
  LaunchedEffect(showMore.value) {
    clipAction.value = if (showMore.value) {
      MoreAction(
        clipViewModel = clipViewModel,
        onShowModal = onShowModal,
        onSubtitleClick = onSubtitleClick,
      )
    } else {
      null
    }
  }

  /*
  Description Text
   */
  val maxTextLines = remember { mutableIntStateOf(2) }
  val moreTextRes = remember { mutableIntStateOf(R.string.storyteller_more) }
  // Set from the text layout and true when the current line cap cut the description short.
  val isTextOverflowing = remember { mutableStateOf(false) }
  val expanded = remember { mutableStateOf(false) }
  // Records category overflow seen while collapsed, so the toggle stays offered after collapsing
  // again.
  val categoriesOverflowing = remember { mutableStateOf(false) }

  // May be null; then the focus listener is not attached and both add and remove become no-ops.
  val focusHandler = LocalFocusHandler.current

  val context = LocalContext.current

  val isMoreFocused = remember { mutableStateOf(false) }

  // Toggles between the collapsed and the expanded description
  val focusItem = remember {
    // Created once, so the toggle always flips the same state. One click from collapsed sets
    // expanded, unlimited lines and the "less" label; a second click restores 2 lines and "more".
    ButtonFocusItem(isMoreFocused.value) {
      expanded.value = !expanded.value
      maxTextLines.intValue = if (expanded.value) Int.MAX_VALUE else 2
      moreTextRes.intValue = if (expanded.value) R.string.storyteller_less else R.string.storyteller_more
    }
  }

  // Pins the action column 24dp above the parent's bottom at the end edge, and the description
  // block is laid out against it.
  Modifier.constrainAs(rightRef) {
    bottom.linkTo(anchor = parent.bottom, margin = 24.dp)
    end.linkTo(anchor = parent.end)
  }.actionList(
    actions = StoryPlayerActions(
      listOfNotNull(
        followAction.value,
        likeAction.value,
        shareAction.value,
        clipAction.value
      )
    ),
    theme = activeTheme,
    settingsTheme = settingsTheme
  )

  // The text block's bottom sits 24dp above the action column's bottom. Its width fills the space
  // from the parent start to the column start, with 12dp on each side.
  Column(
    modifier = Modifier.fillMaxWidth().wrapContentHeight().constrainAs(bottomStartRef) {
      bottom.linkTo(anchor = rightRef.bottom, margin = 24.dp)
      start.linkTo(anchor = parent.start, margin = 12.dp)
      end.linkTo(anchor = rightRef.start, margin = 12.dp)
      width = Dimension.fillToConstraints
    },
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    when {
      clipUiState.isAd -> {
        BottomClipActions.AdIndicator()
        Spacer(modifier = Modifier.height(8.dp))
      }
    }
    when {
      // Live badge only for non-ad clips, so at most one badge shows above the text.
      !clipUiState.isAd && clipUiState.isLive -> {
        BottomClipActions.LiveIndicator()
        Spacer(modifier = Modifier.height(8.dp))
      }
    }
    Text(
      text = clipUiState.longText,
      modifier = Modifier,
      overflow = TextOverflow.Ellipsis,
      maxLines = maxTextLines.intValue,
      onTextLayout = { result ->
        isTextOverflowing.value = result.hasVisualOverflow
      },
      style = TextStyle(
        color = Color(color = activeTheme.colors.white.primary),
        fontSize = 16.sp,
        fontWeight = FontWeight.Black,
        fontFamily = activeTheme.font.getComposeFontFamily()
      ),
    )
    // Categories appear only when the view model enables tag text and the clip is not an ad.
    val old = clipViewModel.showTagText && !clipUiState.isAd
    if (old) {
      // Works on a copy so the view model's categories keep their order.
      val list3 = clipViewModel.categories.toMutableList()
      // The first category that is not live goes to the end of the list
      val removed = list3.firstOrNull { item -> !item.isLive }
      // Moves only the first non-live category to the end, for example [A live, B, C] becomes [A
      // live, C, B].
      if (removed != null) {
        list3.remove(removed)
        list3.add(removed)
      }
      val list = list3.map { CategoryItem(it.name, it.id, it.isLive) }
      ClipDescriptionText(
        activeTheme,
        list,
        expanded.value,
        { _, hasOverflow ->
          if (!expanded.value) {
            // Ignored while expanded, because everything fits then and would otherwise clear the
            // collapsed-state overflow.
            categoriesOverflowing.value = hasOverflow
          }
        },
        { onTagClick(it) }
      )
    }
    // Shown when either the text or the categories were truncated, and kept while expanded so the
    // user can collapse again.
    if (isTextOverflowing.value || categoriesOverflowing.value || expanded.value) {
      Text(
        text = stringResource(moreTextRes.intValue),
        modifier = Modifier.clickable {
          // Clicks go through the focus item, so touch and focus navigation share the one toggle.
          focusItem.onClick()
        }.thenIf(focusHandler != null) {
          // Mirrors the focus into local state and reports it to the focus item along with the
          // context.
          onFocusChanged { focusState ->
            isMoreFocused.value = focusState.isFocused
            focusItem.onFocusChanged(context, focusState.isFocused)
          }
        },
        style = TextStyle(
          color = Color(activeTheme.colors.white.tertiary),
          fontFamily = activeTheme.font.getComposeFontFamily(StorytellerFontWeight.BLACK)
        )
      )
    }
  }

  // Keyed on Unit, so the remembered focus item is added once and the same instance is removed
  // when the composable leaves.
  DisposableEffect(Unit) {
    focusHandler?.addFocus(focusItem)
    onDispose { focusHandler?.removeFocus(focusItem) }
  }
}
