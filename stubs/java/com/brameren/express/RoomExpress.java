// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

import com.brameren.environment.Handles;

public class RoomExpress {
    private final PCastExpress pCastExpress;
    private boolean disposed;

    RoomExpress(PCastExpress pCastExpress) {
        this.pCastExpress = pCastExpress;
    }

    RoomExpress() {
        this(Handles.create(PCastExpress.class));
    }

    public PCastExpress getPCastExpress() {
        return pCastExpress;
    }

    public void dispose() {
        disposed = true;
    }
}
