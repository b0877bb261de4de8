/*
 * Computes the on-screen pixel size of an Image node and stores it in sizeAndCoordinates as an
 * outer size (with padding) and a content size. It first picks the natural size, using the
 * dark-mode dimensions when they are set and dark mode is active, and sums the padding. Then one
 * branch per resizing mode combines that natural size with the pixel frame from pxFramer and the
 * parent's constraints. Each branch checks the frame's max, fixed and min values in a set priority
 * order. Background and overlay nodes are sized last, because they read the final width and
 * height.
 */
package app.judo.sdk.ui.layout.composition.sizing

import android.content.Context
import app.judo.sdk.api.models.Image
import app.judo.sdk.api.models.MaxHeight
import app.judo.sdk.api.models.MaxWidth
import app.judo.sdk.api.models.ResizingMode
import app.judo.sdk.api.models.unboundedHeight
import app.judo.sdk.api.models.unboundedWidth
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.isDarkMode
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.Dimension
import app.judo.sdk.ui.layout.composition.Dimensions
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computeSingleNodeSize
import kotlin.math.max
import kotlin.math.min

/**
 * Writes its result into the receiver's sizeAndCoordinates and returns nothing. Callers read the
 * size from that property after the call.
 */
fun Image.computeSize(
    context: Context,
    treeNode: TreeNode,
    parentConstraints: Dimensions,
) {
    // px is nullable, so most frame checks below use safe calls; in those checks a missing px
    // means the frame check fails and the next case is tried.
    val px = pxFramer.getPixelFrame(context)
    // Only the horizontal sides are summed here. A missing padding block or side counts as 0, so
    // an image with only leading padding gets just that one value.
    val horizontalPadding =
        (padding?.leading?.let { Dp(it).toPx(context) } ?: 0f) +
            (padding?.trailing?.let { Dp(it).toPx(context) } ?: 0f)
    val verticalPadding =
        (padding?.top?.let { Dp(it).toPx(context) } ?: 0f) +
            (padding?.bottom?.let { Dp(it).toPx(context) } ?: 0f)
    // Width and height are chosen independently, so a dark-mode width can pair with a light-mode
    // height when only one dark dimension is set. With neither value set, the natural size is 0.
    val naturalWidth =
        when {
            this.darkModeImageWidth != null && context.isDarkMode(treeNode.appearance) -> {
                Dp(this.darkModeImageWidth!!).toPx(context)
            }

            this.imageWidth != null -> {
                Dp(this.imageWidth!!).toPx(context)
            }

            else -> {
                0f
            }
        }
    val naturalHeight =
        when {
            this.darkModeImageHeight != null && context.isDarkMode(treeNode.appearance) -> {
                Dp(this.darkModeImageHeight!!).toPx(context)
            }

            this.imageHeight != null -> {
                Dp(this.imageHeight!!).toPx(context)
            }

            else -> {
                0f
            }
        }

    // Size of the image content, excluding padding
    data class ContentDimensions(val width: Float, val height: Float)

    when (resizingMode) {
        ResizingMode.ORIGINAL -> {
            // ORIGINAL lays the image out at its natural size divided by resolution; a 300 px
            // natural width at resolution 3 gives 100 px of content.
            val unpaddedWidth = (naturalWidth / resolution)
            val unpaddedHeight =
                (naturalHeight / resolution)
            // Priority: finite max first, then infinite max, then fixed height, then min height,
            // else natural plus padding. Example: with max 200, natural 120 and padding 10, an
            // unbounded parent gives min(200, 130) = 130. A parent of 500 gives min(200, 500) =
            // 200, ignoring the natural size.
            val heightAndPadding =
                when {
                    px?.maxHeight is MaxHeight.Finite && parentConstraints.height is Dimension.Inf -> {
                        min((px.maxHeight as MaxHeight.Finite).value, unpaddedHeight + verticalPadding)
                    }

                    px?.maxHeight is MaxHeight.Finite && parentConstraints.height is Dimension.Value -> {
                        min(
                            (px.maxHeight as MaxHeight.Finite).value,
                            (parentConstraints.height as Dimension.Value).value,
                        )
                    }

                    // With an infinite max the image grows to fill a bounded parent but never
                    // drops below natural plus padding. With an unbounded parent the fallback 0
                    // leaves natural plus padding.
                    px?.maxHeight is MaxHeight.Infinite -> {
                        max(
                            unpaddedHeight + verticalPadding,
                            (parentConstraints.height as? Dimension.Value)?.value ?: 0f,
                        )
                    }

                    px?.height != null -> {
                        px.height!!
                    }

                    px?.minHeight != null -> {
                        // A min height only raises the size; natural 50 plus padding 10 with min
                        // 80 gives 80.
                        max(unpaddedHeight + verticalPadding, px.minHeight!!)
                    }

                    else -> {
                        unpaddedHeight + verticalPadding
                    }
                }
            // Mirrors the height logic, but the fixed and min width cases test this.frame and then
            // force-read px. They assume px is non-null whenever the frame has those values.
            val widthAndPadding =
                when {
                    px?.maxWidth is MaxWidth.Finite && parentConstraints.width is Dimension.Inf -> {
                        min((px.maxWidth as MaxWidth.Finite).value, unpaddedWidth + horizontalPadding)
                    }

                    px?.maxWidth is MaxWidth.Finite && parentConstraints.width is Dimension.Value -> {
                        min(
                            (px.maxWidth as MaxWidth.Finite).value,
                            (parentConstraints.width as Dimension.Value).value,
                        )
                    }

                    px?.maxWidth is MaxWidth.Infinite -> {
                        max(unpaddedWidth + horizontalPadding, (parentConstraints.width as? Dimension.Value)?.value ?: 0f)
                    }

                    this.frame?.width != null -> {
                        px!!.width!!
                    }

                    this.frame?.minWidth != null -> {
                        max(unpaddedWidth + horizontalPadding, px!!.minWidth!!)
                    }

                    else -> {
                        unpaddedWidth + horizontalPadding
                    }
                }
            // When the frame reports an unbounded axis, the computed widthAndPadding or
            // heightAndPadding is discarded for natural plus padding. The content size is always
            // the unpadded natural size, even when the outer size is clamped smaller.
            sizeAndCoordinates =
                sizeAndCoordinates.copy(
                    width =
                        if (this.frame.unboundedWidth()) {
                            unpaddedWidth + horizontalPadding
                        } else {
                            widthAndPadding
                        },
                    height =
                        if (this.frame.unboundedHeight()) {
                            unpaddedHeight + verticalPadding
                        } else {
                            heightAndPadding
                        },
                    contentWidth = unpaddedWidth,
                    contentHeight = unpaddedHeight,
                )
        }

        /**
         * STRETCH fills the available space whatever the image's aspect ratio. An unbounded parent
         * axis falls back to the natural size, so the image then keeps its own length on that
         * axis.
         */
        ResizingMode.STRETCH -> {
            val naturalWidthPx = naturalWidth
            val naturalHeightPx =
                naturalHeight
            val parentWidth =
                when (val w = parentConstraints.width) {
                    is Dimension.Inf -> naturalWidthPx
                    is Dimension.Value -> w.value
                }
            val parentHeight =
                when (val h = parentConstraints.height) {
                    is Dimension.Inf -> naturalHeightPx
                    is Dimension.Value -> h.value
                }
            // The frame is applied to the parent size, not to the image. A finite max caps the
            // parent size, an infinite max takes it, a fixed height replaces it, and a min height
            // only raises it.
            var height =
                when {
                    px?.maxHeight is MaxHeight.Finite -> {
                        min((px.maxHeight as MaxHeight.Finite).value, parentHeight)
                    }

                    px?.maxHeight is MaxHeight.Infinite -> {
                        parentHeight
                    }

                    px?.height != null -> {
                        px.height!!
                    }

                    px?.minHeight != null -> {
                        max(parentHeight, px.minHeight!!)
                    }

                    else -> {
                        parentHeight
                    }
                }
            var width =
                when {
                    px?.maxWidth is MaxWidth.Finite -> {
                        min((px.maxWidth as MaxWidth.Finite).value, parentWidth)
                    }

                    px?.maxWidth is MaxWidth.Infinite -> {
                        parentWidth
                    }

                    this.frame?.width != null -> {
                        px!!.width!!
                    }

                    this.frame?.minWidth != null -> {
                        max(parentWidth, px!!.minWidth!!)
                    }

                    else -> {
                        parentWidth
                    }
                }
            // The content size is the outer size minus padding. A 400 px parent with 16 px of
            // horizontal padding gives 384 px of content width.
            sizeAndCoordinates =
                sizeAndCoordinates.copy(
                    width = width,
                    height = height,
                    contentWidth = width - horizontalPadding,
                    contentHeight = height - verticalPadding,
                )
        }

        /**
         * TILE sizes its box like STRETCH, except that an unbounded parent axis falls back to 1 px
         * instead of the natural size. The tile pattern is not measured here.
         */
        ResizingMode.TILE -> {
            val parentWidth =
                when (val w = parentConstraints.width) {
                    is Dimension.Inf -> 1f
                    is Dimension.Value -> w.value
                }
            val parentHeight =
                when (val h = parentConstraints.height) {
                    is Dimension.Inf -> 1f
                    is Dimension.Value -> h.value
                }
            var height =
                when {
                    px?.maxHeight is MaxHeight.Finite -> {
                        min((px.maxHeight as MaxHeight.Finite).value, parentHeight)
                    }

                    px?.maxHeight is MaxHeight.Infinite -> {
                        parentHeight
                    }

                    px?.height != null -> {
                        px.height!!
                    }

                    px?.minHeight != null -> {
                        max(parentHeight, px.minHeight!!)
                    }

                    else -> {
                        parentHeight
                    }
                }
            var width =
                when {
                    px?.maxWidth is MaxWidth.Finite -> {
                        min((px.maxWidth as MaxWidth.Finite).value, parentWidth)
                    }

                    px?.maxWidth is MaxWidth.Infinite -> {
                        parentWidth
                    }

                    this.frame?.width != null -> {
                        px!!.width!!
                    }

                    this.frame?.minWidth != null -> {
                        max(parentWidth, px!!.minWidth!!)
                    }

                    else -> {
                        parentWidth
                    }
                }
            sizeAndCoordinates =
                sizeAndCoordinates.copy(
                    width = width,
                    height = height,
                    contentWidth = width - horizontalPadding,
                    contentHeight = height - verticalPadding,
                )
        }

        /**
         * SCALE_TO_FILL sizes the outer box like TILE (1 px fallback). It then scales the natural
         * aspect ratio to cover the content box.
         */
        ResizingMode.SCALE_TO_FILL -> {
            val naturalWidthPx = naturalWidth
            val naturalHeightPx =
                naturalHeight
            val parentWidth =
                when (val w = parentConstraints.width) {
                    is Dimension.Inf -> 1f
                    is Dimension.Value -> w.value
                }
            val parentHeight =
                when (val h = parentConstraints.height) {
                    is Dimension.Inf -> 1f
                    is Dimension.Value -> h.value
                }
            // parentHeightFrame and parentWidthFrame become the final outer size unchanged. The
            // fill calculation only affects the content size.
            val parentHeightFrame =
                when {
                    px?.maxHeight is MaxHeight.Finite -> {
                        min((px.maxHeight as MaxHeight.Finite).value, parentHeight)
                    }

                    px?.maxHeight is MaxHeight.Infinite -> {
                        parentHeight
                    }

                    px?.height != null -> {
                        px.height!!
                    }

                    px?.minHeight != null -> {
                        max(parentHeight, px.minHeight!!)
                    }

                    else -> {
                        parentHeight
                    }
                }
            val parentWidthFrame =
                when {
                    px?.maxWidth is MaxWidth.Finite -> {
                        min((px.maxWidth as MaxWidth.Finite).value, parentWidth)
                    }

                    px?.maxWidth is MaxWidth.Infinite -> {
                        parentWidth
                    }

                    this.frame?.width != null -> {
                        px!!.width!!
                    }

                    this.frame?.minWidth != null -> {
                        max(parentWidth, px!!.minWidth!!)
                    }

                    else -> {
                        parentWidth
                    }
                }
            val contentWidth = (parentWidthFrame - horizontalPadding)
            val contentHeight =
                (parentHeightFrame - verticalPadding)
            // The axis with the larger natural-to-content ratio is the one the image overflows, so
            // the other axis is matched. Example: natural 400x200 into content 100x100 gives 4 >=
            // 2, so fillHeight is 100 and fillWidth is 100 / (200/400) = 200.
            val fillSize =
                if (naturalWidthPx / contentWidth >= naturalHeightPx / contentHeight) {
                    val fillHeight = contentHeight
                    val fillWidth = fillHeight / (naturalHeightPx / naturalWidthPx)
                    ContentDimensions(width = fillWidth, height = fillHeight)
                } else {
                    val fillWidth = contentWidth
                    val fillHeight = naturalHeightPx / naturalWidthPx * fillWidth
                    ContentDimensions(width = fillWidth, height = fillHeight)
                }
            // For positive sizes the cover size is at least the content box on both axes, so the
            // min clips the content back to the box. In the 400x200 example the content becomes
            // 100x100.
            sizeAndCoordinates =
                sizeAndCoordinates.copy(
                    width = parentWidthFrame,
                    height = parentHeightFrame,
                    contentWidth = min(contentWidth, fillSize.width),
                    contentHeight = min(contentHeight, fillSize.height),
                )
        }

        ResizingMode.SCALE_TO_FIT -> {
            val naturalWidthPx = naturalWidth
            val naturalHeightPx =
                naturalHeight
            // Unbounded constraints fall back to a large placeholder size
            var parentWidth =
                when (val w = parentConstraints.width) {
                    is Dimension.Inf -> 10000f
                    is Dimension.Value -> w.value
                }
            var parentHeight =
                when (val h = parentConstraints.height) {
                    is Dimension.Inf -> 10000f
                    is Dimension.Value -> h.value
                }

            // Only when both axes are unbounded does the natural size replace the 10000
            // placeholders, so the image is laid out at its own size. With one bounded axis the
            // placeholder stays, and the bounded axis drives the fit.
            if (parentConstraints.width is Dimension.Inf && parentConstraints.height is Dimension.Inf) {
                parentWidth = naturalWidthPx
                parentHeight = naturalHeightPx
            }
            // The frame is applied to the available box before fitting. A fixed height here
            // replaces the parent height, which is why the outer height below can fall through to
            // parentHeight.
            parentHeight =
                when {
                    px?.maxHeight is MaxHeight.Finite -> {
                        min((px.maxHeight as MaxHeight.Finite).value, parentHeight)
                    }

                    px?.maxHeight is MaxHeight.Infinite -> {
                        parentHeight
                    }

                    px?.height != null -> {
                        px.height!!
                    }

                    px?.minHeight != null -> {
                        max(parentHeight, px.minHeight!!)
                    }

                    else -> {
                        parentHeight
                    }
                }
            // Unlike the other modes, the fixed and min width cases here read px directly rather
            // than testing this.frame first.
            parentWidth =
                when {
                    px?.maxWidth is MaxWidth.Finite -> {
                        min((px.maxWidth as MaxWidth.Finite).value, parentWidth)
                    }

                    px?.maxWidth is MaxWidth.Infinite -> {
                        parentWidth
                    }

                    px?.width != null -> {
                        px.width!!
                    }

                    px?.minWidth != null -> {
                        max(parentWidth, px.minWidth!!)
                    }

                    else -> {
                        parentWidth
                    }
                }
            val contentWidth = (parentWidth - horizontalPadding)
            val contentHeight =
                (parentHeight - verticalPadding)
            // The axis with the larger ratio is matched, so the other axis fits inside. Example:
            // natural 600x400 in content 300 wide with an unbounded height (10000) gives 2 >=
            // 0.04. fitWidth is 300 and fitHeight is 400/600 * 300 = 200.
            val fitSize =
                if (naturalWidthPx / contentWidth >= naturalHeightPx / contentHeight) {
                    val fitWidth = contentWidth
                    val fitHeight = naturalHeightPx / naturalWidthPx * fitWidth
                    ContentDimensions(width = fitWidth, height = fitHeight)
                } else {
                    val fitHeight = contentHeight
                    val fitWidth = contentHeight / (naturalHeightPx / naturalWidthPx)
                    ContentDimensions(width = fitWidth, height = fitHeight)
                }
            // Priority: min width, then an unbounded frame (hug the fitted image), then finite max
            // with a bounded parent, finite max alone, infinite max with a bounded parent, and
            // infinite max alone. Otherwise it uses parentWidth, which already holds any fixed
            // frame width set above.
            val width =
                when {
                    px?.minWidth != null -> {
                        max(fitSize.width + horizontalPadding, px.minWidth!!)
                    }

                    this.frame.unboundedWidth() -> {
                        fitSize.width + horizontalPadding
                    }

                    // With a finite max and a bounded parent, the box takes min(max, parent) even
                    // if the fitted image is smaller. The content then sits inside a larger box.
                    px?.maxWidth is MaxWidth.Finite && parentConstraints.width is Dimension.Value -> {
                        min((px.maxWidth as MaxWidth.Finite).value, (parentConstraints.width as Dimension.Value).value)
                    }

                    px?.maxWidth is MaxWidth.Finite -> {
                        min(fitSize.width + horizontalPadding, (px.maxWidth as MaxWidth.Finite).value)
                    }

                    // With an infinite max the box fills a bounded parent. With an unbounded
                    // parent it hugs the image, capped at parentWidth, which here is the
                    // placeholder or the natural width.
                    px?.maxWidth is MaxWidth.Infinite && parentConstraints.width is Dimension.Value -> {
                        max(fitSize.width + horizontalPadding, parentWidth)
                    }

                    px?.maxWidth is MaxWidth.Infinite -> {
                        min(fitSize.width + horizontalPadding, parentWidth)
                    }

                    else -> {
                        parentWidth
                    }
                }
            val height =
                when {
                    px?.minHeight != null -> {
                        max(fitSize.height + verticalPadding, px.minHeight!!)
                    }

                    this.frame.unboundedHeight() -> {
                        fitSize.height + verticalPadding
                    }

                    px?.maxHeight is MaxHeight.Finite && parentConstraints.height is Dimension.Value -> {
                        min((px.maxHeight as MaxHeight.Finite).value, (parentConstraints.height as Dimension.Value).value)
                    }

                    px?.maxHeight is MaxHeight.Finite -> {
                        min(fitSize.height + verticalPadding, (px.maxHeight as MaxHeight.Finite).value)
                    }

                    px?.maxHeight is MaxHeight.Infinite && parentConstraints.height is Dimension.Value -> {
                        max(fitSize.height + verticalPadding, parentHeight)
                    }

                    px?.maxHeight is MaxHeight.Infinite -> {
                        min(fitSize.height + verticalPadding, parentHeight)
                    }

                    else -> {
                        parentHeight
                    }
                }
            // The content size is the fitted image size without padding, so it can be smaller than
            // the outer size minus padding.
            sizeAndCoordinates =
                sizeAndCoordinates.copy(
                    width = width,
                    height = height,
                    contentWidth = fitSize.width,
                    contentHeight = fitSize.height,
                )
        }
    }
    // Background and overlay are measured against the image's final outer size. They must run
    // after sizeAndCoordinates is assigned, and the safe calls skip them when they are absent.
    background?.node?.computeSingleNodeSize(
        context,
        treeNode,
        sizeAndCoordinates.width,
        sizeAndCoordinates.height,
    )
    overlay?.node?.computeSingleNodeSize(
        context,
        treeNode,
        sizeAndCoordinates.width,
        sizeAndCoordinates.height,
    )
}
