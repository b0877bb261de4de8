// Stand-in for Filament's com.google.android.filament.gltfio.MaterialProvider (the renderer; its JNI library does not load here): a plain stand-in.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;

public class MaterialProvider {
    public MaterialProvider(Engine engine) {}
}
