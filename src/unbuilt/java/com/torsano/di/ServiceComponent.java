/*
 * Config subcomponent holding the parent graph and a mutable scope id, which stays null until
 * assigned.
 */
package com.torsano.di;

import com.torsano.ads.ScopeId;

public final class ServiceComponent implements com.torsano.config.ConfigComponent {
    public final StorytellerComponent component;
    public ScopeId scopeId;

    public ServiceComponent(StorytellerComponent component) {
        this.component = component;
    }
}
