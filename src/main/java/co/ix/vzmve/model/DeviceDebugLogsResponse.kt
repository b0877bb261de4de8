/*
 * Response holding an optional URL, null when omitted.
 */
package co.ix.vzmve.model

data class DeviceDebugLogsResponse(
    val url: String? = null
)
