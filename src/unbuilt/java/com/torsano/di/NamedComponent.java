/*
 * Pairs the parent graph with a name to implement NamedSubcomponent; it stores both and adds no
 * behaviour.
 */
package com.torsano.di;

public final class NamedComponent implements com.torsano.named.NamedSubcomponent {
    public final StorytellerComponent component;
    public final String name;

    public NamedComponent(StorytellerComponent component, String name) {
        this.component = component;
        this.name = name;
    }
}
