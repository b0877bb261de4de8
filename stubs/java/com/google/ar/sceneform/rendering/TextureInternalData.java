// Stand-in for the internal data of a texture in the Sceneform build the SDK was made with (not served by any
// registry): holds the Filament texture.
package com.google.ar.sceneform.rendering;

public class TextureInternalData {
    public com.google.android.filament.Texture b = new com.google.android.filament.Texture();
}
