// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

import com.brameren.environment.Handles;

public final class PCastExpressFactory {
    private PCastExpressFactory() {
    }

    public static PCastExpressOptionsBuilder createPCastExpressOptionsBuilder() {
        return Handles.create(PCastExpressOptionsBuilder.class);
    }
}
