/*
 * Keeps one ConfigCompanion, created eagerly, in a static field.
 */
package com.torsano.config;

public final class ConfigCompanion {

    public static final ConfigCompanion instance = new ConfigCompanion();

}
