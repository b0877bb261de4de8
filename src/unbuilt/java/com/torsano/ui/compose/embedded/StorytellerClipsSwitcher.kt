/*
 * Builds a clips screen whose horizontal pager moves between a "For You" feed, a "Following" feed
 * and, when the page list holds one, a followable-categories page, with an animated two-tab header
 * drawn over them. StorytellerClipsSwitcher derives a following state from the given for-you
 * state, gets a SwitcherViewModel keyed by collection id, and reacts to flows on a shared events
 * object: back requests, previous-page requests and header visibility pairs. It resets each
 * request source to null once it has handled it. The pager position sets the page type published
 * back to the events object and moves the tab indicator, whose line is interpolated between the
 * measured tab centers. A pointer modifier at the end counts double taps separately for a left
 * strip of an element and for the rest of it.
 */
package com.torsano.ui.compose.embedded

import android.app.Activity
import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.torsano.R
import com.torsano.categories.CategoryScreen
import com.torsano.parcel.Clip
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.di.AppComponentImpl
import com.torsano.di.Injector
import com.torsano.di.SwitcherComponentImpl
import com.torsano.events.EmbeddedClipsEvents
import com.torsano.mapping.CategoryMapper
import com.torsano.mapping.ClipMapper
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.scope.ClipsScope
import com.torsano.ui.list.StorytellerSearchDelegate
import com.torsano.util.ContextResources
import dagger.internal.Preconditions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun CategoryScreenEntryPoint(modifier: Modifier, scope: ClipsScope, clip: Clip, showBackButton: Boolean = false) {
    // Only the clip's first category is shown; a clip with no categories gets a centered fallback
    // text instead of CategoryScreen.
    if (clip.categories.isNotEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            CategoryScreen(showBackButton, clip, clip.categories.first(), scope)
        }
    } else {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Text(text = "No category found This should not happen", modifier = Modifier.align(Alignment.Center))
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
@Preview(showBackground = true)
internal fun HeaderPreview() {
    Box(modifier = Modifier.height(48.dp), contentAlignment = Alignment.TopStart) {
        // With a zero-page pager the position is 0, which the clamp keeps at 0, so the indicator
        // sits under the first tab.
        SwitcherTabs(
            selectedIndex = 0,
            containerColor = Color.Red,
            enabled = true,
            pagerState = rememberPagerState(pageCount = { 0 })
        )

        HeaderBackButton(onBack = {})
        HeaderSearchIcon(onClick = {})
    }
}

@Composable
internal fun BoxScope.HeaderSearchIcon(modifier: Modifier = Modifier, onClick: () -> Unit = { }) {
    // The caller's modifier is applied to both the Box and the Icon; the click has no indication,
    // so taps show no ripple.
    Box(modifier = modifier.align(Alignment.CenterEnd).wrapContentSize(), contentAlignment = Alignment.TopStart) {
        Icon(
            painter = painterResource(R.drawable.storyteller_ic_search),
            contentDescription = "Search",
            modifier = modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onClick() }
                )
                .size(48.dp),
            tint = Color.White,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StorytellerClipsSwitcher(
    modifier: Modifier = Modifier,
    forYouState: StorytellerEmbeddedClipsState,
    indicatorColor: Color,
    topInset: Dp,
) {
    val coroutineScope = rememberCoroutineScope()
    // Runs once: the copy with isFollowingEnabled = true is stored on forYouState.followingState
    // and the same instance is returned, so both references share one following state.
    val followingState = remember {
        forYouState.followingState = forYouState.copy(isFollowingEnabled = true)
        forYouState.followingState!!
    }
    val embedded = remember { forYouState.masterScope.embeddedClipsEvents() }

    // On first composition the published page type is reset to ForYou() and any pending header
    // visibility source is cleared.
    LaunchedEffect(Unit) {
        embedded.currentPageType.value = EmbeddedClipsPageType.ForYou()
        embedded.headerVisibilitySource.value = null
    }

    // The component is built once; Preconditions.checkNotNull throws if forYouState.collectionId
    // is null, so a collection id is a precondition for this screen.
    val appComponent = remember {
        val mainComponent = (Injector.appComponent() as AppComponentImpl).appComponentImpl
        SwitcherComponentImpl(mainComponent, Preconditions.checkNotNull(forYouState.collectionId))
    }

    // Keying by collectionId gives each collection its own SwitcherViewModel in the store; the
    // factory ignores modelClass and casts whatever it builds to T.
    val model: SwitcherViewModel = viewModel(
        key = followingState.collectionId,
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SwitcherViewModel(
                    appComponent.collectionId,
                    AppComponentImpl.provideRepository(appComponent.appComponentImpl),
                    ContextResources(appComponent.appComponentImpl.context),
                    ClipMapper(),
                    CategoryMapper()
                ) as T
            }
        }
    )

    val delegate = remember {
        (Injector.appComponent() as AppComponentImpl).searchDelegateProvider.get() as StorytellerSearchDelegate
    }
    val forYouCurrentClip = model.forYouCurrentClip.collectAsState()
    val followingCurrentClip = model.followingCurrentClip.collectAsState()
    val uiState by model.followingUiState.collectAsState()

    // Order matters: index 0 is ForYou and index 1 is Following, which is what
    // reloadDataFollowing's scroll to page 1 and the two tab indices rely on.
    val pageTypes = remember {
        mutableStateListOf<EmbeddedClipsPageType>(
            EmbeddedClipsPageType.ForYou(true),
            EmbeddedClipsPageType.Following,
        )
    }
    // clipState follows previousPage requests and clipState1 follows backRequest; each drives one
    // effect below.
    val clipState by embedded.previousPage.collectAsState()
    val clipState1 by embedded.backRequest.collectAsState()
    val headerVisibility by embedded.headerVisibility.collectAsState(initial = null)
    val context = LocalContext.current
    val topInsetPx = with(LocalDensity.current) { topInset.toPx() }
    // The page count lambda reads pageTypes.size, so adding or removing entries in the list
    // changes the pager's page count.
    val parentPagerState = rememberPagerState(pageCount = { pageTypes.size })
    // These flags come from the current pageTypes; with the initial list noFollowableCategories is
    // true and noFollowingPage is false, so swiping and the tabs are enabled.
    val noFollowableCategories = pageTypes.none { it is EmbeddedClipsPageType.FollowableCategories }
    val isOnFollowableCategories =
        pageTypes.getOrNull(parentPagerState.currentPage) is EmbeddedClipsPageType.FollowableCategories
    val followableCategoriesPage =
        pageTypes.firstOrNull { it is EmbeddedClipsPageType.FollowableCategories } as? EmbeddedClipsPageType.FollowableCategories
    val noFollowingPage = pageTypes.none { it is EmbeddedClipsPageType.Following }
    // Written by FollowableCategoriesScreen; headerOffsetAnimation holds the header's vertical
    // translation in pixels, starting at 0 (fully shown).
    val categoryHeaderOffset = remember { mutableStateOf(0.dp) }
    val headerOffsetAnimation = remember { Animatable(0f) }
    val activity = context as? Activity

    // Back handling tries the following state first, then the for-you state, and only then
    // finishes the activity, which happens only when the context is an Activity; the source is
    // reset afterwards so the next request is seen as a change.
    LaunchedEffect(clipState1) {
        if (clipState1 != null) {
            if (followingState.canGoBack) {
                followingState.goBack()
            } else if (forYouState.canGoBack) {
                forYouState.goBack()
            } else {
                activity?.finish()
            }
            embedded.backRequestSource.value = null
        }
    }

    BackHandler {
        // Passes both canGoBack flags to embedded.onBack instead of navigating here; the actual
        // steps run in the backRequest effect above.
        embedded.onBack(forYouState.canGoBack, followingState.canGoBack)
    }

    LaunchedEffect(clipState) {
        if (clipState != null) {
            // A previous-page request animates one page to the left of the current page, then
            // clears the request source.
            parentPagerState.animateScrollToPage(parentPagerState.currentPage - 1)
            embedded.previousPageSource.value = null
        }
    }

    // The first value shows the header again, the second one slides it out of view
    LaunchedEffect(headerVisibility) {
        val visibility = headerVisibility
        val stand = visibility?.first
        val ads = visibility?.second

        // A pair with both values set, or neither, is ignored, so only a pair with exactly one
        // value moves the header.
        if (stand == null && ads == null) return@LaunchedEffect
        if (stand != null && ads != null) return@LaunchedEffect
        if (stand != null) {
            // Showing waits 725 ms before sliding back to 0; hiding waits 1000 ms and then slides
            // to -topInsetPx, moving the header up by the top inset, both over 600 ms.
            delay(725)
            headerOffsetAnimation.animateTo(
                0f,
                animationSpec = tween(600)
            )
        } else {
            delay(1000)
            headerOffsetAnimation.animateTo(
                -topInsetPx,
                animationSpec = tween(600)
            )
        }
    }

    LaunchedEffect(parentPagerState.currentPage) {
        // A new page index publishes its type; any ForYou page is published as ForYou(true)
        // whatever flag it carries, while FollowableCategories keeps its own isForYou.
        with(pageTypes[parentPagerState.currentPage]) {
            when {
                this is EmbeddedClipsPageType.ForYou -> {
                    embedded.currentPageType.value = EmbeddedClipsPageType.ForYou(true)
                }
                this is EmbeddedClipsPageType.Following -> {
                    embedded.currentPageType.value = EmbeddedClipsPageType.Following
                }
                this is EmbeddedClipsPageType.FollowableCategories -> {
                    embedded.currentPageType.value = EmbeddedClipsPageType.FollowableCategories(isForYou)
                }
                else -> {}
            }
        }
    }

    fun reloadDataForYou() {
        forYouState.reloadForYouData()
    }

    // When the delegate has not loaded anything yet (loadCount 0) the reload runs in a coroutine,
    // optionally after animating to page 1 (Following); otherwise it reloads directly and
    // scrollToFollowing has no effect.
    fun reloadDataFollowing(scrollToFollowing: Boolean) {
        if (model.embeddedClipsDelegate.loadCount == 0) {
            coroutineScope.launch {
                if (scrollToFollowing) parentPagerState.animateScrollToPage(1)
                forYouState.reloadFollowingData()
            }
        } else {
            forYouState.reloadFollowingData()
        }
    }

    // Both feeds load once when the switcher enters composition, without scrolling.
    LaunchedEffect(Unit) {
        reloadDataForYou()
        reloadDataFollowing(false)
    }

    // Nothing is taken before children scroll; afterwards the whole remaining offset, vertical
    // part included, is claimed whenever it has a horizontal part. For example, available (12, 3)
    // returns (12, 3), and (0, 5) returns Zero.
    val localNestedScrollConnection = remember {
        object :
            NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                return Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                return if (available.x == 0f) {
                    Offset.Zero
                } else {
                    available
                }
            }
        }
    }

    CompositionLocalProvider(LocalNestedScrollConnection provides localNestedScrollConnection) {
        Box(modifier = modifier.fillMaxSize()) {
            // Swiping is turned off only while the current page is a FollowableCategories page.
            HorizontalPager(
                state = parentPagerState,
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = noFollowableCategories || !isOnFollowableCategories
            ) { page ->
                when (val pageType = pageTypes[page]) {
                    is EmbeddedClipsPageType.ForYou -> StorytellerEmbeddedClipsLeaf(
                        Modifier.fillMaxSize(),
                        forYouState,
                        pageType,
                        true,
                        !noFollowingPage
                    )
                    is EmbeddedClipsPageType.Following -> {
                        // A local copy lets the delegated uiState be smart-cast to Content; any
                        // other state shows the loader in the indicator color.
                        val followingUiState = uiState
                        if (followingUiState is SwitcherViewModel.FollowingUiState.Content) {
                            ContentScreen(
                                content = followingUiState,
                                state = followingState,
                                modifier = Modifier.fillMaxSize(),
                                theme = null,
                                onRefresh = { reloadDataFollowing(false) }
                            )
                        } else {
                            LoadingScreen(Modifier.fillMaxSize(), indicatorColor)
                        }
                    }
                    is EmbeddedClipsPageType.FollowableCategories -> FollowableCategoriesScreen(
                        isForYou = pageType.isForYou,
                        model = model,
                        embedded = embedded,
                        forYouCurrentClip = forYouCurrentClip,
                        followingCurrentClip = followingCurrentClip,
                        categoryHeaderOffset = categoryHeaderOffset,
                        topInset = topInset,
                        delegate = delegate
                    )
                    else -> {}
                }
            }

            // The tabs are hidden on the followable-categories page; on other pages they sit below
            // the status bar and move with the header animation.
            if (!isOnFollowableCategories) {
                SwitcherTabs(
                    selectedIndex = rememberSelectedTabIndex(parentPagerState, pageTypes).value,
                    containerColor = indicatorColor,
                    enabled = !noFollowingPage,
                    category = followableCategoriesPage,
                    pagerState = parentPagerState,
                    modifier = Modifier
                        .statusBarsPadding()
                        .graphicsLayer(translationY = headerOffsetAnimation.value),
                    onTabClick = { index ->
                        coroutineScope.launch { parentPagerState.animateScrollToPage(index) }
                    }
                )
            }
        }
    }

    // Leaving composition clears any pending back request, so a later switcher does not act on it.
    DisposableEffect(Unit) {
        onDispose { embedded.backRequestSource.value = null }
    }
}

