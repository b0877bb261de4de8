// Stand-in for Filament's com.google.android.filament.Material (the renderer; its JNI library does not load here): a named material.
package com.google.android.filament;

public class Material {
    private final String name;

    public Material(String name) { this.name = name; }

    public String getName() { return name; }
}
