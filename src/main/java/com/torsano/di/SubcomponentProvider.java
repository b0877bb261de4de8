package com.torsano.di;

import com.torsano.ads.ScopeId;

/**
 * Builds the per-scope graphs (StorytellerComponentImpl) of the app graph it was given; the data
 * source manager asks it for one graph per scope.
 */
public final class SubcomponentProvider {
    public final StorytellerComponent component;

    public SubcomponentProvider(StorytellerComponent component) {
        this.component = component;
    }

    public StorytellerComponentImpl create(ScopeId scopeId) {
        return new StorytellerComponentImpl(component, new ComponentFactory(), scopeId);
    }
}
