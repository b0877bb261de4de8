/*
 * Draws circular story tiles in Compose: a round image inside a colored ring, with an optional
 * two-line title below it and an optional live chip over the circle's bottom edge.
 * StorytellerRoundTile turns the read, unread, live, highlighted and placeholder flags into
 * indicator flags. From those it picks the ring color and width, text styles and gradients, then
 * places the circle, title and chip with a ConstraintLayout. LiveChip, Title and TitlePlaceholder
 * are its private parts, and RoundPlaceholderTile fills the circle when the image fails to load. A
 * failed load bumps a retry key, which rebuilds the tile content and sends a fresh image request.
 */
package com.torsano.ui.compose.components.tiles

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.torsano.R
import com.torsano.common.getDimenImage
import com.torsano.common.getProfileImage
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.bounceClick
import com.torsano.ui.compose.getFontFamily
import com.torsano.ui.compose.gravityToTitleAlignment
import kotlinx.coroutines.launch
import kotlin.comparisons.maxOf

/**
 * Gradient circle used as the error content of the tile image. Padding comes before the clip, so
 * the gap lies outside the circle, and aspectRatio(1f) keeps it round whatever width the parent
 * gives.
 */
@Composable
fun RoundPlaceholderTile(
    padding: Dp,
    gradient: Brush,
) {
    Box(
        modifier = Modifier
            .padding(padding)
            .clip(CircleShape)
            .aspectRatio(1.0f)
            .background(gradient).focusable(false),
    )
}

/**
 * isPlaceholder overrides the other flags. It turns off every indicator, the click and the chip,
 * and draws gradient shapes in place of the image, the ring color and the title.
 */
