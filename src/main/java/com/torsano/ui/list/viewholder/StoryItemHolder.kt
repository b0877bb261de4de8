package com.torsano.ui.list.viewholder

/**
 * A tile that stories are preloaded for: the list asks for a preload when it binds the tile and
 * cancels it when the tile is recycled, keyed by the tile.
 */
interface StoryItemHolder
