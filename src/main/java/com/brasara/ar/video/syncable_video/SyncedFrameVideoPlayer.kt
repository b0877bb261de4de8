/*
 * Decodes the first video track of a URI onto a Surface with an asynchronous MediaCodec, and holds
 * back each decoded frame until a shared TimestampSync finds that every registered player has
 * reached it. start() builds the extractor and codec. The codec's input callback then feeds
 * samples from the extractor, and its output callback numbers each frame and gives the buffer
 * release to the sync as a deferred closure. When the last frame is released, a looping player
 * seeks back to zero, flushes, restarts the codec and resets its frame counter. onComplete is
 * posted to the main thread when input runs out or decoding fails, and destroy() stops and frees
 * the codec and extractor.
 */
package com.brasara.ar.video.syncable_video

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import java.io.IOException

// im going to call this "synced frame video player" because it allows multiple video players to sync
// frames between one another (when running on same timeline)
class SyncedFrameVideoPlayer(private val context: Context, private val surface: Surface,
    private val resId: Uri, private val sync: TimestampSync, private val loops: Boolean = true,
    val onComplete: () -> Unit) {

    companion object {
        private val TAG = SyncedFrameVideoPlayer::class.java.name
    }

    private var codec: MediaCodec? = null
    /**
     * Set when the extractor has no samples left, so the queued buffer carries the end-of-stream
     * flag and the extractor stops advancing; it is cleared on every start and loop.
     */
    private var sawInputEOS = false
    /**
     * Counts output buffers since the last start or loop; this count, not the media presentation
     * time, is the timestamp handed to TimestampSync.
     */
    private var outputFrame = 0

    private var mediaExtractor: MediaExtractor? = null
    private var mOutputFormat: MediaFormat? = null
    /**
     * Taken once at construction, so each player owns one slot in the sync's listener list.
     */
    private val syncId: Int = sync.register()
    /**
     * All four onComplete paths post through this main-looper handler, because codec callbacks
     * arrive on other threads.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Should be set before start: the output callback treats frame frameCount - 1 as the end, so
     * 120 makes frame 119 the last.
     */
    var frameCount = 0
    var isPlaying = false
        private set

    /**
     * Width comes from the crop bounds as right minus left plus one, so a crop of 0..1919 gives
     * 1920; while no format is known the result is 1.
     */
    fun getVideoWidth(): Float {
        val width = mOutputFormat?.getInteger(MediaFormat.KEY_WIDTH) ?: 0
        val cropLeft = mOutputFormat?.getInteger(MediaFormat.KEY_CROP_LEFT) ?: 0
        val cropRight = mOutputFormat?.getInteger(MediaFormat.KEY_CROP_RIGHT) ?: 0
        return (cropRight - cropLeft + 1).toFloat()
    }

    /**
     * Height uses the same rule, with the bottom and top crop bounds.
     */
    fun getVideoHeight(): Float {
        val height = mOutputFormat?.getInteger(MediaFormat.KEY_HEIGHT) ?: 0
        val cropTop = mOutputFormat?.getInteger(MediaFormat.KEY_CROP_TOP) ?: 0
        val cropBottom = mOutputFormat?.getInteger(MediaFormat.KEY_CROP_BOTTOM) ?: 0
        return (cropBottom - cropTop + 1).toFloat()
    }

    /**
     * Earlier extractor and codec objects are released first, so each call replaces the whole
     * pipeline.
     */
    private fun decodeToSurface(uri: Uri) {
        mediaExtractor?.release()
        codec?.release()
        codec = null
        var format: MediaFormat? = null
        val extractor = MediaExtractor().apply {
            setDataSource(context, uri, null)
            // Only the first track whose MIME type starts with "video/" is selected, and a decoder
            // is created for that type; all other tracks are never read.
            var trackIndex = 0
            var numTracks = trackCount
            while (trackIndex < numTracks) {
                val trackFormat = getTrackFormat(trackIndex)
                val mime = trackFormat.getString(MediaFormat.KEY_MIME) ?: ""
                if (mime.startsWith("video/")) {
                    format = trackFormat
                    selectTrack(trackIndex++)
                    codec = MediaCodec.createDecoderByType(mime)
                    break
                } else {
                    trackIndex++
                }
            }
        }

        val videoFormat = format
        // With no video track, no codec is started and completion is reported at once.
        if (videoFormat == null) {
            Log.e(TAG, "No video format found in video file")
            mainThreadHandler.post(onComplete)
            return
        }

        sawInputEOS = false
        codec?.apply {
            setCallback(object : MediaCodec.Callback() {
                override fun onInputBufferAvailable(mc: MediaCodec, inputBufferId: Int) {
                    getInputBuffer(inputBufferId)?.run {
                        var sampleSize = extractor.readSampleData(this, 0)
                        val presentationTimeUs: Long
                        // A negative size means the extractor is exhausted: an empty end-of-stream
                        // buffer is queued at time 0 and completion is posted, for looping players
                        // too.
                        if (sampleSize < 0) {
                            sawInputEOS = true
                            sampleSize = 0
                            presentationTimeUs = 0
                            mainThreadHandler.post(onComplete)
                        } else {
                            presentationTimeUs = extractor.sampleTime
                        }
                        val flags = if (sawInputEOS) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
                        queueInputBuffer(inputBufferId, 0, sampleSize, presentationTimeUs,
                            flags)
                        if (!sawInputEOS) {
                            mediaExtractor!!.advance()
                        }
                    }
                }

                override fun onOutputBufferAvailable(mc: MediaCodec, outputBufferId: Int,
                        info: MediaCodec.BufferInfo) {

                    val frameNum = outputFrame++.toLong()
                    // the last expected frame also counts as the end of the stream
                    val isEOF = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0 ||
                            frameNum >= frameCount - 1
                    // Zero-size buffers, such as a bare end-of-stream buffer, are released without
                    // drawing.
                    val doLoop = isEOF && loops
                    val doRender = info.size != 0

                    // Releasing (and so showing) the buffer waits until every player has reached
                    // frameNum, so this closure may run on another player's callback thread.
                    sync.gotTimeStamp(syncId, frameNum, isEOF) {
                        try {
                            this@apply.releaseOutputBuffer(outputBufferId, doRender)
                        } catch(e: IllegalStateException) {
                            e.printStackTrace()
                        }

                        var shouldRestart = false
                        // For a loop, the extractor seeks to the sync frame nearest zero, flush
                        // drops pending buffers, and start is needed again because the codec is in
                        // asynchronous mode; the frame count restarts at 0.
                        if (doLoop) {
                            shouldRestart = true
                            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                            sawInputEOS = false
                            this@apply.flush()
                            this@apply.start()
                            outputFrame = 0
                        }

                        shouldRestart
                    }
                }

                override fun onOutputFormatChanged(mc: MediaCodec, format: MediaFormat) {
                    // Keeps the crop values read by the size getters up to date.
                    mOutputFormat = format
                }

                override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                    e.printStackTrace()
                    mainThreadHandler.post(onComplete)
                }
            })

            configure(videoFormat, surface, null, 0)
            mOutputFormat = outputFormat

            start()
            // videoStarted clears the queued frames of every player on the sync, so starting one
            // player discards frames that others are holding.
            sync.videoStarted()
        }

        mediaExtractor = extractor
    }

    fun start() {
        try {
            decodeToSurface(resId)
            // Set only when decodeToSurface returns without throwing; an IOException from the data
            // source ends in onComplete instead.
            isPlaying = true
        } catch (e: IOException) {
            e.printStackTrace()
            mainThreadHandler.post(onComplete)
        }
    }

    fun destroy() {
        codec?.apply {
            stop()
            release()
        }
        codec = null
        mediaExtractor?.release()
        mediaExtractor = null
    }
}
