/*
 * Sizes every layer of a screen tree in pixels before positioning. computeLayout seeds the screen
 * with the window size, and computeNodeSize dispatches on layer type, offering each child a
 * Dimensions in which Inf means unbounded. Containers size their children first and derive their
 * content size from the results. finishSize then adds padding, applies the frame to get the outer
 * size, and sizes backgrounds and overlays to fill it. Results go into each layer's
 * sizeAndCoordinates, which positioning and rendering read afterwards.
 */
package app.judo.sdk.ui.layout.composition

import android.content.Context
import app.judo.sdk.api.models.Backgroundable
import app.judo.sdk.api.models.Carousel
import app.judo.sdk.api.models.Divider
import app.judo.sdk.api.models.Frame
import app.judo.sdk.api.models.HStack
import app.judo.sdk.api.models.Icon
import app.judo.sdk.api.models.Image
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.MaxHeight
import app.judo.sdk.api.models.MaxWidth
import app.judo.sdk.api.models.Node
import app.judo.sdk.api.models.Overlayable
import app.judo.sdk.api.models.PageControl
import app.judo.sdk.api.models.Rectangle
import app.judo.sdk.api.models.Screen
import app.judo.sdk.api.models.ScrollContainer
import app.judo.sdk.api.models.Spacer
import app.judo.sdk.api.models.Text
import app.judo.sdk.api.models.VStack
import app.judo.sdk.api.models.Video
import app.judo.sdk.api.models.WebView
import app.judo.sdk.api.models.Axis
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.sizing.computeSize
import kotlin.math.max
import kotlin.math.min

/**
 * Lays a screen out in a window of the given pixel size: sizes every node, then positions them.
 */
fun TreeNode.computeLayout(context: Context, width: Float, height: Float) {
    // The root must hold a Layer; the screen gets the whole window as both size and content size
    // here, since computeNodeSize only sizes its children.
    val screen = value as Layer
    screen.sizeAndCoordinates = SizeAndCoordinates(width = width, height = height, contentWidth = width, contentHeight = height)
    computeNodeSize(context, this, Dimensions(Dimension.Value(width), Dimension.Value(height)))
    screen.computePosition(context, this, FloatPointZero)
}

private val FloatPointZero = app.judo.sdk.api.models.FloatPoint(0f, 0f)

/**
 * Sizes a node for the space its parent offers, its children first where it has any.
 */
fun computeNodeSize(context: Context, treeNode: TreeNode, constraints: Dimensions) {
    // The listed types are matched before the general Layer branch; a screen hands its own
    // constraints to each child, and a node that is not a Layer is not sized.
    when (val node = treeNode.value) {
        is Text -> node.computeSize(context, treeNode, constraints)
        is Image -> node.computeSize(context, treeNode, constraints)
        is Video -> node.computeSize(context, treeNode, constraints)
        is WebView -> node.computeSize(context, treeNode, constraints)
        is Spacer -> node.computeSize(context, treeNode, constraints)
        is Screen -> treeNode.children.forEach { computeNodeSize(context, it, constraints) }
        is VStack -> node.sizeStack(context, treeNode, constraints, node.spacing, vertical = true)
        is HStack -> node.sizeStack(context, treeNode, constraints, node.spacing, vertical = false)
        is ScrollContainer -> sizeScrollContainer(context, treeNode, node, constraints)
        is Layer -> sizeLayer(context, treeNode, node, constraints)
    }
}

/**
 * Sizes a single node (a background or an overlay) to fill a container of the given size.
 */
fun Node.computeSingleNodeSize(context: Context, treeNode: TreeNode, containerWidth: Float, containerHeight: Float) {
    if (this !is Layer) return
    // The container's size is offered as fixed on both axes, and the temporary tree node's parent
    // lets parent-dependent rules, such as a divider's direction, see the owning layer.
    computeNodeSize(
        context,
        TreeNode(this, parent = treeNode, appearance = treeNode.appearance),
        Dimensions(Dimension.Value(containerWidth), Dimension.Value(containerHeight))
    )
}

@JvmName("computeSingleNodeSizeOf")
fun computeSingleNodeSize(node: Node, context: Context, treeNode: TreeNode, widthConstraint: Float, heightConstraint: Float) =
    node.computeSingleNodeSize(context, treeNode, widthConstraint, heightConstraint)

/**
 * Frame in pixels plus the summed padding per axis in pixels, shared by inner and finishSize.
 */
private class Axes(val frame: Frame?, val horizontalPadding: Float, val verticalPadding: Float)

private fun Layer.axes(context: Context): Axes {
    val padding = layerPadding
    return Axes(
        frame?.toPxFrame(context),
        padding?.let { Dp(it.leading).toPx(context) + Dp(it.trailing).toPx(context) } ?: 0f,
        padding?.let { Dp(it.top).toPx(context) + Dp(it.bottom).toPx(context) } ?: 0f
    )
}

