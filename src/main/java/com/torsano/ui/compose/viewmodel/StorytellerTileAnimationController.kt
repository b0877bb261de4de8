/*
 * Singleton that records the list markers whose tile was opened. Each openTile call lets
 * shouldAnimate return true once, after which the marker is removed.
 */
package com.torsano.ui.compose.viewmodel

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StorytellerTileAnimationController @Inject constructor(
) {
    private val openedListMarkers = ArrayList<String>()
    fun openTile(listMarker: String) {
        openedListMarkers.add(listMarker)
    }
    fun shouldAnimate(listMarker: String): Boolean {
        return openedListMarkers.contains(listMarker).also {
            openedListMarkers.remove(listMarker)
        }
    }
}
