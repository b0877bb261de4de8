package co.ix.vzmve.model

import co.ix.vzmve.phenix.Video

/**
 * Video whose flags are always false and whose pause and resume do nothing.
 */
class VideoPlaceHolder : Video {
    /**
     * @returns true if the video is a background video
     */
    override val isBackground: Boolean
        get() = false

    /**
     * @returns true if the video is the hero
     */
    override val isHero: Boolean
        get() = false

    /**
     * @returns true if the video is in portrait
     */
    override val isPortrait: Boolean
        get() = false

    override fun pause() {
    }

    override fun resume() {
    }
}
