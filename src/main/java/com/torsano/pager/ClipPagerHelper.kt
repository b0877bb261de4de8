package com.torsano.pager

/** The clip pager's helper, which the graph hands each ClipPagerFragment (StorytellerComponent.clipPagerHelperProvider). */
class ClipPagerHelper
