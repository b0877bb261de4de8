// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

import com.brameren.environment.Handles;

public final class ChannelExpressFactory {
    private ChannelExpressFactory() {
    }

    public static ChannelExpressOptionsBuilder createChannelExpressOptionsBuilder() {
        return new ChannelExpressOptionsBuilder();
    }

    public static JoinChannelOptionsBuilder createJoinChannelOptionsBuilder() {
        return new JoinChannelOptionsBuilder();
    }

    public static ChannelExpress createChannelExpress(ChannelExpressOptions options) {
        return Handles.create(ChannelExpress.class);
    }
}
