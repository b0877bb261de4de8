// Stand-in for Sceneform's com.google.ar.sceneform.ux.PinchGestureRecognizer (not served by any registry): hands pinch gestures to its listeners.
package com.google.ar.sceneform.ux;

import java.util.ArrayList;

public class PinchGestureRecognizer {
    public interface OnGestureStartedListener {
        void onGestureStarted(PinchGesture gesture);
    }

    private final ArrayList<OnGestureStartedListener> listeners = new ArrayList<>();

    public void addOnGestureStartedListener(OnGestureStartedListener listener) { listeners.add(listener); }

    public void removeOnGestureStartedListener(OnGestureStartedListener listener) { listeners.remove(listener); }
}
