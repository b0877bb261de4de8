// Stand-in for Sceneform's com.google.ar.sceneform.utilities.AndroidPreconditions (not served by any registry).
package com.google.ar.sceneform.utilities;

import android.os.Build;
import android.os.Looper;

public class AndroidPreconditions {
    public static void checkUiThread() {
        Preconditions.checkState(Looper.getMainLooper().getThread() == Thread.currentThread(),
                "Must be called from the UI thread.");
    }

    public static void checkMinAndroidApiLevel() {
        Preconditions.checkState(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N, "Sceneform requires Android N or later");
    }
}
