package com.jalvilix.androidsdk.b;

import android.content.Context;
import android.os.Bundle;

import com.jalvilix.androidsdk.integration.JalvilixGlobals.DataEvent;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.JalvilixDataEventListener;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.JalvilixVideoEventListener;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoEvent;
import com.jalvilix.androidsdk.integration.JalvilixSDK;
import com.jalvilix.androidsdk.integration.api.AnalyticsAPI;
import com.jalvilix.androidsdk.integration.api.CCastAPI;
import com.jalvilix.androidsdk.integration.api.JalvilixAPI;
import com.jalvilix.androidsdk.integration.api.NetworkAPI;
import com.jalvilix.androidsdk.integration.api.VideoAPI;
import com.jalvilix.androidsdk.util.AnvtLog;

import java.util.concurrent.Executors;

/**
 * The SDK's implementation: builds the APIs, owns the event thread, and hands published events to the host's
 * listeners until it is closed.
 */
public class JalvilixSDKImpl extends JalvilixSDK {
    private final static String logTag = "JalvilixSDK";

    /** Internal events of the SDK, which only its log sees. */
    public enum InternalEvent {
        PLAYER_PAUSED,
        PLAYER_RESUMED,
        PLAYER_RELEASED
    }

    private final JalvilixVideoEventListener videoEventListener;
    private final JalvilixDataEventListener dataEventListener;
    private volatile boolean closed;

    public JalvilixSDKImpl(Context context, JalvilixVideoEventListener videoEventListener, JalvilixDataEventListener dataEventListener) {
        this.videoEventListener = videoEventListener;
        this.dataEventListener = dataEventListener;
        synchronized (JalvilixSDK.class) {
            if (executor == null) {
                // One daemon thread keeps events in publishing order.
                executor = Executors.newSingleThreadExecutor(r -> {
                    Thread t = new Thread(r, "JalvilixEvents");
                    t.setDaemon(true);
                    return t;
                });
            }
        }
        jalvilix = new JalvilixAPI();
        video = new VideoAPI(this);
        ccast = new CCastAPI();
        analytics = new AnalyticsAPI();
        network = new NetworkAPI();
    }

    public void deliverEvent(VideoEvent event, Bundle bundle) {
        if (closed) {
            AnvtLog.e(logTag, "Jalvilix SDK is closed! Cannot publish event:" + event);
        } else if (videoEventListener != null) {
            videoEventListener.onVideoEvent(event, bundle);
        }
    }

    public void deliverEvent(InternalEvent event, Bundle bundle) {
        AnvtLog.i(logTag, "Internal event: " + event);
    }

    public void deliverEvent(DataEvent event, String eventName, Bundle bundle) {
        if (closed) {
            AnvtLog.e(logTag, "Jalvilix SDK is closed! Cannot publish event:" + event);
        } else if (dataEventListener != null) {
            dataEventListener.onDataEvent(event, eventName, bundle);
        }
    }

    @Override
    public void onPause() {
        video.pause();
        publishInternalEvent(InternalEvent.PLAYER_PAUSED, null);
    }

    @Override
    public void onResume() {
        publishInternalEvent(InternalEvent.PLAYER_RESUMED, null);
    }

    @Override
    public void onDestroy() {
        video.release();
        publishInternalEvent(InternalEvent.PLAYER_RELEASED, null);
    }

    @Override
    public void onBackPressed() {
        video.stop();
    }

    /** Releases the player; later events are dropped. Returns whether this call closed it. */
    @Override
    public boolean close() {
        if (closed) {
            return false;
        }
        video.release();
        closed = true;
        return true;
    }
}
