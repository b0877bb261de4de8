package com.torsano.media

import android.content.Context
import android.media.session.MediaSession
import com.torsano.logging.LoggingService
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The media session the story players publish their playback on.
 */
class MediaSessionFactory(
    private val contextProvider: Provider<*>,
    private val coreServiceProvider: Provider<*>
) : Factory<MediaSession> {
    override fun get(): MediaSession {
        val context = contextProvider.get() as Context
        val coreService = coreServiceProvider.get() as LoggingService
        return MediaSession(context, "Storyteller")
    }
}
