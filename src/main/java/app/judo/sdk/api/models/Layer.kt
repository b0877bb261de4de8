package app.judo.sdk.api.models

import app.judo.sdk.ui.layout.composition.SizeAndCoordinates

/**
 * A node that takes up space on screen: its size and position are computed into sizeAndCoordinates.
 */
interface Layer : Node {
    val frame: Frame?
    var sizeAndCoordinates: SizeAndCoordinates
    var maskPath: MaskPath?
    fun determineLayoutPriority(): Float
}