@Composable
private fun BoxScope.HeaderBackButton(
    modifier: Modifier = Modifier.padding(start = 8.dp),
    onBack: () -> Unit = { }
) {
    // The modifier goes on both the Box and the Icon, so the default start padding is applied at
    // both levels.
    Box(modifier = modifier.align(Alignment.CenterStart).wrapContentSize(), contentAlignment = Alignment.TopStart) {
        Icon(
            painter = painterResource(R.drawable.storyteller_ic_new_chevron_left),
            contentDescription = "Search",
            modifier = modifier
                .clickable(
                    onClick = { onBack() }
                )
                .size(48.dp),
            tint = Color.White,
        )
    }
}

@Composable
private fun ContentScreen(
    content: SwitcherViewModel.FollowingUiState.Content,
    state: StorytellerEmbeddedClipsState,
    modifier: Modifier = Modifier,
    theme: SettingsTheme?,
    onAction: (SettingsTheme.Behavior.Following.EmptyState.Action) -> Unit = {},
    onRefresh: () -> Unit = {},
) {
    // The effect is keyed on isEmpty, so onRefresh runs on entry if already empty and each time
    // the content turns empty again.
    LaunchedEffect(content.isEmpty) {
        if (content.isEmpty) {
            onRefresh()
        }
    }
    // Empty content shows the themed empty state; otherwise the following feed leaf is shown with
    // flags false and true.
    if (content.isEmpty) {
        EmptyContentScreen(modifier = modifier, onAction = onAction, theme = theme)
    } else {
        StorytellerEmbeddedClipsLeaf(
            modifier,
            state,
            EmbeddedClipsPageType.Following,
            false,
            true
        )
    }
}

