// Stand-in for Sceneform's com.google.ar.sceneform.rendering.FailedToLoadGltfException (a part of the renderer the SDK's Asset builds on; not served by any registry): thrown when a glTF asset can't be made.
package com.google.ar.sceneform.rendering;

public class FailedToLoadGltfException extends Exception {
    public FailedToLoadGltfException(String message) { super(message); }
}
