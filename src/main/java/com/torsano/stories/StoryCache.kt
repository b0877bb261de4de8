package com.torsano.stories

/**
 * The in-memory story cache of the graph.
 */
class StoryCache
