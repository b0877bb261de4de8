// Stand-in for Filament's com.google.android.filament.MaterialInstance (the renderer; its JNI library does not load here): an instance of a material.
package com.google.android.filament;

public class MaterialInstance {
    private final Material material;

    public MaterialInstance(Material material) { this.material = material; }

    public Material getMaterial() { return material; }
}