@Composable
fun StorytellerRoundTile(
    modifier: Modifier = Modifier,
    profileImage: String,
    title: String,
    isUnread: Boolean,
    isRead: Boolean,
    isHighlighted: Boolean,
    isLive: Boolean,
    isPlaceholder: Boolean,
    isDark: Boolean,
    theme: com.torsano.domain.entities.theme.builders.UiTheme.Theme,
    onClick: () -> Unit = {},
    showDescription: Boolean,
) {
    // Changing this key recreates the tile content and reloads the image
    var retryKey by remember(profileImage) { mutableIntStateOf(0) }
    val circularTileTheme = theme.tiles.circularTile
    // All three indicator flags are false for placeholders. Example: isUnread=false, isRead=true,
    // isLive=false gives unreadIndicator=false and liveIndicator=true, so the ring takes the
    // chip's read background color and the chip appears if the theme shows chips.
    val unreadIndicator = !isPlaceholder && (isUnread || isLive)
    val highlightIndicator = !isPlaceholder && isHighlighted
    val liveIndicator = !isPlaceholder && (isRead || isLive)
    val showChip = theme.tiles.chip.show

    val localContext = LocalContext.current
    var hasFocus by remember { mutableStateOf(false) }

    // Unread or live tiles use the unread border width; all others, placeholders included, use the
    // read width.
    val borderWidth = if (unreadIndicator) circularTileTheme.unreadBorderWidth.dp else circularTileTheme.readBorderWidth.dp
    // Picks the ring color in priority order: live-chip colors when liveIndicator or
    // highlightIndicator is set (the unread variant if unreadIndicator is also true), then the
    // unread indicator colors, then the read indicator color. Example: isUnread=true with every
    // other flag false skips the first branch and lands on unreadIndicatorColor.
    val circleBackground = if (liveIndicator || highlightIndicator) {
        if (unreadIndicator) {
            RoundTileBackground(
                color = Color(circularTileTheme.liveChip.unreadBackgroundColor),
                gradient = circularTileTheme.liveChip.unreadBackgroundGradient,
            )
        } else {
            RoundTileBackground(Color(circularTileTheme.liveChip.readBackgroundColor), null)
        }
    } else if (unreadIndicator) {
        RoundTileBackground(
            color = Color(circularTileTheme.unreadIndicatorColor),
            gradient = circularTileTheme.unreadIndicatorGradient,
        )
    } else {
        RoundTileBackground(Color(circularTileTheme.readIndicatorColor), null)
    }

    // Inset between the ring and the image, applied as padding on the image inside the bordered
    // circle; the error placeholder uses the same value.
    val contourSize = 5.dp
    val circleTitleSpacing = 2.dp

    val titleSize = theme.tiles.title.lineHeight.sp
    val titleTextSize = theme.tiles.title.titleSize

    val descriptionSize = 14.sp

    val chipTextSize = 11.sp

    // Keys on isUnread itself, not unreadIndicator. A live tile that is not unread therefore gets
    // the read text color, while LiveChip, which receives unreadIndicator, paints it the unread
    // background.
    val textColor = Color(if (isUnread) circularTileTheme.liveChip.unreadTextColor else circularTileTheme.liveChip.readTextColor)

    val textGravity = theme.tiles.title.alignment
    val textGravityFinal = textGravity.gravityToTitleAlignment

    // In inspection mode no custom font is loaded, so the title style uses the default family.
    val font = if (LocalInspectionMode.current) {
        null
    } else {
        getFontFamily(theme.font, ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.BOLD)
    }

    // The title color follows the same unread or highlight state as the ring; line height and font
    // size both come from the theme in sp.
    val textStyle =
        TextStyle(
            color = if (unreadIndicator || highlightIndicator) Color(circularTileTheme.title.unreadTextColor) else Color(circularTileTheme.title.readTextColor),
            fontSize = titleTextSize.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = font,
            lineHeight = titleSize,
        )

    val chipFont = getFontFamily(theme.font, ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight.MEDIUM)

    val chipTextStyle =
        TextStyle(
            color = textColor,
            fontSize = chipTextSize,
            fontWeight = FontWeight.Medium,
            fontFamily = chipFont,
            lineHeight = descriptionSize,
        )

    // The placeholder gradients follow the isDark parameter, while the focus border below follows
    // theme.isDark.
    val titlePlaceholderBrush = Brush.horizontalGradient(
        colors = if (isDark) placeholderTitleDarkGradient else placeholderTitleLightGradient,
    )

    val imagePlaceholderBrush = Brush.verticalGradient(
        colors = if (isDark) placeholderImageDarkGradient else placeholderImageLightGradient,
    )
    val showTitle = theme.tiles.title.show
    val showDesc = showDescription

    // Lets the image's onError callback increment retryKey from outside composition.
    val coroutineScope = rememberCoroutineScope()

    // The description is recomputed only when title, isUnread, isHighlighted, isRead or showDesc change.
    val contentDescription = remember(title, isUnread, isHighlighted, isRead, showDesc) {
        calculateContentDescription(title, isUnread, isHighlighted, isRead, showDesc)
    }

    val titleGravity = theme.tiles.title.alignment

    // Used only by the title placeholder; the real title aligns by textGravityFinal.
    val textAlignment = titleGravity.gravityToHorizontalAlignment

    // Focus is tracked here to draw a 2dp border, white on dark themes and black otherwise; the
    // inner elements all set focusable(false). bounceClick is disabled for placeholders.
    Box(
        modifier = modifier
            .onFocusChanged { focusState -> hasFocus = focusState.isFocused }
            .then(
                if (hasFocus) Modifier.border(2.dp, if (theme.isDark) Color.White else Color.Black) else Modifier,
            )
            .bounceClick(
                isButtonEnabled = !isPlaceholder,
                onClick = onClick,
                profileImage = profileImage,
            )
            .wrapContentSize(),
    ) {
        // When retryKey changes, everything inside is disposed and composed again, including the
        // remembered ImageRequest, so the image loads anew. retryKey returns to 0 whenever
        // profileImage changes.
        key(retryKey) {
            ConstraintLayout(
                modifier = Modifier.fillMaxSize().focusable(false),
            ) {
                val (circle, chip, titleRef) = createRefs()

                // Placeholders get a gradient ring; real tiles get the solid ring from
                // borderCircleBackground.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .then(
                            if (isPlaceholder) Modifier.border(borderWidth, imagePlaceholderBrush, CircleShape) else Modifier.borderCircleBackground(
                                borderWidth,
                                circleBackground,
                            ),
                        )
                        .constrainAs(circle) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // The circle sits 2dp above the title, and the title links its top to
                            // the circle's bottom.
                            bottom.linkTo(titleRef.top, margin = circleTitleSpacing)
                        }
                        .focusable(false),
                ) {
                    // Previews show a bundled drawable instead of loading profileImage.
                    if (LocalInspectionMode.current && !isPlaceholder) {
                        Image(
                            painter = painterResource(id = R.drawable.storyteller_im_compose_preview),
                            contentDescription = title,
                            modifier = Modifier
                                .padding(contourSize)
                                .focusable(false)
                                .clip(CircleShape)
                                .aspectRatio(1.0f)
                                .background(imagePlaceholderBrush),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Remembered per profileImage, so recompositions reuse the request; the
                        // 300 ms crossfade fades the loaded image in over the gradient background.
                        val imgRequest = remember(profileImage) {
                            ImageRequest.Builder(localContext)
                                .data(getProfileImage(profileImage))
                                .crossfade(300)
                                .build()
                        }

                        // On failure the gradient circle is shown and onError schedules
                        // retryKey++, which recreates the keyed block above and starts a new
                        // request.
                        SubcomposeAsyncImage(
                            model = imgRequest,
                            contentDescription = contentDescription,
                            modifier = Modifier
                                .padding(contourSize)
                                .clip(CircleShape)
                                .aspectRatio(1.0f)
                                .background(imagePlaceholderBrush)
                                .focusable(false),
                            success = { SubcomposeAsyncImageContent() },
                            error = { RoundPlaceholderTile(contourSize, imagePlaceholderBrush) },
                            onError = { coroutineScope.launch { retryKey++ } },
                            contentScale = ContentScale.Crop,
                        )
                    }
                }

                // With the theme's title flag off, neither the title nor its placeholder is
                // composed.
                if (showTitle) {
                    val titleModifier = Modifier
                        .constrainAs(titleRef) {
                            top.linkTo(circle.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .focusable(false)
                    if (isPlaceholder) {
                        TitlePlaceholder(
                            modifier = titleModifier,
                            lineHeight = titleSize,
                            fontSize = titleTextSize.sp,
                            brush = titlePlaceholderBrush,
                            horizontalAlignment = textAlignment,
                        )
                    } else {
                        Title(
                            modifier = titleModifier,
                            text = title,
                            textAlign = textGravityFinal,
                            style = textStyle,
                        )
                    }
                }

                // The chip needs a non-placeholder tile, liveIndicator and the theme's chip flag.
                // It is centered horizontally on the circle, with its bottom on the circle's
                // bottom edge.
                if (!isPlaceholder && liveIndicator && showChip) {
                    LiveChip(
                        modifier = Modifier
                            .constrainAs(chip) {
                                bottom.linkTo(circle.bottom)
                                start.linkTo(circle.start)
                                end.linkTo(circle.end)
                            }
                            .focusable(false),
                        isUnread = unreadIndicator,
                        style = chipTextStyle,
                        theme = theme,
                    )
                }
            }
        }
    }
}

