package com.torsano.pager

/**
 * The clip pager's per-screen parts. The graph (di.StorytellerComponent) makes the one instance.
 */
class PagerComponentImpl(val delegate: PagerComponentDelegate) : PagerComponent
