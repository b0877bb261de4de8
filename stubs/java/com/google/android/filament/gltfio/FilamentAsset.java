// Stand-in for Filament's com.google.android.filament.gltfio.FilamentAsset (the renderer; its JNI library does not load here): an asset made of its root entity alone.
package com.google.android.filament.gltfio;

import com.google.android.filament.Box;

public class FilamentAsset {
    private final int root;
    private final Animator animator = new Animator();

    public FilamentAsset(int root) { this.root = root; }

    public int getRoot() { return root; }

    public int[] getEntities() { return new int[0]; }

    public String getName(int entity) { return null; }

    public String getExtras(int entity) { return null; }

    public Box getBoundingBox() { return new Box(); }

    public int getSkinCount() { return 0; }

    public int[] getJoints(int skinIndex) { return new int[0]; }

    public Animator getAnimator() { return animator; }

    public void releaseSourceData() {}
}
