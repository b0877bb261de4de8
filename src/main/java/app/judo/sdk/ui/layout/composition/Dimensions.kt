/*
 * Pairs a width and a height, either of which may be unbounded.
 */
package app.judo.sdk.ui.layout.composition

data class Dimensions(val width:Dimension,val height:Dimension)
