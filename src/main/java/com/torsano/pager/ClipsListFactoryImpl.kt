package com.torsano.pager

/**
 * Clip lists, from the loading manager, the loading tracker, the player pool and the search delegate. The graph (di.StorytellerComponent) makes the one instance.
 */
class ClipsListFactoryImpl(val delegate: ClipsListDelegate) : PageController
