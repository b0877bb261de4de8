// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

public final class RoomExpressFactory {
    private RoomExpressFactory() {
    }

    public static RoomExpressOptionsBuilder createRoomExpressOptionsBuilder() {
        return new RoomExpressOptionsBuilder();
    }

    public static JoinRoomOptionsBuilder createJoinRoomOptionsBuilder() {
        return new JoinRoomOptionsBuilder();
    }
}
