// Stand-in for Sceneform's com.google.ar.sceneform.utilities.LoadHelper (not served by any registry): opens the
// streams that assets are read from.
package com.google.ar.sceneform.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

public class LoadHelper {
    public static Callable<InputStream> fromResource(Context context, int resId) {
        return () -> context.getResources().openRawResource(resId);
    }

    public static Uri resourceToUri(Context context, int resId) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getResources().getResourcePackageName(resId))
                .appendPath(context.getResources().getResourceTypeName(resId))
                .appendPath(context.getResources().getResourceEntryName(resId)).build();
    }

    public static Callable<InputStream> fromUri(Context context, Uri uri, Map<String, String> requestProperty) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return () -> {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                if (requestProperty != null) {
                    for (Map.Entry<String, String> e : requestProperty.entrySet()) connection.addRequestProperty(e.getKey(), e.getValue());
                }
                return connection.getInputStream();
            };
        }
        if ("file".equals(scheme)) return () -> new FileInputStream(uri.getPath());
        return () -> context.getContentResolver().openInputStream(uri);
    }
}
