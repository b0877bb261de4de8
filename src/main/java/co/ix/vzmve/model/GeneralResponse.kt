/*
 * Response with a result string and an optional failure message.
 */
package co.ix.vzmve.model

data class GeneralResponse(
    val result: String,
    val failureMessage: String? = null
)
