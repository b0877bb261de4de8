// Stand-in for an internal class of the Sceneform build the SDK was made with (not served by any registry): logs the
// failure of a load future.
package com.google.ar.sceneform.__;

import android.util.Log;

import java.util.concurrent.CompletableFuture;

public class b_2 {
    public static <T> CompletableFuture<T> a(String tag, CompletableFuture<T> future, String errorMessage) {
        future.exceptionally(throwable -> {
            Log.e(tag, errorMessage, throwable);
            return null;
        });
        return future;
    }
}
