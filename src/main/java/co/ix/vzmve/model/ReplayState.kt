/*
 * Marks whether playback is live or a replay.
 */
package co.ix.vzmve.model

enum class ReplayState {
    LIVE, REPLAYING
}
