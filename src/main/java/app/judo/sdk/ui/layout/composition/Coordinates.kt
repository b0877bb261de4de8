/*
 * Reads a layer's size and position from its sizeAndCoordinates and writes x or y by storing a
 * copy with the new value; the tree-node versions reach them through the Layer the node holds.
 */
package app.judo.sdk.ui.layout.composition

import app.judo.sdk.api.models.Layer

val Layer.width: Float
    get() = sizeAndCoordinates.width

val Layer.height: Float
    get() = sizeAndCoordinates.height

var Layer.x: Float
    get() = sizeAndCoordinates.x
    set(value) {
        sizeAndCoordinates = sizeAndCoordinates.copy(x = value)
    }

var Layer.y: Float
    get() = sizeAndCoordinates.y
    set(value) {
        sizeAndCoordinates = sizeAndCoordinates.copy(y = value)
    }

/**
 * The cast throws when the node's value is not a Layer.
 */
val TreeNode.width: Float
    get() = (value as Layer).width

val TreeNode.height: Float
    get() = (value as Layer).height

var TreeNode.x: Float
    get() = (value as Layer).x
    set(value) {
        (this.value as Layer).x = value
    }

var TreeNode.y: Float
    get() = (value as Layer).y
    set(value) {
        (this.value as Layer).y = value
    }
