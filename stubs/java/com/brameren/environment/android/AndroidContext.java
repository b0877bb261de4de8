// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.environment.android;

import android.content.Context;

public final class AndroidContext {
    private static Context context;

    private AndroidContext() {
    }

    public static void setContext(Context context) {
        AndroidContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