@Composable
private fun CustomIndicator(
    items: List<CustomTabBounds>,
    progress: Float,
    gap: Dp = 28.dp,
    strokeWidth: Dp = 4.dp,
    color: Color = Color.Blue,
    modifier: Modifier = Modifier,
) {
    // Alpha starts at 0 and is set to 1 after the first composition, so the line fades in over 50
    // ms instead of showing at full alpha on the first frames, while the tab bounds are still at
    // their default of 0.
    var indicatorAlpha by remember { mutableStateOf(0f) }
    LaunchedEffect(Unit) { indicatorAlpha = 1f }
    val alphaAnimated by animateFloatAsState(
        indicatorAlpha,
        animationSpec = tween(50),
        label = "animation"
    )
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .offset(y = (-4).dp)
            .graphicsLayer(alpha = alphaAnimated)
    ) {
        // The gap argument is passed on as the indicator's length, not as a spacing.
        val (start, end) = calculateIndicatorPositions(gap, items, progress)
        drawLine(
            color = color,
            start = start,
            end = end,
            strokeWidth = strokeWidth.toPx(),
            cap = StrokeCap.Round
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun EmptyContentScreenPreview() {
    EmptyContentScreen(modifier = Modifier.fillMaxSize(), theme = null)
}

@Composable
private fun ErrorScreen(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {}
) {
    // A black surface with a single Retry button in the top-start corner, which calls onRetry.
    Surface(color = Color.Black) {
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            Button(onClick = onRetry) {
                Text("Retry")
            }
        }
    }
}

@Composable
private fun FollowableCategoriesScreen(
    isForYou: Boolean,
    model: SwitcherViewModel,
    embedded: EmbeddedClipsEvents,
    forYouCurrentClip: State<Clip>,
    followingCurrentClip: State<Clip>,
    categoryHeaderOffset: MutableState<Dp>,
    topInset: Dp,
    delegate: StorytellerSearchDelegate,
) {
    val density = LocalDensity.current
    val topInsetPx = with(density) { topInset.toPx() }
    // Scope and clip side both follow isForYou: true uses the for-you scope and clip, false uses
    // the following ones.
    val scope = if (isForYou) model.forYouScope else model.followingScope
    val clipState1 by embedded.categoryClip.collectAsState()
    // catState is rebuilt whenever either current clip changes; each rebuild also points the
    // search delegate at the matching scope's collection and resets catState to that side's
    // current clip.
    var catState by remember(forYouCurrentClip.value, followingCurrentClip.value) {
        delegate.collection = (if (isForYou) model.forYouScope else model.followingScope).collection
        mutableStateOf(if (isForYou) forYouCurrentClip.value else followingCurrentClip.value)
    }

    // Keyed on whether categoryClip is non-null, so it reruns only when that flips; a new non-null
    // clip arriving while one is already set does not replace catState.
    LaunchedEffect(clipState1 != null) {
        clipState1?.let { catState = it }
    }

    CategoryScreenEntryPoint(
        Modifier
            .padding(WindowInsets.statusBars.asPaddingValues())
            .fillMaxSize()
            .onGloballyPositioned {
                // Runs after each placement and stores the top inset in dp, since converting
                // topInsetPx back with the same density gives topInset again.
                categoryHeaderOffset.value = with(density) { topInsetPx.toDp() }
            },
        scope,
        catState,
        true
    )

    DisposableEffect(Unit) {
        onDispose {
        }
    }
}

@Composable
private fun LoadingScreen(
    modifier: Modifier,
    color: Color,
) {
    Surface(color = Color.Black) {
        // A centered progress spinner on black, tinted with the caller's color.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = color)
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun SwitcherHeaderPreview() {
    // Preview of the tab header alone; with default arguments enabled is false, so the indicator
    // stays under the first tab.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopCenter)
                .wrapContentHeight()
        ) {
            SwitcherTabs(
                selectedIndex = 0,
                containerColor = Color(0xFF1C62EB)
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SwitcherTabs(
    selectedIndex: Int,
    containerColor: Color = Color(0xFF1C62EB),
    enabled: Boolean = false,
    category: EmbeddedClipsPageType.FollowableCategories? = null,
    pagerState: PagerState = rememberPagerState(pageCount = { 2 }),
    indicatorOffset: Dp = 28.dp,
    modifier: Modifier = Modifier,
    onTabClick: (Int) -> Unit = {},
) {
    // The indicator math reads items[0] and items[1], so exactly two titles are expected here.
    val titles = listOf("For You", "Following")
    // Tab widths and x positions in pixels, keyed by tab index; offset is the Row's x inside the
    // Column, all filled in after layout.
    val widths = remember { mutableStateMapOf<Int, Int>() }
    val offsets = remember { mutableStateMapOf<Int, Float>() }
    val offset = remember { mutableFloatStateOf(0f) }
    val density = LocalDensity.current
    // Pager position mapped onto the two tabs, from 0 (first tab) to 1 (second tab)
    val offsetFromFirstPage = remember {
        // remember has no keys, so this lambda keeps the enabled and category values of the first
        // composition; only the pager reads are tracked.
        derivedStateOf {
            val position = pagerState.currentPage + pagerState.currentPageOffsetFraction
            when {
                // Disabled tabs pin the indicator to 0. Past the last tab with a category page
                // present it snaps to 0 for isForYou, else 1. Otherwise it is clamped: page 0 at
                // fraction 0.4 gives 0.4; page 1 at 0.5 with isForYou false gives 1.5, which is
                // past 1 and so becomes 1.
                !enabled -> 0f
                category != null && position > titles.lastIndex -> if (category.isForYou) 0f else 1f
                else -> position.coerceIn(0f, titles.lastIndex.toFloat())
            }
        }
    }

    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .onGloballyPositioned { offset.floatValue = it.positionInParent().x },
                verticalAlignment = Alignment.CenterVertically
            ) {
                titles.forEachIndexed { index, title ->
                    val isSelected = selectedIndex == index
                    Box(
                        modifier = Modifier
                            .wrapContentWidth()
                            .wrapContentHeight()
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                            .onGloballyPositioned {
                                // Measurements land here after each layout pass; the state maps
                                // trigger recomposition so the indicator picks up real bounds.
                                widths[index] = it.size.width
                                offsets[index] = it.positionInParent().x
                            }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onTabClick(index) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = title,
                            color = if (isSelected) Color.White else Color.White.copy(alpha = 0.6f),
                            fontSize = 16.sp
                        )
                    }
                }
            }

            // A tab not yet measured falls back to left 0 and width 0, which puts its center at
            // the Row's offset.
            val items = titles.indices.map { idx ->
                CustomTabBounds(
                    density.run { (offset.floatValue + (offsets[idx] ?: 0f)).toDp() },
                    density.run { (widths[idx]?.toFloat() ?: 0f).toDp() }
                )
            }

            // progress goes from 0 to 1 and is used to interpolate between the two tab centers.
            CustomIndicator(
                items = items,
                progress = offsetFromFirstPage.value,
                gap = indicatorOffset,
                strokeWidth = 4.dp,
                color = containerColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
            )
        }
    }
}

@Composable
private fun EmptyContentScreen(
    modifier: Modifier,
    onAction: (SettingsTheme.Behavior.Following.EmptyState.Action) -> Unit = {},
    theme: SettingsTheme?
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black), contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The icon URL comes from the dark or light theme according to system dark mode; a
            // null theme or any missing field leads to the bundled drawable.
            val icon = with(theme) {
                if (isSystemInDarkTheme()) {
                    this?.dark?.following?.emptyState?.iconUrl
                } else {
                    this?.light?.following?.emptyState?.iconUrl
                }
            }
            if (icon == null) {
                Image(
                    painter = painterResource(R.drawable.ic_for_you_switcher_empty_state_follow),
                    contentDescription = null,
                    modifier = Modifier
                        .size(120.dp)
                        .clearAndSetSemantics { },
                )
            } else {
                AsyncImage(
                    model = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(120.dp)
                        .clearAndSetSemantics { },
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
            // Title and subtitle fall back to built-in text when the theme or any part of its
            // empty-state path is null.
            Text(
                text = theme?.behavior?.following?.emptyState?.title ?: "You’re not following\nanything yet!",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 70.dp)
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = theme?.behavior?.following?.emptyState?.subtitle
                    ?: "Explore and follow what interests\nyou to fill this space with latest\ncontent.",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 70.dp)
            )
        }

        // The button shows only for a present action whose type is not NONE, and passes that
        // action to onAction.
        val action = theme?.behavior?.following?.emptyState?.action
        if (action != null && action.type != ActionTypeDto.NONE)
            Button(
                onClick = { onAction(action) },
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, end = 16.dp, bottom = 20.dp)
                    .height(48.dp)
            ) {
                Text(action.text)
            }
    }
}

