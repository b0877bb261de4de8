/*
 * Holds an x and y pair of floats, used as a node's offset.
 */
package app.judo.sdk.api.models

data class Point(val x: Float, val y: Float)
