/*
 * Game header: finished flag plus nullable quarter, clock, down and distance.
 */
package co.ix.vzmve.model

data class Header(
    val isFinished: Boolean,
    val quarter: String?,
    val clock: String?,
    val down: Int?,
    val distance: Int?
)
