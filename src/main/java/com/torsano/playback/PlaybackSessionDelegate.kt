package com.torsano.playback

import javax.inject.Provider

/**
 * What PlaybackSessionFactoryImpl builds with. Playback sessions over the shared player pool, timed by the clock and kept with the user's preferences.
 */
class PlaybackSessionDelegate(
    val clockProvider: Provider<*>,
    val playerPoolProvider: Provider<*>,
    val preferenceServiceProvider: Provider<*>,
)
