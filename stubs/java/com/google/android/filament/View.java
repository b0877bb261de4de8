// Stand-in for Filament's com.google.android.filament.View (the renderer; its JNI library does not load here): a plain stand-in.
package com.google.android.filament;

public class View {}
