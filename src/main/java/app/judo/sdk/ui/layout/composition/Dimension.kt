/*
 * Gives a size along one axis, either unbounded or a fixed float.
 */
package app.judo.sdk.ui.layout.composition

sealed class Dimension {
    object Inf:Dimension()
    data class Value(val value:Float):Dimension()
}
