// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

public class JoinRoomOptions {
    private final String roomAlias;

    JoinRoomOptions(String roomAlias) {
        this.roomAlias = roomAlias;
    }

    public String getRoomAlias() {
        return roomAlias;
    }
}
