package com.torsano.ui.compose.components.tiles

import android.view.Gravity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest

import com.torsano.R
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.domain.entities.thumbnails.ThumbnailSize
import com.torsano.ui.common.bounceClick
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.gravityToTitleAlignment
import com.torsano.ui.compose.components.chips.LiveChip
import com.torsano.ui.compose.components.chips.UnreadChip

import kotlinx.coroutines.launch

@Composable
fun StorytellerSquareTile(
    modifier: Modifier = Modifier,
    id: String,
    url: Thumbnails,
    title: String,
    isLive: Boolean,
    isMuted: Boolean,
    isUnread: Boolean,
    showLiveChip: Boolean,
    theme: UiTheme.Theme,
    isDark: Boolean,
    isPlaceholder: Boolean,
    onTileClicked: () -> Unit,
    isHighlighted: Boolean,
    isPinned: Boolean,
    gradientHeights: MutableMap<String, Float>,
    showUnreadChip: Boolean,
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // Height is reset to 0.dp for each new url, so a new url is first requested at SMALL size
    // until it has been measured.
    var tileHeight by remember(url) { mutableStateOf(0.dp) }
    val aspectRatio = SQUARE_TILE_ASPECT_RATIO
    val tileRadius = theme.primitives.cornerRadius.dp
    val retries = remember(url) { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    // Focus state is not keyed on url, so it survives a change of thumbnail on the same tile.
    val (isFocused, setFocus) = remember { mutableStateOf(false) }
    val shouldClickAnimate = !isPlaceholder

    Box(
        modifier =
            modifier
                .wrapContentSize()
                .aspectRatio(aspectRatio)
                .clip(RoundedCornerShape(tileRadius))
                .background(Color.Transparent)
                .onGloballyPositioned {
                    // The height arrives in pixels and is stored in dp so it can be compared
                    // against the dp thresholds in getThumbnailSize.
                    tileHeight = with(density) { it.size.height.toDp() }
                }
                .onFocusChanged { setFocus(it.isFocused) }
                .then(
                    if (isFocused) {
                        // A 2dp border is drawn only while the tile is focused, so non-touch
                        // navigation has a visible target.
                        Modifier.border(
                            2.dp,
                            if (theme.isDark) {
                                Color.White
                            } else {
                                Color.Black
                            },
                        )
                    } else {
                        Modifier
                    },
                )
                .bounceClick(shouldClickAnimate, url, onTileClicked)
                .semantics(mergeDescendants = false) {
                    this.contentDescription =
                        calculateContentDescription(
                            title,
                            isLive,
                            isMuted,
                            isUnread,
                            isHighlighted,
                        )
                },
        contentAlignment = Alignment.TopStart,
    ) {
        // Changing retries rebuilds this whole subtree, which starts a fresh image load. Because
        // retries is remembered per url, the count resets to 0 when the url changes.
        key(retries.intValue) {
            // In previews and inspection mode, a bundled drawable is shown instead of loading a
            // thumbnail over the network.
            if (!LocalInspectionMode.current) {
                if (isPlaceholder) {
                    SquarePlaceholderTile(
                        theme = theme,
                        isDark = isDark,
                    )
                } else {
                    // The request is rebuilt when the measured height changes. On the first pass
                    // tileHeight is still 0.dp, so a SMALL thumbnail is requested. Once layout
                    // reports the real height, a larger size may be requested.
                    val imageRequest =
                        remember(url, tileHeight) {
                            ImageRequest.Builder(context = context)
                                .data(url.getThumbnail(getThumbnailSize(tileHeight)))
                                .crossfade(300)
                                .build()
                        }
    
                    // This gradient stays visible behind the image while it loads and crossfades
                    // in over 300 ms.
                    val alternateGradient =
                        if (isDark) {
                            Brush.verticalGradient(placeholderImageDarkGradient)
                        } else {
                            Brush.verticalGradient(placeholderImageLightGradient)
                        }
    
                    SubcomposeAsyncImage(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .clip(
                                    RoundedCornerShape(tileRadius),
                                )
                                .background(alternateGradient),
                        model = imageRequest,
                        contentDescription = null,
                        success = {
                            SubcomposeAsyncImageContent()
                        },
                        error = {
                            SquarePlaceholderTile(
                                theme = theme,
                                isDark = isDark,
                            )
                        },
                        onError = {
                            if (retries.intValue < 2) {
                                // The increment runs in the composition's coroutine scope instead
                                // of directly inside Coil's error callback.
                                scope.launch {
                                    retries.intValue += 1
                                }
                            }
                        },
                    )
                    Success(
                        id = id,
                        imageHeights = gradientHeights,
                        theme = theme,
                        title = title,
                        tileRadius = tileRadius,
                        isUnread = isUnread,
                        isMuted = isMuted,
                        isLive = isLive,
                        showUnreadChip = showUnreadChip,
                        showLiveChip = showLiveChip,
                        isPinned = isPinned,
                    )
                }
            } else {
                if (isPlaceholder) {
                    SquarePlaceholderTile(
                        theme = theme,
                        isDark = isDark,
                    )
                } else {
                    // The image carries no semantics, so screen readers use only the description
                    // set on the outer tile.
                    Image(
                        painter = painterResource(id = R.drawable.storyteller_im_compose_preview),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clearAndSetSemantics { },
                        contentScale = ContentScale.Crop,
                    )
                    Success(
                        id = id,
                        imageHeights = gradientHeights,
                        theme = theme,
                        title = title,
                        tileRadius = tileRadius,
                        isUnread = isUnread,
                        isMuted = isMuted,
                        isLive = isLive,
                        showUnreadChip = showUnreadChip,
                        showLiveChip = showLiveChip,
                        isPinned = isPinned,
                    )
                }
            }
        }
    }
}

@Composable
private fun Success(
    id: String,
    imageHeights: MutableMap<String, Float>,
    theme: UiTheme.Theme,
    title: String,
    tileRadius: Dp,
    isUnread: Boolean,
    isMuted: Boolean,
    isLive: Boolean,
    showUnreadChip: Boolean,
    showLiveChip: Boolean,
    isPinned: Boolean,
) {
    // Without a key, these values are fixed at first composition. A later theme change does not
    // update them for this tile.
    val showTitle = remember { theme.tiles.title.show }
    val tilePadding = remember { theme.tiles.rectangularTile.padding.dp }
    // The title height is kept per id in the shared map. A tile that leaves and re-enters
    // composition then starts with its last measured gradient height instead of 0.
    val imageHeight =
        remember(id) { mutableFloatStateOf(imageHeights[id] ?: 0f) }
    // The current value is written back on every composition, so the map tracks the latest
    // measured height for this id.
    imageHeights[id] = imageHeight.floatValue
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        TitleGradient(
            boxScope = this,
            title = title,
            showTitle = showTitle,
            tileRadius = tileRadius,
            imageHeight = imageHeight.floatValue,
        )
        // 0.666666f is the same width-to-height ratio as SQUARE_TILE_ASPECT_RATIO, written as a
        // literal.
        Box(
            modifier = Modifier.aspectRatio(0.666666f).padding(tilePadding),
        ) {
            if (theme.tiles.chip.show) {
                // The 0x30 bits are cleared before comparing. Only a value that then equals
                // Gravity.START or Gravity.END exactly picks that side. Anything else, including
                // unset bits, centres the chip.
                val chipAlignment = theme.tiles.rectangularTile.chip.alignment and 0x30.inv()
                val gravityToAlignment =
                    when (chipAlignment) {
                        Gravity.START -> {
                            Alignment.TopStart
                        }

                        Gravity.END -> {
                            Alignment.TopEnd
                        }

                        else -> {
                            Alignment.TopCenter
                        }
                    }
                if (!isUnread && !isMuted && isLive && !isPinned && showUnreadChip) {
                    UnreadChip(
                        modifier =
                            Modifier.align(
                                alignment = gravityToAlignment,
                            ),
                        theme = theme,
                    )
                }
                // Both chips use the same alignment, so when both conditions hold they are drawn
                // at the same spot.
                if (isUnread || showLiveChip) {
                    LiveChip(
                        modifier =
                            Modifier.align(
                                alignment = gravityToAlignment,
                            ),
                        theme = theme,
                        isLive = isLive || showLiveChip,
                        isMuted = isMuted,
                    )
                }
            }
            if (title.isNotEmpty() && showTitle) {
                Text(
                    modifier =
                        Modifier
                            .onGloballyPositioned(
                                onGloballyPositioned = {
                                    imageHeight.floatValue = it.size.height + tilePadding.value
                                },
                            )
                            .align(
                                Alignment.BottomCenter,
                            )
                            .fillMaxWidth(),
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style =
                        TextStyle(
                            color = Color(theme.tiles.rectangularTile.title.textColor),
                            fontSize = theme.tiles.title.titleSize.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily =
                                getFontFamily(
                                    theme.font,
                                    ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD,
                                ),
                            lineHeight = theme.tiles.title.lineHeight.sp,
                            textAlign = theme.tiles.title.alignment.gravityToTitleAlignment,
                        ),
                )
            }
        }
    }
}

