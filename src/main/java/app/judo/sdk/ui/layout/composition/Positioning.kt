package app.judo.sdk.ui.layout.composition

import android.content.Context
import android.content.res.Resources
import app.judo.sdk.api.models.Alignment
import app.judo.sdk.api.models.Backgroundable
import app.judo.sdk.api.models.FloatPoint
import app.judo.sdk.api.models.HStack
import app.judo.sdk.api.models.Icon
import app.judo.sdk.api.models.Image
import app.judo.sdk.api.models.Layer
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
import app.judo.sdk.ui.extensions.Dp
import app.judo.sdk.ui.extensions.adjustPositionForPadding
import app.judo.sdk.ui.extensions.toPx
import app.judo.sdk.ui.layout.composition.positioning.computePosition
import app.judo.sdk.ui.layout.composition.sizing.computePosition

/**
 * Turns the sizes a layer and its children got into positions on screen: each child's x and y are first set
 * relative to its parent's content, then point (the parent content's origin) is added.
 */
fun Layer.computePosition(context: Context, treeNode: TreeNode, point: FloatPoint) {
    when (this) {
        is HStack -> computePosition(context, treeNode, point)
        is VStack -> computePosition(context, treeNode, point)
        is ScrollContainer -> computePosition(context, treeNode, point)
        is Screen -> computePosition(context, treeNode)
        is Text -> computePosition(context, point)
        is Image -> computePosition(context, point)
        is Rectangle -> computePosition(context, point)
        is Video -> computePosition(context, point)
        is WebView -> computePosition(context, point)
        is Icon -> computePosition(context, point)
        is PageControl -> computePosition(context, point)
        is Spacer -> computePosition()
        else -> computeStackedPosition(context, treeNode, point)
    }
}

/**
 * Positions a layer whose children lie on top of each other (a ZStack or a carousel page), each aligned in
 * the layer's content by the frame's alignment.
 */
private fun Layer.computeStackedPosition(context: Context, treeNode: TreeNode, point: FloatPoint) {
    val offset = layerOffset
    val xOffset = offset?.x?.let { Dp(it).toPx(context) } ?: 0f
    val yOffset = offset?.y?.let { Dp(it).toPx(context) } ?: 0f
    val alignment = (this as? app.judo.sdk.api.models.ZStack)?.alignment ?: Alignment.CENTER

    treeNode.children.forEach { node ->
        node.x += (sizeAndCoordinates.contentWidth - node.width) * alignment.horizontalFactor
        node.y += (sizeAndCoordinates.contentHeight - node.height) * alignment.verticalFactor
    }

    val background = (this as? Backgroundable)?.background
    val overlay = (this as? Overlayable)?.overlay
    listOfNotNull(background, overlay).forEach {
        it.node.computeSingleNodeRelativePosition(sizeAndCoordinates.width, sizeAndCoordinates.height, it.alignment)
        it.node.computeSingleNodeCoordinates(context, FloatPoint(x + point.x + xOffset, y + point.y + yOffset))
    }

    setFrameAlignment()
    x = x + point.x + xOffset
    y = y + point.y + yOffset
    adjustPositionForPadding(context, layerPadding)

    treeNode.children.forEach {
        (it.value as Layer).computePosition(context, it, FloatPoint(x, y))
    }
}

/**
 * Places the layer's content in its frame by the frame's alignment, when the frame is larger than the content
 * and its padding.
 */
fun Layer.setFrameAlignment() {
    val alignment = frame?.alignment ?: return
    val padding = layerPadding
    // Padding is in dp; no context reaches here, so the system density converts it.
    val density = Resources.getSystem().displayMetrics.density
    val horizontalPadding = padding?.let { (it.leading + it.trailing) * density } ?: 0f
    val verticalPadding = padding?.let { (it.top + it.bottom) * density } ?: 0f
    val freeWidth = sizeAndCoordinates.width - sizeAndCoordinates.contentWidth - horizontalPadding
    val freeHeight = sizeAndCoordinates.height - sizeAndCoordinates.contentHeight - verticalPadding
    if (freeWidth > 0f) x += freeWidth * alignment.horizontalFactor
    if (freeHeight > 0f) y += freeHeight * alignment.verticalFactor
}

@JvmName("setFrameAlignmentOf")
fun setFrameAlignment(layer: Layer) = layer.setFrameAlignment()

/**
 * Sets the node's position, relative to a container of the given size, by the alignment.
 */
fun Node.computeSingleNodeRelativePosition(containerWidth: Float, containerHeight: Float, alignment: Alignment) {
    val layer = this as? Layer ?: return
    layer.x = (containerWidth - layer.width) * alignment.horizontalFactor
    layer.y = (containerHeight - layer.height) * alignment.verticalFactor
}

@JvmName("computeSingleNodeRelativePositionOf")
fun computeSingleNodeRelativePosition(childNode: Node, parentWidth: Float, parentHeight: Float, alignment: Alignment) =
    childNode.computeSingleNodeRelativePosition(parentWidth, parentHeight, alignment)

/**
 * Moves a node that stands alone (a background or an overlay) from its relative position to the screen's.
 */
fun Node.computeSingleNodeCoordinates(context: Context, parentPoint: FloatPoint) {
    val layer = this as? Layer ?: return
    layer.computePosition(context, TreeNode(this), parentPoint)
}

@JvmName("computeSingleNodeCoordinatesOf")
fun computeSingleNodeCoordinates(node: Node, context: Context, point: FloatPoint) =
    node.computeSingleNodeCoordinates(context, point)

/**
 * Resets the positions of the node and its children, so that they can be computed again.
 */
fun TreeNode.clearPositioning() {
    x = 0f
    y = 0f
    (value as? Backgroundable)?.background?.node?.let { (it as? Layer)?.run { x = 0f; y = 0f } }
    (value as? Overlayable)?.overlay?.node?.let { (it as? Layer)?.run { x = 0f; y = 0f } }
    children.forEach { it.clearPositioning() }
}

/**
 * The first text in the node or its children, depth first.
 */
val TreeNode.firstText: TreeNode?
    get() = if (value is Text) this else children.firstNotNullOfOrNull { it.firstText }

private val TreeNode.root: TreeNode
    get() = parent?.root ?: this

fun TreeNode.rootNodeWidth(): Float = root.width

fun TreeNode.rootNodeHeight(): Float = root.height

@JvmName("rootNodeWidthOf")
fun rootNodeWidth(treeNode: TreeNode): Float = treeNode.rootNodeWidth()

@JvmName("rootNodeHeightOf")
fun rootNodeHeight(treeNode: TreeNode): Float = treeNode.rootNodeHeight()
