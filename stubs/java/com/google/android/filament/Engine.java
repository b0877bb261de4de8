// Stand-in for Filament's com.google.android.filament.Engine (the renderer; its JNI library does not load here): a plain stand-in; nothing is rendered.
package com.google.android.filament;

public class Engine {}
