package com.torsano.pager

/**
 * Layout of the clip rows and grids. The graph (di.StorytellerComponent) makes the one instance.
 */
class ClipsLayoutHelperImpl(val delegate: ClipsLayoutHelperDelegate) : ClipsLayoutHelper
