// Stand-in for Sceneform's com.google.ar.sceneform.ux.PinchGesture (not served by any registry): a two-finger pinch, as a change of gap between the fingers.
package com.google.ar.sceneform.ux;

public class PinchGesture {
    private final float gapDelta;

    public PinchGesture(float gapDelta) { this.gapDelta = gapDelta; }

    /** Change of the gap between the fingers, in inches. */
    public float gapDeltaInches() { return gapDelta; }
}
