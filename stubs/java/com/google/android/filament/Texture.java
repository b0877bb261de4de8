// Stand-in for Filament's com.google.android.filament.Texture (the renderer; its JNI library does not load here):
// a texture's format.
package com.google.android.filament;

public class Texture {
    public enum InternalFormat { RGBA8, RGBA16F, RGBA32F }

    public InternalFormat getFormat() { return InternalFormat.RGBA8; }
}
