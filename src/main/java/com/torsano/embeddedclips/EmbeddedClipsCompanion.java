/*
 * Final class with no members; EmbeddedClipsState keeps one instance as its static Companion
 * field.
 */
package com.torsano.embeddedclips;

public final class EmbeddedClipsCompanion {
}
