// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.express;

import com.brameren.common.RequestStatus;

public class MonitorOptions {
    public interface SetupFailedCallback {
        void onEvent(RequestStatus status);
    }

    public interface StreamEndedCallback {
        void onEvent(RequestStatus status, String reason);
    }
}
