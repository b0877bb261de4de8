/*
 * Decodes the first video track of a URI straight onto a Surface with an asynchronous MediaCodec,
 * and routes each decoded frame through a shared TimestampSync, whose gotTimeStamp call receives
 * the block that renders it. start opens the extractor and the codec, and the codec callbacks then
 * pull samples from the extractor and hand output timestamps to the sync under this player's id.
 * onComplete is always posted to the main thread in four cases: input runs out, the codec reports
 * an error, no video track exists, or opening fails. restart rewinds and reuses the same codec,
 * and destroy stops and releases it. The video size comes from a separate short-lived extractor.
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

class SyncableVideoPlayer(
    private val context: Context,
    private val surface: Surface,
    private val resid: Uri,
    internal val sync: TimestampSync,
    val onComplete: ()->Unit
) {
    companion object {
        private val TAG = SyncableVideoPlayer::class.java.name
    }

    internal val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * This player's id in the sync, taken once at construction and passed with every output
     * timestamp.
     */
    internal val syncid = sync.register()
    /**
     * Set once the extractor has no more samples; it switches the queued buffer to the
     * end-of-stream flag and stops further advancing.
     */
    internal var sawInputEOS = false
    internal var mediaExtractor: MediaExtractor? = null
    /**
     * Opens its own extractor only to read the track format and releases it again, so the size can
     * be read before start without touching the decoding extractor; if there is no video track the
     * format is null and width and height are 0.
     */
    private val mediaFormat by lazy {
        val extractor = MediaExtractor()
        try {
            getVideoFormat(extractor)
        } finally {
            extractor.release()
        }
    }

    val videoWidth by lazy {
        mediaFormat?.getInteger(MediaFormat.KEY_WIDTH) ?: 0
    }
    val videoHeight by lazy {
        mediaFormat?.getInteger(MediaFormat.KEY_HEIGHT) ?: 0
    }
    internal var codec: MediaCodec?= null
    internal var mOutputFormat: MediaFormat? = null
    private var isPlaying = false

    internal var lastSampleSize = 0

    /**
     * A track without a MIME string counts as empty and is skipped.
     */
    private fun getVideoFormat(mExtractor: MediaExtractor):MediaFormat? {
        mExtractor.setDataSource(context, resid, null);
        val numTracks = mExtractor.trackCount
        // return the format of the first video track
        for (t in 0 until numTracks) {

            val format = mExtractor.getTrackFormat(t)
            val mMime = format.getString(MediaFormat.KEY_MIME) ?: ""
            if (mMime.startsWith("video/")) {
                return format
            }
        }
        return null
    }

    @Throws(IOException::class)
    private fun decodeToSurface(uri: Uri) {

        // A repeated start releases the previous codec and extractor before opening new ones.
        codec?.release()
        codec = null
        mediaExtractor?.release()
        val extractor = MediaExtractor()
        extractor.setDataSource(context, uri, null)

        var format: MediaFormat? = null

        val numTracks = extractor.trackCount
        // select the first video track and create a decoder for it
        for (t in 0 until numTracks) {

            val trackFormat = extractor.getTrackFormat(t)
            val mMime = trackFormat.getString(MediaFormat.KEY_MIME) ?: ""
            if (mMime.startsWith("video/")) {
                // Selecting the track makes readSampleData return samples of this track only.
                extractor.selectTrack(t);
                codec = MediaCodec.createDecoderByType(mMime)
                format = trackFormat
                break;
            }
        }

        if(format == null) {
            Log.e(TAG, "No video format found in video file")
            mainThreadHandler.post {
                onComplete()
            }
            return
        }

        sawInputEOS = false

        // In asynchronous mode the callback is set before configure, and the codec then drives
        // input and output from these methods.
        codec?.setCallback(object: MediaCodec.Callback() {
            override fun onInputBufferAvailable(mc: MediaCodec, inputBufferId: Int) {
                mc.getInputBuffer(inputBufferId)?.let {
                    // fill inputBuffer with valid data
                    var sampleSize = extractor.readSampleData(it, 0)
                    val presentationTimeUs: Long
                    // A negative size means the input is exhausted: an empty buffer carrying the
                    // end-of-stream flag is queued, and onComplete is posted while decoded frames
                    // may still be waiting for output.
                    if (sampleSize < 0) {
                        sawInputEOS = true
                        mainThreadHandler.post {
                            onComplete()
                        }
                        sampleSize = 0
                        presentationTimeUs = 0L
                    } else {
                        presentationTimeUs = extractor.sampleTime
                        lastSampleSize = sampleSize
                    }

                    codec?.queueInputBuffer(inputBufferId,
                        0,
                        sampleSize,
                        presentationTimeUs,
                        if (sawInputEOS) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)

                    if (!sawInputEOS) {
                        mediaExtractor!!.advance()
                    }
                }
            }

            override fun onOutputBufferAvailable(mc: MediaCodec, outputBufferId: Int, info: MediaCodec.BufferInfo) {
                    // The block passed to the sync renders the buffer onto the surface, because
                    // the second argument of releaseOutputBuffer is true; its false result goes
                    // back to the sync.
                    sync.gotTimeStamp(
                        syncid,
                        info.presentationTimeUs,
                        false
                    ) {
                        // render the output buffer to the surface
                        codec?.releaseOutputBuffer(outputBufferId, true)
                        false
                    }
            }

            override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                e.printStackTrace()
                mainThreadHandler.post {
                    onComplete()
                }
            }

            override fun onOutputFormatChanged(mc: MediaCodec, format: MediaFormat) {
                mOutputFormat = format
            }
        })
        // Configuring with the surface makes decoded frames go straight to it rather than into
        // readable buffers.
        codec?.configure(format, surface, null, 0)

        mOutputFormat = codec?.outputFormat

        codec?.start()
        // The extractor is stored only after the codec has started, so a later start or destroy
        // releases this one.
        mediaExtractor = extractor
    }

    fun start() {
        try {
            decodeToSurface(resid)
            // Marked as playing only when opening succeeded; an IOException posts onComplete
            // instead.
            isPlaying = true
        } catch (e: IOException) {
            e.printStackTrace()
            mainThreadHandler.post {
                onComplete()
            }
        }
    }

    /**
     * Needs a prior successful start, because the codec is dereferenced with !!. While the field
     * is null the callbacks' codec?. calls are skipped, and the extractor is rewound to the sync
     * frame nearest 0 before the codec is reconfigured with the lazily read format.
     */
    fun restart(){
        sawInputEOS = false
        val codec = this.codec
        this.codec = null
        codec!!.stop()
        mediaExtractor?.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        codec.configure(mediaFormat, surface, null, 0)
        codec.start()
        this.codec = codec
    }

    /**
     * An IllegalStateException from stopping the codec is only logged, and the field is cleared in
     * any case.
     */
    fun destroy() {
        codec?.apply {
            try {
                stop()
                release()
            } catch (e: IllegalStateException){
                Log.e(TAG, e.localizedMessage)
            }
        }
        codec = null
        mediaExtractor?.release()
    }
}
