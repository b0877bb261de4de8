/*
 * Sets the fragment's _ptrLevel state value back to 0f.
 */
package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment

class ClipsProgressResetHandler(private val fragment: StorytellerClipsFragment) {
    fun reset() {
        fragment._ptrLevel.value = 0f
    }
}
