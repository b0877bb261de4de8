package com.vallavel.alliance.components.audioplayer.interfaces

interface AudioAnalyticsTracker {
    /**
     * Called every ten seconds of playback; live streams pass the seconds consumed so far.
     */
    fun onTenSecondsConsumed(timeConsumed: Int = 0)
}
