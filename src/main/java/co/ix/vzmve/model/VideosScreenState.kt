/*
 * Lists the four screen states: MULTICAM, REPLAY, ERROR and LOADING.
 */
package co.ix.vzmve.model

enum class VideosScreenState {
    MULTICAM,
    REPLAY,
    ERROR,
    LOADING
}
