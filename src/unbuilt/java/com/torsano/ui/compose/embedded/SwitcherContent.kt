/*
 * Shows a horizontal pager of clip pages with a tab bar, an optional back button and a search icon
 * laid over it. The pages come from clipsList, a snapshot list that the effects here change while
 * it is on screen. A followable categories page is added after a page when a forward drag meets a
 * pending target, and it is removed once the pager rests on another page outside the For You tab.
 * targetPage is shared state: tab clicks and feed events set it, a forward drag copies it into
 * pendingCategoriesIndex, and an effect turns that index into an inserted page. Page selection and
 * settling are reported to the model through snapshot flows.
 */
package com.torsano.ui.compose.embedded

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.torsano.clips.EmbeddedClipsController
import com.torsano.feed.EmbeddedClipsFeedStateBundle
import com.torsano.ui.list.StorytellerSearchDelegate
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Holds every input as a constructor field, so a new instance is needed to change them; the UI is
 * produced by calling the instance.
 */
internal class SwitcherContent(
    private val modifier: Modifier,
    private val pagerState: PagerState,
    private val clipsList: SnapshotStateList<EmbeddedClipsPageType>,
    private val isForYouTab: Boolean,
    private val isDeeplinkOpen: Boolean,
    private val clipsState: EmbeddedClipsController,
    private val canPageForward: Boolean,
    private val barHeight: Dp,
    private val isRefreshing: MutableState<Dp>,
    private val model: SwitcherViewModel,
    private val clipState: State<Clip?>,
    private val bottomInsetState: State<Boolean>,
    private val leafState: StorytellerEmbeddedClipsState,
    private val topLevelState: StorytellerEmbeddedClipsState,
    private val pageTypeState: State<EmbeddedClipsPageType?>,
    private val feedState: State<EmbeddedClipsFeedStateBundle?>,
    private val pageInset: Color,
    private val delegate: StorytellerSearchDelegate,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val categories: EmbeddedClipsPageType.FollowableCategories?,
    private val context: Context,
) {

    /**
     * The invoke operator lets callers write the instance like a composable call, for example
     * content().
     */
    @Composable
    operator fun invoke() {

        Box(modifier = modifier.fillMaxSize()) {

            // Keeps the pager within the current list of pages
            LaunchedEffect(pagerState.currentPageOffsetFraction) {
                // The isNotEmpty check matters because lastIndex is -1 on an empty list. For
                // example, with 3 pages left and the pager on index 4, it scrolls back to index 2.
                if (clipsList.isNotEmpty() && pagerState.currentPage > clipsList.lastIndex) {
                    pagerState.scrollToPage(clipsList.lastIndex)
                }
            }

            // Drops the followable categories page once the pager has settled on another page
            LaunchedEffect(pagerState.currentPageOffsetFraction) {
                // Does nothing on the For You tab or while a drag is in progress, because a
                // non-zero offset fraction means the pager is between pages.
                if (isForYouTab || pagerState.currentPageOffsetFraction != 0f) return@LaunchedEffect
                if (clipsList.getOrNull(pagerState.currentPage) !is EmbeddedClipsPageType.FollowableCategories) {
                    // Removing a page shifts every later page down one index, so the pager moves
                    // back by the number of pages removed before it.
                    val current = pagerState.currentPage
                    // For example, with [A, Cat, B, C] and the pager on B at index 2, shift is 1.
                    // After removal the list is [A, B, C] and the pager scrolls to 1, which keeps
                    // B on screen.
                    val shift = clipsList.take(current).count { it is EmbeddedClipsPageType.FollowableCategories }
                    clipsList.removeAll { it is EmbeddedClipsPageType.FollowableCategories }
                    if (shift > 0) pagerState.scrollToPage(current - shift)
                }
            }

            var targetPage by remember { mutableStateOf<Int?>(null) }
            var pendingCategoriesIndex by remember { mutableStateOf<Int?>(null) }

            // Inserts the followable categories page right after the given page
            fun addFollowableCategoriesPage(index: Int) {
                // When the page is inserted after page 0, existing categories pages are cleared
                // first. For any other index they stay, and the new page joins them.
                if (index == 0) {
                    clipsList.removeAll { it is EmbeddedClipsPageType.FollowableCategories }
                }
                // Inserting after index 2 places the page at index 3. The constructor flag is true
                // only for the page that follows page 0.
                clipsList.add(index + 1, EmbeddedClipsPageType.FollowableCategories(index == 0))
                // Clearing the pending index means the same value can trigger a new insertion if
                // it is set again later.
                pendingCategoriesIndex = null
            }

            LaunchedEffect(pendingCategoriesIndex) {
                val index = pendingCategoriesIndex ?: return@LaunchedEffect
                // While a deeplink is open, no page is added and the pending index stays set.
                if (!isDeeplinkOpen) {
                    addFollowableCategoriesPage(index)
                }
            }

            val feedEvent by clipsState.feedEvents.collectAsState()
            LaunchedEffect(feedEvent) {
                if (feedEvent != null && clipsList.isNotEmpty()) {
                    // A new non-null feed event pins the target to the current page, capped at the
                    // last page. For example, page 5 in a 4-page list gives a target of 3.
                    targetPage = pagerState.currentPage.coerceAtMost(clipsList.lastIndex)
                }
            }

            LaunchedEffect(targetPage, pagerState.currentPageOffsetFraction) {
                val page = targetPage ?: return@LaunchedEffect
                // The target stays set until the pager rests exactly on it. Until then, onDragNext
                // can still turn it into a pending insertion.
                if (pagerState.currentPage == page && pagerState.currentPageOffsetFraction == 0f) {
                    targetPage = null
                }
            }

            // snapshotFlow emits on each change of currentPage, including mid-swipe. getOrNull
            // skips indices beyond the list.
            LaunchedEffect(pagerState) {
                snapshotFlow { pagerState.currentPage }.collect { page ->
                    clipsList.getOrNull(page)?.let { model.onPageSelected(it) }
                }
            }

            // Holds the pager height in pixels, measured after layout. It is 0 before the first
            // layout and caps the tab bar offset below.
            var pagerHeight by remember { mutableFloatStateOf(0f) }

            // settledPage changes only after scrolling stops, so onPageSettled sees fewer pages
            // than onPageSelected.
            LaunchedEffect(pagerState) {
                snapshotFlow { pagerState.settledPage }.collect { page ->
                    clipsList.getOrNull(page)?.let { model.onPageSettled(it) }
                }
            }

            // Drags only move targetPage or pendingCategoriesIndex when canPageForward is true.
            // Keys are plain indices, so page identity follows position, not page type. Swiping is
            // off whenever the feed bundle has a title.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    // The connection is null unless a switcher provides one.
                    .then(LocalNestedScrollConnection.current?.let { Modifier.nestedScroll(it) } ?: Modifier)
                    .fillMaxSize()
                    .onGloballyPositioned { pagerHeight = it.size.height.toFloat() }
                    .interceptPointerScreenRatio(
                        screenWidthRatio = 0.8f,
                        onDragPrevious = {
                            if (canPageForward) targetPage = null
                        },
                        onDragNext = {
                            if (canPageForward) targetPage?.let { pendingCategoriesIndex = it }
                        },
                        heightPadding = barHeight,
                    ),
                beyondViewportPageCount = 2,
                userScrollEnabled = feedState.value?.title == null,
                reverseLayout = false,
                key = { page -> page },
            ) { page: Int ->

                if (page == 0) {

                    // Page 0 is drawn as the home page with header space and leafState.
                    EmbeddedList(
                        modifier = Modifier,
                        pageType = clipsList[page],
                        pageInset = pageInset,
                        model = model,
                        clipsState = clipsState,
                        clipState = clipState,
                        bottomInsetState = bottomInsetState,
                        isForHomePage = true,
                        isRefreshing = isRefreshing,
                        showHeaderSpace = true,
                        barHeight = barHeight,
                        delegate = delegate,
                        pageTypeState = pageTypeState,
                        embeddedState = leafState,
                    )

                } else {

                    // Every other page uses topLevelState and has no header space.
                    EmbeddedList(
                        modifier = Modifier,
                        pageType = clipsList[page],
                        pageInset = pageInset,
                        model = model,
                        clipsState = clipsState,
                        clipState = clipState,
                        bottomInsetState = bottomInsetState,
                        isForHomePage = false,
                        isRefreshing = isRefreshing,
                        showHeaderSpace = false,
                        barHeight = barHeight,
                        delegate = delegate,
                        pageTypeState = pageTypeState,
                        embeddedState = topLevelState,
                    )
                }
            } // end of HorizontalPager

            // The selected tab index drives the tabs and decides which state the search icon hands
            // to the delegate.
            val tabIndex = rememberSelectedTabIndex(pagerState = pagerState, clipsList = clipsList)

            val coroutineScope = rememberCoroutineScope()

            val topPadding = WindowInsets.statusBars.asPaddingValues()
            // A refresh offset of exactly 0.dp means no downward shift is applied to the tab bar.
            val doPadTop = isRefreshing.value != 0.dp

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(topPadding)
                    .then(
                        if (pagerState.canScrollForward || canPageForward) {
                            // The refresh offset is applied only while the pager can still scroll
                            // forward or canPageForward is set.
                            if (doPadTop) {
                                Modifier.offset {
                                    // Caps the shift at the pager height. For example, 80.dp at
                                    // density 2 is 160 px, which a 100 px pager limits to 100.
                                    IntOffset(0, isRefreshing.value.roundToPx().coerceAtMost(pagerHeight.roundToInt()))
                                }
                            } else {
                                Modifier
                            }
                        } else {
                            Modifier
                        }
                    )
                    .offset { IntOffset(x = 0, y = animatable.value.toInt()) }
                    .height(48.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The click state is subtracted from full opacity, so 0 leaves the tabs opaque and
                // 1 hides them.
                val clicks = model.embeddedClipsDelegate.itemClickState.collectAsState()

                SwitcherTabs(
                    tabIndex = tabIndex.value,
                    pageInset = pageInset,
                    isDeeplink = isDeeplinkOpen,
                    categories = categories,
                    pagerState = pagerState,
                    modifier = Modifier.alpha(1f - clicks.value),
                ) { clickedIndex ->
                    targetPage = clickedIndex

                    // Animate to the right position
                    coroutineScope.launch {
                        // The scroll runs in the remembered scope because the click callback is
                        // not a coroutine.
                        pagerState.animateScrollToPage(clickedIndex)
                    }
                }

                if (leafState.topLevelBack) {
                    HeaderBackButton {
                        // Clearing the selected category is the back action. The button appears
                        // only while leafState.topLevelBack is true.
                        clipsState.categoriesState.value = null
                    }
                }

                HeaderSearchIcon {
                    // Matches the state used for the pages: tab 0 pairs with leafState, as page 0
                    // does, and every other tab with topLevelState.
                    val embeddedState = if (tabIndex.value == 0) leafState else topLevelState
                    delegate.onSearchClicked(context, embeddedState)
                }
            }
        }
    }
}
