/*
 * Forwards error and info messages to android.util.Log only when JalvilixConfig.logLevel is at or
 * below that level's ordinal, so a lower configured value lets more messages through.
 */
package com.jalvilix.androidsdk.util;

import android.util.Log;

import com.jalvilix.androidsdk.integration.JalvilixConfig;

/**
 * The SDK's logging into LogCat, filtered by JalvilixConfig.logLevel.
 */
public final class AnvtLog {

    public static void e(String tag, String msg) {
        if (JalvilixConfig.logLevel <= JalvilixConfig.LogLevel.error.ordinal()) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (JalvilixConfig.logLevel <= JalvilixConfig.LogLevel.info.ordinal()) {
            Log.i(tag, msg);
        }
    }

    private AnvtLog() {
    }
}
