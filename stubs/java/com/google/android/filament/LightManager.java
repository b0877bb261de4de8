// Stand-in for Filament's com.google.android.filament.LightManager (the renderer; its JNI library does not load here): no entity carries a light here (instance 0).
package com.google.android.filament;

public class LightManager {
    public int getInstance(int entity) { return 0; }

    public void destroy(int entity) {}
}
