/*
 * Hosts a video channel's surface and mask view inside a card and drives playback both from direct
 * calls and from the host's lifecycle events. setUp must run first, because play, pause and stop
 * do nothing to the channel while videoChannel is null. setupLifecycle registers this view as an
 * observer. Resume and pause events then show or hide the card, surface and mask together with
 * resuming or pausing the channel. On destroy it unregisters itself and stops the video.
 */
package co.ix.vzmve.view.phenix

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import co.ix.vzmve.R
import co.ix.vzmve.model.VideoChannel
import co.ix.vzmve.view.VideoPlayer

class PhenixVideoPlayer : CardView, VideoPlayer, LifecycleObserver {

    /**
     * Kept so the observer can be removed from the previous lifecycle when it is re-registered,
     * and again on destroy.
     */
    private var lifecycle: Lifecycle? = null
    private var videoChannel: VideoChannel? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.part_phenix_player_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.part_phenix_player_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.part_phenix_player_container, this, true)
    }

    override fun setupLifecycle(activity: Activity, lifecycle: Lifecycle) {
        // Detaches from any earlier lifecycle first, so one view never gets events from two
        // owners.
        this.lifecycle?.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    override fun setUp(videoChannel: VideoChannel) {
        this.videoChannel = videoChannel

        // Both views come from the layout inflated in every constructor, so these lookups rely on
        // that inflate having run.
        val surface: SurfaceView = findViewById(R.id.phenix_video_player_view)
        val mask: ImageView = findViewById(R.id.phenix_video_player_mask)
        videoChannel.setSurface(surface, mask)
    }

    override val surface: SurfaceView get() = findViewById(R.id.phenix_video_player_view)

    override fun play() {
        videoChannel?.let {
            // The first play starts the renderer. Any later play, for example after a pause, goes
            // through resume, which also makes the hidden views visible again.
            if (!it.isRendererStarted) {
                it.startVideoRenderer()
            } else {
                resume()
            }
        }
    }

    private fun resume() {
        videoChannel?.resume()
        visibility = View.VISIBLE
        val surface: SurfaceView = findViewById(R.id.phenix_video_player_view)
        surface.visibility = View.VISIBLE
        val mask: ImageView = findViewById(R.id.phenix_video_player_mask)
        mask.visibility = View.VISIBLE
    }

    override fun pause() {
        videoChannel?.pause()
        // INVISIBLE rather than GONE keeps the card's layout space, so surrounding views do not
        // shift while paused.
        visibility = View.INVISIBLE

        val surface: SurfaceView = findViewById(R.id.phenix_video_player_view)
        surface.visibility = View.INVISIBLE
        val mask: ImageView = findViewById(R.id.phenix_video_player_mask)
        mask.visibility = View.INVISIBLE
    }

    override fun stop() {
        videoChannel?.stopVideo()
    }

    override fun setPreferredBitrateFiltering(minBitrate: Int, maxBitrate: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Bound to ON_RESUME despite its name. It calls resume directly, so it resumes the channel
     * even when the renderer was never started, unlike play.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onStart() {
        this.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        this.pause()
    }

    /**
     * The observer is removed before stopping, so this view receives no further lifecycle events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle?.removeObserver(this)
        videoChannel?.stopVideo()
    }
}
