// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.pcast;

import com.brameren.common.RequestStatus;

import java.util.UUID;

/** A session: an id, and the log lines the stand-in engine writes, collected on request. */
public class PCast {
    public interface LogMessageCollectionCallback {
        void onEvent(PCast pCast, RequestStatus status, String messages);
    }

    private final String sessionId = UUID.randomUUID().toString();
    private final StringBuilder log = new StringBuilder();

    public String getSessionId() {
        return sessionId;
    }

    public synchronized void log(String message) {
        log.append(System.currentTimeMillis()).append(' ').append(message).append('\n');
    }

    public void collectLogMessages(LogMessageCollectionCallback callback) {
        String messages;
        synchronized (this) {
            messages = log.toString();
        }
        callback.onEvent(this, RequestStatus.OK, messages);
    }
}
