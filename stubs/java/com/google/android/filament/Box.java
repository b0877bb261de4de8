// Stand-in for Filament's com.google.android.filament.Box (the renderer; its JNI library does not load here): an axis-aligned box.
package com.google.android.filament;

public class Box {
    private final float[] center = new float[3];
    private final float[] halfExtent = new float[3];

    public Box() {}

    public float[] getCenter() { return center; }

    public float[] getHalfExtent() { return halfExtent; }
}
