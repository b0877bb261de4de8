// Stand-in for Filament's com.google.android.filament.gltfio.ResourceLoader (the renderer; its JNI library does not load here): loads nothing; every load is finished at once.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;

public class ResourceLoader {
    public ResourceLoader(Engine engine, boolean normalizeSkinningWeights, boolean recomputeBoundingBoxes) {}

    public boolean asyncBeginLoad(FilamentAsset asset) { return true; }

    public void asyncUpdateLoad() {}

    public float asyncGetLoadProgress() { return 1f; }

    public void loadResources(FilamentAsset asset) {}
}
