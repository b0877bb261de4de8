package com.torsano.pager

/**
 * Thumbnails, from the image pipeline, the clock and the HTTP client. The graph (di.StorytellerComponent) makes the one instance.
 */
class ThumbnailFactoryImpl(val delegate: ThumbnailDelegate)