/**
 * Uses the theme's unread or read chip image when one is set for the current state, otherwise a
 * text chip. In the text chip the 3dp border in the list background color is outermost, then 1dp
 * padding, then the filled circle, then inner padding, so a band of the list background separates
 * the chip from the tile ring.
 */
@Composable
private fun LiveChip(modifier: Modifier = Modifier, isUnread: Boolean, style: TextStyle, theme: UiTheme.Theme) {
    val liveChip = theme.tiles.circularTile.liveChip

    if (liveChip.unreadImage != null && isUnread) {
        AsyncImage(
            model = getDimenImage(liveChip.unreadImage),
            contentDescription = "Story is Live",
            modifier = modifier,
            contentScale = ContentScale.None,
        )
    } else if (liveChip.readImage != null && !isUnread) {
        AsyncImage(
            model = getDimenImage(liveChip.readImage),
            contentDescription = "Story is Live and Read",
            modifier = modifier,
            contentScale = ContentScale.None,
        )
    } else {
        Text(
            text = "LIVE",
            modifier = modifier
                .border(3.dp, Color(theme.lists.backgroundColor), CircleShape)
                .padding(1.dp)
                .composed {
                    val chipTheme = theme.tiles.circularTile.liveChip
                    background(
                        if (isUnread) Color(chipTheme.unreadBackgroundColor) else Color(chipTheme.readBackgroundColor),
                        CircleShape,
                    )
                }
                .padding(horizontal = 9.dp, vertical = 3.5.dp).clearAndSetSemantics { },
            textAlign = TextAlign.Center,
            style = style,
        )
    }
}

/**
 * minLines and maxLines are both 2, so a one-line title still takes two lines of height and longer
 * ones end with an ellipsis. Semantics are cleared, leaving the image's contentDescription for
 * accessibility; previews use the Material color scheme.
 */
@Composable
private fun Title(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign,
    style: TextStyle,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .clearAndSetSemantics { }
                .focusable(false),
            color = if (LocalInspectionMode.current) MaterialTheme.colorScheme.onSurface else style.color,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = style,
        )
    }
}

/**
 * Two gradient bars at 80% and 50% width. Each is max(lineHeight, fontSize) tall, and the top
 * padding comes after height, so it eats into that height. Example: lineHeight 20sp and fontSize
 * 16sp at font scale 1 give 20dp bars, painted 15dp and 17dp tall.
 */
@Composable
private fun TitlePlaceholder(
    modifier: Modifier = Modifier,
    lineHeight: TextUnit,
    fontSize: TextUnit,
    brush: Brush,
    horizontalAlignment: Alignment.Horizontal,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(with(LocalDensity.current) { maxOf(lineHeight.toDp(), fontSize.toDp()) })
                .padding(top = 5.dp)
                .background(
                    brush,
                    CircleShape,
                )
                .clip(CircleShape).focusable(false),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .height(with(LocalDensity.current) { maxOf(lineHeight.toDp(), fontSize.toDp()) })
                .padding(top = 3.dp)
                .background(
                    brush,
                    CircleShape,
                ).focusable(false),
        )
    }
}

/**
 * Only the color of the RoundTileBackground is drawn, as a solid circular border of the given
 * width.
 */
private fun Modifier.borderCircleBackground(width: Dp, background: RoundTileBackground): Modifier =
    composed {
        border(width, background.color, CircleShape)
    }

/**
 * Clears the Gravity.TOP bits and matches what is left: START gives Start, END gives End, anything
 * else, CENTER included, gives CenterHorizontally. Example: Gravity.TOP or Gravity.START reduces
 * to Gravity.START and gives Alignment.Start.
 */
val Int.gravityToHorizontalAlignment: Alignment.Horizontal
    get() = when (this and Gravity.TOP.inv()) {
        Gravity.START -> Alignment.Start
        Gravity.END -> Alignment.End
        else -> Alignment.CenterHorizontally
    }
