// Stand-in for Sceneform's com.google.ar.sceneform.rendering.PlaneRenderer (not served by any registry): whether
// detected planes are shown.
package com.google.ar.sceneform.rendering;

public class PlaneRenderer {
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
