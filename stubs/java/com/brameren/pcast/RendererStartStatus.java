// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.pcast;

public enum RendererStartStatus {
    OK, FAILED, INVALID_ARGUMENT, ALREADY_STARTED, NOT_READY
}
