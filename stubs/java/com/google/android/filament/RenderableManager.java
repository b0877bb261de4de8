// Stand-in for Filament's com.google.android.filament.RenderableManager (the renderer; its JNI library does not load here): no entity carries a renderable here (instance 0).
package com.google.android.filament;

public class RenderableManager {
    public int getInstance(int entity) { return 0; }

    public void setPriority(int instance, int priority) {}

    public void setCulling(int instance, boolean enabled) {}

    public void getAxisAlignedBoundingBox(int instance, Box out) {}
}