/** The space offered to the content: the frame's or the parent's, less the padding. */
private fun inner(constraint: Dimension, fixed: Float?, maxFinite: Float?, padding: Float): Dimension = when {
    // A fixed length wins over the parent. Example: fixed 200 with padding 32 leaves 168; the max
    // with 0 keeps large padding from going negative.
    fixed != null -> Dimension.Value(max(fixed - padding, 0f))
    // Example: parent 400, finite max 300 and padding 20 leave 280; with an unbounded parent, only
    // a finite max can bound the content.
    constraint is Dimension.Value -> Dimension.Value(max(min(constraint.value, maxFinite ?: constraint.value) - padding, 0f))
    maxFinite != null -> Dimension.Value(max(maxFinite - padding, 0f))
    else -> Dimension.Inf
}

/** The outer length on one axis: the frame's fixed length, else the content's, stretched or capped by the frame. */
private fun outer(content: Float, constraint: Dimension, fixed: Float?, min: Float?, maxFinite: Float?, maxInfinite: Boolean): Float {
    // Order: fixed length, then an infinite max that stretches to a bounded parent, then a finite
    // max, then the content; a minimum is applied last and wins over all of them.
    var size = when {
        fixed != null -> fixed
        maxInfinite && constraint is Dimension.Value -> max(content, constraint.value)
        // A finite max caps the parent's length, not the content. Example: max 300 with parent 500
        // gives 300 for any content; with an unbounded parent, content 400 gives 300.
        maxFinite != null -> min(maxFinite, (constraint as? Dimension.Value)?.value ?: content)
        else -> content
    }
    if (min != null) size = max(size, min)
    return size
}

/**
 * Content sizes exclude padding, which is added back before the frame applies; backgrounds and
 * overlays are sized last so they fill the final outer size.
 */
private fun Layer.finishSize(context: Context, treeNode: TreeNode, axes: Axes, constraints: Dimensions, contentWidth: Float, contentHeight: Float) {
    val frame = axes.frame
    val width = outer(contentWidth + axes.horizontalPadding, constraints.width, frame?.width, frame?.minWidth,
        (frame?.maxWidth as? MaxWidth.Finite)?.value, frame?.maxWidth is MaxWidth.Infinite)
    val height = outer(contentHeight + axes.verticalPadding, constraints.height, frame?.height, frame?.minHeight,
        (frame?.maxHeight as? MaxHeight.Finite)?.value, frame?.maxHeight is MaxHeight.Infinite)
    sizeAndCoordinates = sizeAndCoordinates.copy(width = width, height = height, contentWidth = contentWidth, contentHeight = contentHeight)
    listOfNotNull((this as? Backgroundable)?.background?.node, (this as? Overlayable)?.overlay?.node).forEach {
        it.computeSingleNodeSize(context, treeNode, width, height)
    }
}

/**
 * A stack offers its children the space left along its axis, those of higher layout priority first, and
 * spacers last, sharing what remains.
 */
private fun Layer.sizeStack(context: Context, treeNode: TreeNode, constraints: Dimensions, spacing: Float, vertical: Boolean) {
    val axes = axes(context)
    val innerWidth = inner(constraints.width, axes.frame?.width, (axes.frame?.maxWidth as? MaxWidth.Finite)?.value, axes.horizontalPadding)
    val innerHeight = inner(constraints.height, axes.frame?.height, (axes.frame?.maxHeight as? MaxHeight.Finite)?.value, axes.verticalPadding)
    // Spacing goes between children only. Example: 3 children at 8 dp and density 2 give 2 × 16 =
    // 32 px.
    val spacingPx = Dp(spacing).toPx(context) * max(treeNode.children.size - 1, 0)
    val along = if (vertical) innerHeight else innerWidth
    // Null when the stack is unbounded along its axis, so each child is then offered Inf there.
    var remaining = (along as? Dimension.Value)?.value?.minus(spacingPx)

    val (spacers, others) = treeNode.children.partition { it.value is Spacer }
    // Children of higher layout priority are sized first and so draw on remaining first; the
    // stable sort keeps document order among equal priorities.
    val ordered = others.sortedByDescending { (it.value as Layer).determineLayoutPriority() }
    ordered.forEachIndexed { index, child ->
        val share = remaining?.let { Dimension.Value(max(it, 0f) / (ordered.size - index)) } ?: Dimension.Inf
        computeNodeSize(context, child, if (vertical) Dimensions(innerWidth, share) else Dimensions(share, innerHeight))
        // A child's actual length is subtracted, so any share it did not use passes on; a negative
        // remainder is clamped to 0 when shared.
        remaining = remaining?.minus(if (vertical) child.height else child.width)
    }
    spacers.forEach { child ->
        val share = remaining?.let { Dimension.Value(max(it, 0f) / spacers.size) } ?: Dimension.Inf
        computeNodeSize(context, child, if (vertical) Dimensions(innerWidth, share) else Dimensions(share, innerHeight))
    }

    val children = treeNode.children
    // Along the axis the children's lengths and the spacing add up; across it the largest child
    // counts, with 0 for an empty stack.
    val contentWidth = if (vertical) children.maxOfOrNull { it.width } ?: 0f else children.sumOf { it.width.toDouble() }.toFloat() + spacingPx
    val contentHeight = if (vertical) children.sumOf { it.height.toDouble() }.toFloat() + spacingPx else children.maxOfOrNull { it.height } ?: 0f
    finishSize(context, treeNode, axes, constraints, contentWidth, contentHeight)
}

