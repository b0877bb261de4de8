// Stand-in for Filament's com.google.android.filament.gltfio.AssetLoader (the renderer; its JNI library does not load here): creates empty assets: glTF files are not parsed.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;
import com.google.android.filament.EntityManager;

import java.nio.Buffer;

public class AssetLoader {
    public AssetLoader(Engine engine, MaterialProvider provider, EntityManager entities) {}

    public FilamentAsset createAssetFromBinary(Buffer buffer) { return new FilamentAsset(EntityManager.get().create()); }

    public void destroyAsset(FilamentAsset asset) {}
}
