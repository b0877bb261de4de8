package com.jalvilix.androidsdk.integration;

import android.os.Bundle;

/**
 * Types shared by the SDK and its host: the events it publishes and the listeners that receive them.
 */
public final class JalvilixGlobals {

    public enum VideoType {
        VIDEO_TYPE_URL
    }

    public enum VideoEvent {
        VIDEO_LOADED,
        VIDEO_BUFFERING,
        VIDEO_PLAYING,
        VIDEO_PAUSED,
        VIDEO_STOPPED,
        VIDEO_ENDED,
        VIDEO_ERROR
    }

    public enum DataEvent {
        PROGRAM_METADATA_AVAILABLE
    }

    /**
     * Receives video events on the SDK's event thread. The return value tells whether the host handled it.
     */
    public interface JalvilixVideoEventListener {
        boolean onVideoEvent(VideoEvent event, Bundle extras);
    }

    /**
     * Receives data events on the SDK's event thread, with the data as a string.
     */
    public interface JalvilixDataEventListener {
        boolean onDataEvent(DataEvent eventType, String data, Bundle extras);
    }

    private JalvilixGlobals() {
    }
}
