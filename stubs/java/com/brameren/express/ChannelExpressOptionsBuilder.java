// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

public class ChannelExpressOptionsBuilder {
    private RoomExpressOptions roomExpressOptions;

    public ChannelExpressOptionsBuilder withRoomExpressOptions(RoomExpressOptions options) {
        roomExpressOptions = options;
        return this;
    }

    public ChannelExpressOptions buildChannelExpressOptions() {
        return new ChannelExpressOptions(roomExpressOptions);
    }
}
