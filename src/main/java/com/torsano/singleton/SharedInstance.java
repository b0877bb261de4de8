/*
 * Keeps one SharedInstance, created eagerly, in a static field.
 */
package com.torsano.singleton;

public final class SharedInstance {

    public static final SharedInstance instance = new SharedInstance();

}
