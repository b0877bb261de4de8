/*
 * Sets up playback for the portal screen. Each getNewPlayerInstance call builds a new ExoPlayer
 * that the caller then owns. getMediaSource turns a URL string into a MediaSource through the
 * injected factory.
 */
package co.ix.vzmve.screen.portal

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceFactory

class MediaPlayer(
    private val context: Context,
    private val mediaSourceFactory: MediaSourceFactory
) {

    fun getNewPlayerInstance(): ExoPlayer =
            SimpleExoPlayer.Builder(context).build()

    fun getMediaSource(url: String): MediaSource =
            mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(url)))
}
