// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.environment;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
