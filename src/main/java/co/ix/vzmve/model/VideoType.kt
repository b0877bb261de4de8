/*
 * Enum marking a video as either LIVE or VOD.
 */
package co.ix.vzmve.model

enum class VideoType {
    LIVE, VOD
}
