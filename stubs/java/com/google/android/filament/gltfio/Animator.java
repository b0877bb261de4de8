// Stand-in for Filament's com.google.android.filament.gltfio.Animator (the renderer; its JNI library does not load here): an animator of an asset without animations.
package com.google.android.filament.gltfio;

public class Animator {
    public int getAnimationCount() { return 0; }

    public float getAnimationDuration(int index) { return 0f; }

    public String getAnimationName(int index) { return null; }

    public int[] getTargets(int index) { return new int[0]; }

    public void applyAnimation(int index, float time) {}

    public void updateBoneMatrices() {}
}
