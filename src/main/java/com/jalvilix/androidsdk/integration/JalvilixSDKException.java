package com.jalvilix.androidsdk.integration;

/**
 * Thrown by the SDK when it is used before it is set up, e.g. getInstance without a JalvilixConfig.
 */
public class JalvilixSDKException extends RuntimeException {
    public JalvilixSDKException(String message) {
        super(message);
    }
}
