package com.torsano.pager

/**
 * The clip pager's per-screen parts. The graph (di.StorytellerComponent) makes the one instance.
 */
class ComponentHolder(val delegate: ComponentHolderDelegate) : PagerComponent
