package com.torsano.playback

/**
 * Playback sessions over the shared player pool, timed by the clock and kept with the user's preferences.
 */
class PlaybackSessionFactoryImpl(val delegate: PlaybackSessionDelegate)
