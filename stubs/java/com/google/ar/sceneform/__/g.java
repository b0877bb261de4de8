// Stand-in for an internal class of the Sceneform build the SDK was made with (not served by any registry): the
// internal data of a material, holding its Filament material.
package com.google.ar.sceneform.__;

public abstract class g {
    protected com.google.android.filament.Material b;

    protected g(com.google.android.filament.Material material) { b = material; }

    public com.google.android.filament.Material getFilamentMaterial() { return b; }

    public abstract void onDispose();
}
