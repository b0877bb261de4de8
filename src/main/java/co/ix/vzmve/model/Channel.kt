/*
 * Channel entry with a sort order and a mutable, nullable stream token.
 */
package co.ix.vzmve.model

data class Channel(
    val isBroadcast: Boolean,
    val alias: String,
    val title: String,
    var streamToken: String?,
    val order: Int)
