// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

import com.brameren.pcast.RendererOptions;
import com.brameren.pcast.VideoRenderSurface;

public class JoinChannelOptions {
    public final JoinRoomOptions joinRoomOptions;
    public final String streamToken;
    public final StreamSelectionStrategy streamSelectionStrategy;
    public final RendererOptions rendererOptions;
    public final VideoRenderSurface renderSurface;

    JoinChannelOptions(JoinRoomOptions joinRoomOptions, String streamToken, StreamSelectionStrategy strategy,
                       RendererOptions rendererOptions, VideoRenderSurface renderSurface) {
        this.joinRoomOptions = joinRoomOptions;
        this.streamToken = streamToken;
        this.streamSelectionStrategy = strategy;
        this.rendererOptions = rendererOptions;
        this.renderSurface = renderSurface;
    }
}
