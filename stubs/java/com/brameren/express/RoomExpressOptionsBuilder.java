// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

public class RoomExpressOptionsBuilder {
    private PCastExpressOptions pCastExpressOptions;

    public RoomExpressOptionsBuilder withPCastExpressOptions(PCastExpressOptions options) {
        pCastExpressOptions = options;
        return this;
    }

    public RoomExpressOptions buildRoomExpressOptions() {
        return new RoomExpressOptions(pCastExpressOptions);
    }
}
