// Stand-in for Sceneform's com.google.ar.sceneform.rendering.ResourceLoaderUpdater (a part of the renderer the SDK's Asset builds on; not served by any registry): drives a deferred resource load until cancelled.
package com.google.ar.sceneform.rendering;

import com.google.android.filament.gltfio.ResourceLoader;

public class ResourceLoaderUpdater {
    private ResourceLoader resourceLoader;

    public ResourceLoaderUpdater(ResourceLoader resourceLoader) { this.resourceLoader = resourceLoader; }

    public void update() { if (resourceLoader != null) resourceLoader.asyncUpdateLoad(); }

    public void cancel() { resourceLoader = null; }
}
