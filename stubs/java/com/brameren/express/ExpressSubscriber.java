// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

import com.brameren.common.Disposable;
import com.brameren.pcast.MediaStreamTrack;
import com.brameren.pcast.Renderer;
import com.brameren.pcast.RendererOptions;

/** A subscription to one channel's stream: audio and video switches, one video track, renderers. */
public class ExpressSubscriber implements Disposable {
    private final MediaStreamTrack[] videoTracks = {new MediaStreamTrack()};
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private boolean stopped;

    public Renderer createRenderer(RendererOptions options) {
        return new Renderer();
    }

    public MediaStreamTrack[] getVideoTracks() {
        return videoTracks;
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void dispose() {
        stopped = true;
    }
}