/**
 * A scroll container fills the space offered and leaves its content unbounded along its axis.
 */
private fun sizeScrollContainer(context: Context, treeNode: TreeNode, node: ScrollContainer, constraints: Dimensions) {
    val axes = node.axes(context)
    val innerWidth = inner(constraints.width, axes.frame?.width, (axes.frame?.maxWidth as? MaxWidth.Finite)?.value, axes.horizontalPadding)
    val innerHeight = inner(constraints.height, axes.frame?.height, (axes.frame?.maxHeight as? MaxHeight.Finite)?.value, axes.verticalPadding)
    treeNode.children.forEach {
        // Children are unbounded along the scroll axis, so they take their natural length there,
        // and they get the inner size across it.
        computeNodeSize(context, it, if (node.axis == Axis.VERTICAL) Dimensions(innerWidth, Dimension.Inf) else Dimensions(Dimension.Inf, innerHeight))
    }
    val contentWidth = treeNode.children.maxOfOrNull { it.width } ?: 0f
    val contentHeight = treeNode.children.maxOfOrNull { it.height } ?: 0f
    // The parent's length where bounded, else content plus padding; a fixed frame length replaces
    // either.
    val width = (constraints.width as? Dimension.Value)?.value ?: (contentWidth + axes.horizontalPadding)
    val height = (constraints.height as? Dimension.Value)?.value ?: (contentHeight + axes.verticalPadding)
    node.sizeAndCoordinates = node.sizeAndCoordinates.copy(
        width = axes.frame?.width ?: width,
        height = axes.frame?.height ?: height,
        contentWidth = contentWidth,
        contentHeight = contentHeight
    )
    listOfNotNull(node.background?.node, node.overlay?.node).forEach {
        it.computeSingleNodeSize(context, treeNode, node.sizeAndCoordinates.width, node.sizeAndCoordinates.height)
    }
}

/**
 * The other layers: shapes fill the space offered (within an aspect ratio if they have one), icons take their
 * point size, and layers with children (a ZStack, a carousel) take the largest child.
 */
private fun sizeLayer(context: Context, treeNode: TreeNode, node: Layer, constraints: Dimensions) {
    val axes = node.axes(context)
    val innerWidth = inner(constraints.width, axes.frame?.width, (axes.frame?.maxWidth as? MaxWidth.Finite)?.value, axes.horizontalPadding)
    val innerHeight = inner(constraints.height, axes.frame?.height, (axes.frame?.maxHeight as? MaxHeight.Finite)?.value, axes.verticalPadding)
    // Every child is offered the same inner space, and the largest child on each axis becomes the
    // content size unless a case below replaces it.
    treeNode.children.forEach { computeNodeSize(context, it, Dimensions(innerWidth, innerHeight)) }
    val offeredWidth = (innerWidth as? Dimension.Value)?.value ?: 0f
    val offeredHeight = (innerHeight as? Dimension.Value)?.value ?: 0f
    var contentWidth = treeNode.children.maxOfOrNull { it.width } ?: 0f
    var contentHeight = treeNode.children.maxOfOrNull { it.height } ?: 0f
    when (node) {
        is Rectangle, is PageControl -> {
            contentWidth = offeredWidth
            contentHeight = if (node is PageControl) Dp(PAGE_CONTROL_HEIGHT).toPx(context) else offeredHeight
            val ratio = (node as? Rectangle)?.aspectRatio
            if (ratio != null && ratio > 0f) {
                // Fits the ratio width / height inside the offered box. Example: 300 × 400 at 1.5
                // gives 200 ≤ 400, so 300 × 200; with height unbounded, the width always decides.
                if (contentWidth / ratio <= contentHeight || innerHeight is Dimension.Inf) contentHeight = contentWidth / ratio
                else contentWidth = contentHeight * ratio
            }
        }
        is Divider -> {
            // A divider is 1 dp thick: vertical inside an HStack, horizontal elsewhere, and it
            // fills the offered length in the other direction.
            contentWidth = if (treeNode.parent?.value is HStack) Dp(1f).toPx(context) else offeredWidth
            contentHeight = if (treeNode.parent?.value is HStack) offeredHeight else Dp(1f).toPx(context)
        }
        is Icon -> {
            contentWidth = Dp(node.pointSize.toFloat()).toPx(context)
            contentHeight = contentWidth
        }
        is Carousel -> {
            contentWidth = offeredWidth
            // With a positive aspect ratio the height follows from the width; otherwise it stays
            // that of the tallest child.
            node.aspectRatio?.takeIf { it > 0f }?.let { contentHeight = contentWidth / it }
        }
    }
    node.finishSize(context, treeNode, axes, constraints, contentWidth, contentHeight)
}

private const val PAGE_CONTROL_HEIGHT = 26f
