/*
 * The interface constant Companion gives every implementer the shared ConfigCompanion instance.
 */
package com.torsano.config;

public interface ScopeComponent {

    ConfigCompanion Companion = ConfigCompanion.instance;

}
