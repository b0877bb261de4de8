package com.torsano.pager

/**
 * Previews, from the clock and the HTTP client. The graph (di.StorytellerComponent) makes the one instance.
 */
class PreviewFactoryImpl(val delegate: PreviewDelegate)
