package app.judo.sdk.ui.layout.composition

import app.judo.sdk.api.models.Layer

// The same coordinates as the x and y properties, in the accessor form some positioning code calls.

fun Layer.getX(): Float = x

fun Layer.setX(value: Float) {
    x = value
}

fun Layer.getY(): Float = y

fun Layer.setY(value: Float) {
    y = value
}

fun TreeNode.getX(): Float = x

fun TreeNode.setX(value: Float) {
    x = value
}

fun TreeNode.getY(): Float = y

fun TreeNode.setY(value: Float) {
    y = value
}
