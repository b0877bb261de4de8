// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

import com.brameren.pcast.RendererOptions;
import com.brameren.pcast.VideoRenderSurface;

public class JoinChannelOptionsBuilder {
    private JoinRoomOptions joinRoomOptions;
    private String streamToken;
    private StreamSelectionStrategy strategy = StreamSelectionStrategy.MOST_RECENT;
    private RendererOptions rendererOptions;
    private VideoRenderSurface renderSurface;

    public JoinChannelOptionsBuilder withJoinRoomOptions(JoinRoomOptions options) {
        joinRoomOptions = options;
        return this;
    }

    public JoinChannelOptionsBuilder withStreamToken(String streamToken) {
        this.streamToken = streamToken;
        return this;
    }

    public JoinChannelOptionsBuilder withStreamSelectionStrategy(StreamSelectionStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public JoinChannelOptionsBuilder withRendererOptions(RendererOptions options) {
        rendererOptions = options;
        return this;
    }

    public JoinChannelOptionsBuilder withRenderer(VideoRenderSurface surface) {
        renderSurface = surface;
        return this;
    }

    public JoinChannelOptions buildJoinChannelOptions() {
        return new JoinChannelOptions(joinRoomOptions, streamToken, strategy, rendererOptions, renderSurface);
    }
}
