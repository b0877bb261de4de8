// Stand-in for Sceneform's com.google.ar.sceneform.FrameTime (not served by any registry): time of one frame.
package com.google.ar.sceneform;

public class FrameTime {
    private final long startNanos;
    private final long deltaNanos;

    public FrameTime(long startNanos, long deltaNanos) {
        this.startNanos = startNanos;
        this.deltaNanos = deltaNanos;
    }

    public float getDeltaSeconds() { return deltaNanos / 1e9f; }

    public float getStartSeconds() { return startNanos / 1e9f; }
}
