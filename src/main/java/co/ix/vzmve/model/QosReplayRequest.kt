/*
 * Holds one QoS replay report's stream counts and context fields. Platform is the only field with
 * a default ("Android"), so it alone may be omitted when constructing one.
 */
package co.ix.vzmve.model

data class QosReplayRequest(
    val firstVideo: Int,
    val lastVideo: Int,
    val fifthVideo: Int,
    val totalStreams: Int,
    val failedStreams: Int,
    val league: String,
    val gameId: String,
    val playId: String,
    val networkType: String,
    val bandwidthLevel: String,
    val deviceId: String,
    val cached: Boolean,
    val platform: String = "Android",
    val carrier: String,
)
