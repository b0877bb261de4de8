/*
 * Screens reported as screen views; screenName is the string sent to the backend.
 */
package co.ix.vzmve.analytics

enum class AnalyticsScreenView(
    val screenName: String,
) {
    MULTICAM("MulticamScreen"),
    LOADING("LoadingScreen"),
    VIDEO_FULLSCREEN("VideoFullScreen"),
    ERROR("ErrorScreen")
}