/**
 * Watches every down on the element, counting a tap only when the pointer lifts or is cancelled
 * within interceptChildClick ms. Taps in the left fraction of the width pair into outsideOnClick
 * and all others into onClick. In each zone the second tap must start within tapTimeoutMillis of
 * the first. The two zones keep separate counters, so a left tap followed by a right tap never
 * pairs.
 */
internal fun Modifier.interceptPointerScreenRatio(
    enabled: Boolean = true,
    tapTimeoutMillis: Long = 500L,
    interceptChildClick: Long = 50L,
    fraction: Float = 0.2f,
    cornerComposeRatio: Float = 0.8f,
    onClick: () -> Unit,
    outsideOnClick: () -> Unit,
    cornerHeight: Dp,
): Modifier = then(
    composed {

        // Updated state lets the long-running gesture loop call the latest lambdas without
        // restarting it.
        val updatedOnClick = rememberUpdatedState(onClick)
        val updatedOutsideOnClick = rememberUpdatedState(outsideOnClick)
        val updatedEnabled = rememberUpdatedState(enabled)

        val cornerHeightPx = with(LocalDensity.current) { cornerHeight.toPx() }

        // Keyed on enabled, so toggling it restarts the loop; when disabled the block returns at
        // once and no taps are counted.
        pointerInput(Unit, updatedEnabled.value) {
            if (!updatedEnabled.value) return@pointerInput

            var windowStart = 0L
            var clickCount = 0
            var cornerClickWindowStart = 0L
            var cornerClickCount = 0

            awaitPointerEventScope {
                while (true) {
                    // requireUnconsumed = false counts downs that children already consumed, and
                    // nothing here consumes events, so children still receive them.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val now = SystemClock.elapsedRealtime()

                    // For example, a 1000 px wide element with fraction 0.2 treats x below 200 as
                    // the left zone.
                    val left = down.position.x < size.width * fraction

                    // t is non-null only when waitForUpOrCancellation returns an up within the
                    // timeout; a slower release, or a cancelled gesture that yields null, is not
                    // counted as a click.
                    val t = withTimeoutOrNull(interceptChildClick) {
                        waitForUpOrCancellation()
                    }
                    val wasClick = t != null

                    if (wasClick) {
                        // Outside part of the click
                        if (left) {
                            // Left-zone taps use tapTimeoutMillis as their pairing window, so
                            // the two taps must start within that time of each other. Otherwise
                            // this tap starts a fresh window.
                            if (now - cornerClickWindowStart > tapTimeoutMillis) {
                                // Example: the first left tap at 1000 ms sees a gap above 500 from
                                // start 0, so the count becomes 1 and the window starts at 1000; a
                                // tap at 1300 is within 500, the count reaches 2, and
                                // outsideOnClick fires.
                                cornerClickCount = 1
                                cornerClickWindowStart = now
                                continue
                            }

                            cornerClickCount++

                            if (cornerClickCount >= 2) {
                                // Both values are reset before the callback, so a third quick tap
                                // opens a new window instead of firing again.
                                cornerClickCount = 0
                                cornerClickWindowStart = 0
                                updatedOutsideOnClick.value()
                            }

                            continue
                        }
                        // Remaining area: a second tap within the timeout triggers onClick
                        if (now - windowStart > tapTimeoutMillis) {
                            clickCount = 1
                            windowStart = now
                            continue
                        }
                        clickCount++
                        if (clickCount >= 2) {
                            // Resetting windowStart to 0 makes the next tap start a fresh window,
                            // so three quick taps fire onClick once.
                            updatedOnClick.value()
                            clickCount = 0
                            windowStart = 0L
                        }
                    }
                }
            }
        }
    }
)

