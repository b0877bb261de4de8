// Stand-in for Sceneform's com.google.ar.sceneform.rendering.RenderableInternalFilamentAssetData (a part of the renderer the SDK's Asset builds on; not served by any registry): what a glTF load keeps for creating instances.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.nio.Buffer;
import java.util.function.Function;

public class RenderableInternalFilamentAssetData {
    public Context a;
    public Uri b;
    public Buffer c;
    public boolean d;
    public boolean e;
    public Function<String, Uri> f;
}
