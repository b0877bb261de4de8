// Stand-in for Sceneform's com.google.ar.sceneform.AnchorNode (not served by any registry): a node that follows
// an ARCore anchor's pose.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;
import com.google.ar.core.Pose;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

public class AnchorNode extends Node {
    private Anchor anchor;

    public AnchorNode() {}

    public AnchorNode(Anchor anchor) { setAnchor(anchor); }

    public Anchor getAnchor() { return anchor; }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
        follow();
    }

    @Override
    public void onUpdate(FrameTime frameTime) {
        super.onUpdate(frameTime);
        follow();
    }

    /**
     * Snaps to the anchor's pose with no smoothing, while Sceneform's AnchorNode smooths toward it
     * by default.
     */
    private void follow() {
        if (anchor == null || anchor.getTrackingState() != TrackingState.TRACKING) return;
        Pose pose = anchor.getPose();
        setWorldPosition(new Vector3(pose.tx(), pose.ty(), pose.tz()));
        setWorldRotation(new Quaternion(pose.qx(), pose.qy(), pose.qz(), pose.qw()));
    }
}