/**
 * Example at density 1: first tab left 40 and width 60 gives center 70, second tab left 140 and
 * width 100 gives center 190; progress 0.5 gives center 130, and a 28 dp indicator becomes a line
 * from 116 to 144 at half the canvas height.
 */
private fun DrawScope.calculateIndicatorPositions(
    indicatorWidth: Dp,
    items: List<CustomTabBounds>,
    progress: Float,
): Pair<Offset, Offset> {
    val indicatorWidthPx = indicatorWidth.toPx()
    val firstLeft = items[0].left.toPx()
    val firstWidth = items[0].width.toPx()
    val secondLeft = items[1].left.toPx()
    val center = lerp(firstWidth / 2 + firstLeft, items[1].width.toPx() / 2 + secondLeft, progress)
    val y = size.height / 2
    val halfWidth = indicatorWidthPx / 2
    return Pair(Offset(center - halfWidth, y), Offset(center + halfWidth, y))
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun rememberSelectedTabIndex(
    pagerState: PagerState,
    pageTypes: SnapshotStateList<EmbeddedClipsPageType>
): State<Int> {
    // Recomputed when the current page changes and clamped to pageTypes' last index, not to the
    // tab count; with the two initial pages, index 1 is the largest it can be.
    val selectedTabIndex = remember(pagerState.currentPage) {
        derivedStateOf { pagerState.currentPage.coerceAtMost(pageTypes.lastIndex) }
    }
    return selectedTabIndex // Use last valid page index
}
