/*
 * Lays out the direct children of a screen's tree node and passes each to the generic Layer
 * positioning with a starting point that centres it. A child taller than the screen is centred
 * only horizontally.
 */
package app.judo.sdk.ui.layout.composition.positioning

import android.content.Context
import app.judo.sdk.api.models.FloatPoint
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.Screen
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computePosition
import app.judo.sdk.ui.layout.composition.height
import app.judo.sdk.ui.layout.composition.width

internal fun Screen.computePosition(
    context: Context,
    treeNode: TreeNode
) {
    treeNode.children.forEach { node ->
        if (node.height > this.sizeAndCoordinates.height) {
            val xDiff: Float =
                (treeNode.width - node.width) / 2
            (node.value as Layer).computePosition(context, node, FloatPoint(xDiff, 0f))
        } else {
            val yDiff: Float =
                (treeNode.height - node.height) / 2
            val xDiff: Float =
                (treeNode.width - node.width) / 2
            (node.value as Layer).computePosition(context, node, FloatPoint(xDiff, yDiff))
        }
    }
}
