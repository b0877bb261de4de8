/*
 * Sizes a Spacer node from its parent's constraints and its pixel frame, then stores the result in
 * sizeAndCoordinates. The spacer grows only along its parent stack's axis: in an HStack it takes
 * the offered width, in a VStack the offered height, or 10 dp when that axis is unbounded, while
 * the other axis starts at zero. Frame limits are applied afterwards, and positioning is handed to
 * the shared frame alignment helper.
 */
package app.judo.sdk.ui.layout.composition.sizing

import android.content.Context
import app.judo.sdk.api.models.HStack
import app.judo.sdk.api.models.MaxHeight
import app.judo.sdk.api.models.MaxWidth
import app.judo.sdk.api.models.Spacer
import app.judo.sdk.api.models.VStack
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.Dimension
import app.judo.sdk.ui.layout.composition.Dimensions
import app.judo.sdk.ui.layout.composition.setFrameAlignment
import app.judo.sdk.ui.layout.composition.TreeNode
import kotlin.math.max
import kotlin.math.min

fun Spacer.computeSize(context: Context, treeNode: TreeNode, parentConstraints: Dimensions) {
    val frame = pxFramer.getPixelFrame(context)
    var width = if (parentConstraints.width is Dimension.Value &&
        treeNode.parent?.value is HStack) {
        parentConstraints.width.value
    } else if (parentConstraints.width is Dimension.Inf &&
        treeNode.parent?.value is HStack) {
        // With no finite width to fill, the spacer takes 10 dp converted to pixels instead.
        Dp(10.0F).toPx(context)
    } else {
        0.0F
    }

    var height = if (parentConstraints.height is Dimension.Value &&
        treeNode.parent?.value is VStack) {
        parentConstraints.height.value
    } else if (parentConstraints.height is Dimension.Inf &&
        treeNode.parent?.value is VStack)  {
        Dp(10.0F).toPx(context)
    } else {
        0.0F
    }

    // Only the first matching rule applies: a finite max height caps the height (offered 300 px
    // with max 120 px gives 120 px), so a fixed height or min height is ignored whenever any max
    // height is set.
    if (frame?.maxHeight is MaxHeight.Finite) {
        height = min(frame.maxHeight.value, height)
    } else if (frame?.maxHeight is MaxHeight.Infinite) {
        // An infinite max height leaves the height unchanged
    } else if (frame?.height != null) {
        height = frame.height
    } else if (frame?.minHeight != null) {
        height = max(height, frame.minHeight)
    }

    if (frame?.maxWidth is MaxWidth.Finite) {
        width = min(frame.maxWidth.value, width)
    } else if (frame?.maxWidth is MaxWidth.Infinite) {
        // An infinite max width leaves the width unchanged
    } else if (this.frame?.width != null) {
        width = frame?.width!!
    } else if (this.frame?.minWidth != null) {
        width = max(width, frame?.minWidth!!)
    }

    sizeAndCoordinates = sizeAndCoordinates.copy(
        width = width,
        height = height,
        contentWidth = width,
        contentHeight = height
    )
}

fun Spacer.computePosition() {
    setFrameAlignment(this)
}
