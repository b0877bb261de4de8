// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.common;

public enum RequestStatus {
    OK, FAILED, TIMEOUT, NOT_READY, BAD_REQUEST, RATE_LIMITED, CAPACITY, UNAUTHORIZED, NOT_INITIALIZED, CONFLICT, GONE, NO_STREAM, NOT_FOUND
}