@Composable
fun SquarePlaceholderTile(
    theme: UiTheme.Theme,
    isDark: Boolean,
) {
    val showTitle = theme.tiles.title.show
    val alternateGradient =
        if (isDark) {
            Brush.verticalGradient(placeholderImageDarkGradient)
        } else {
            Brush.verticalGradient(placeholderImageLightGradient)
        }
    // This uses the same masking as the chip alignment. Only an exact START or END after masking
    // moves the bars off centre.
    val gravity =
        theme.tiles.title.alignment and
            0x30.inv()
    Box(
        modifier =
            Modifier
                .aspectRatio(0.666666f)
                .clip(
                    RoundedCornerShape(theme.primitives.cornerRadius.dp),
                )
                .background(alternateGradient)
                .padding(horizontal = 10.dp, vertical = 9.dp),
    ) {
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment =
                when (gravity) {
                    Gravity.START -> Alignment.Start
                    Gravity.END -> Alignment.End
                    else -> Alignment.CenterHorizontally
                },
        ) {
            // With titles hidden, the placeholder is just the gradient box with no bars.
            if (showTitle) {
                TitlePlaceholder(
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                    theme = theme,
                    isDark = isDark,
                )
                // The second bar is 53% of the width, so the two bars read like a full line
                // followed by a shorter one.
                TitlePlaceholder(
                    modifier =
                        Modifier
                            .fillMaxWidth(0.53f),
                    theme = theme,
                    isDark = isDark,
                )
            }
        }
    }
}

