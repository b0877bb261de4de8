// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.pcast;

import com.brameren.common.Disposable;

import java.util.Date;

/** Renders nothing: keeps its state (started, muted, playout delay) and answers the calls. */
public class Renderer implements Disposable {
    public interface DataQualityChangedCallback {
        void onEvent(Renderer renderer, DataQualityStatus status, DataQualityReason reason);
    }

    public interface VideoDisplayDimensionsChangedCallback {
        void onEvent(Renderer renderer, Dimensions dimensions);
    }

    public interface LastFrameRenderedReceivedCallback {
        void onEvent(Renderer renderer, Object frame);
    }

    /**
     * In this stub every start reports these fixed 1280 by 720 dimensions, whatever the stream
     * carries; the SDK reports the size of the video being rendered.
     */
    private static final Dimensions DISPLAY_DIMENSIONS = new Dimensions(1280, 720);

    private VideoRenderSurface surface;
    private boolean started;
    private boolean audioMuted;
    private long playoutDelay = -1;
    private DataQualityChangedCallback dataQualityChangedCallback;
    private VideoDisplayDimensionsChangedCallback dimensionsChangedCallback;
    private LastFrameRenderedReceivedCallback lastFrameCallback;

    public RendererStartStatus start(VideoRenderSurface surface) {
        if (started) {
            return RendererStartStatus.ALREADY_STARTED;
        }
        this.surface = surface;
        started = true;
        if (dimensionsChangedCallback != null) {
            dimensionsChangedCallback.onEvent(this, DISPLAY_DIMENSIONS);
        }
        if (dataQualityChangedCallback != null) {
            // In this stub each start also reports full quality with no limiting reason at once;
            // the SDK reports quality as the incoming data changes.
            dataQualityChangedCallback.onEvent(this, DataQualityStatus.ALL, DataQualityReason.NONE);
        }
        return RendererStartStatus.OK;
    }

    public RendererStartStatus startSuspended(VideoRenderSurface surface) {
        return start(surface);
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public VideoRenderSurface getSurface() {
        return surface;
    }

    public void muteAudio() {
        audioMuted = true;
    }

    public void unmuteAudio() {
        audioMuted = false;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isSeekable() {
        return true;
    }

    public TimeShift seek(Date timeInUtc) {
        return new TimeShift(timeInUtc);
    }

    public TimeShift seek(long offsetInMilliseconds, SeekOrigin origin) {
        return new TimeShift(new Date(System.currentTimeMillis() + (origin == SeekOrigin.END ? offsetInMilliseconds : 0)));
    }

    public Dimensions getVideoDisplayDimensions() {
        return started ? DISPLAY_DIMENSIONS : new Dimensions(0, 0);
    }

    public Disposable overridePlayoutDelay(long playoutDelayMillis) {
        playoutDelay = playoutDelayMillis;
        return () -> playoutDelay = -1;
    }

    public long getPlayoutDelay() {
        return playoutDelay;
    }

    /** No frame is ever drawn, so the last-frame callback is not called. */
    public void requestLastVideoFrameRendered() {
    }

    public void setDataQualityChangedCallback(DataQualityChangedCallback callback) {
        dataQualityChangedCallback = callback;
    }

    public void setVideoDisplayDimensionsChangedCallback(VideoDisplayDimensionsChangedCallback callback) {
        dimensionsChangedCallback = callback;
    }

    public void setLastVideoFrameRenderedReceivedCallback(LastFrameRenderedReceivedCallback callback) {
        lastFrameCallback = callback;
    }

    @Override
    public void dispose() {
        started = false;
    }
}
