/*
 * Contract for a video that can be resumed and paused and exposes three read-only flags.
 */
package co.ix.vzmve.phenix

interface Video {
    fun resume()
    fun pause()
    val isPortrait: Boolean
    val isBackground: Boolean
    val isHero: Boolean
}
