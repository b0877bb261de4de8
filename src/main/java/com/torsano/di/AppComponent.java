package com.torsano.di;

/**
 * The SDK's app-wide graph as ComponentHolder holds it (StorytellerComponent).
 */
public interface AppComponent {
}