@Composable
fun TitlePlaceholder(
    modifier: Modifier,
    theme: UiTheme.Theme,
    isDark: Boolean,
) {
    Box(
        modifier =
            modifier.background(
                color = if (!isDark) Color.White else Color(0x1AFFFFFF),
                shape = RoundedCornerShape(120.dp),
            )
                .layout { measurable, constraints ->
                    // Placeholder bar is as tall as one line of the tile title
                    val barHeight = theme.tiles.title.lineHeight.sp.roundToPx()
                    // Height is forced to exactly one line height, and width still follows the
                    // incoming constraints. For example, a lineHeight of 20sp at density 2 gives a
                    // 40px bar.
                    val placeable =
                        measurable.measure(constraints.copy(minHeight = barHeight, maxHeight = barHeight))
                    layout(placeable.width, placeable.height) {
                        placeable.placeRelative(0, 0)
                    }
                },
    )
}

@Composable
private fun TitleGradient(
    boxScope: BoxScope,
    title: String,
    showTitle: Boolean,
    tileRadius: Dp,
    imageHeight: Float,
) {
    // imageHeight is treated as pixels here and converted to dp for the gradient box.
    val gradientHeight = with(LocalDensity.current) { imageHeight.toDp() }
    // A zero height means the title has not been measured yet. The gradient is skipped until the
    // title's first layout sets a height.
    if (title.isNotEmpty() && showTitle && imageHeight != 0f) {
        boxScope.run {
            Box(
                modifier =
                    Modifier
                        .height(gradientHeight)
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(
                            brush =
                                Brush.verticalGradient(
                                    colors =
                                        listOf(
                                            Color.Transparent,
                                            Color.Black.copy(0.8f),
                                        ),
                                ),
                            shape =
                                RoundedCornerShape(
                                    bottomStart = tileRadius,
                                    bottomEnd = tileRadius,
                                ),
                        ),
            )
        }
    }
}

/**
 * Thresholds are in dp: under 300 gives SMALL, 300 up to but not including 400 gives MEDIUM, and
 * 400 or more gives LARGE. For example, a 200dp-wide tile at a 2/3 ratio is 300dp tall and gets
 * MEDIUM.
 */
fun getThumbnailSize(height: Dp): ThumbnailSize = when {
    height < 300f.dp -> ThumbnailSize.SMALL
    height < 400f.dp -> ThumbnailSize.MEDIUM
    else -> ThumbnailSize.LARGE
}

/**
 * This is width divided by height, so the tile is 1.5 times as tall as it is wide.
 */
const val SQUARE_TILE_ASPECT_RATIO = 2f / 3f
