/*
 * Fixed error categories, each carrying the string value reported to analytics for that failure.
 */
package co.ix.vzmve.analytics

enum class AnalyticsErrorLabel(val value: String) {
    BAD_BOOTSTRAP("BadBootstrap"),
    BAD_URL("BadUrlRequest"),
    CANNOT_FETCH_CHANNELS("CannotGetChannels"),
    CANNOT_GET_TOKEN("CannotGetToken"),
    CANNOT_GET_BIG_PLAYS("CannotGetGameInfo"),
    VIDEO_PLAYER("Playback"),
    OTHER("Other")
}
