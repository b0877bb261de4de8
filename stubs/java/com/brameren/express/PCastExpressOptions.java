// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

import com.brameren.common.RequestStatus;

public class PCastExpressOptions {
    public interface UnrecoverableErrorCallback {
        void onEvent(RequestStatus status, String description);
    }
}
