/*
 * Applies a successful clips load to the pager. It rebuilds the adapter list, then either marks
 * the first clip read and jumps to it or restores the current clip's position. Finally it notifies
 * the fragment and sets loaded.
 */
package com.torsano.pager

import com.torsano.clips2.ClipNotFoundException

internal class ClipsUiStateHandler(
    val viewModel: ClipPagerFragment,
    val state: ClipsLoadSuccess
) {

    suspend fun handle() {

        val currentClip = state.clips.firstOrNull()
        // This is read before setClips, so it reflects the old adapter contents; null means the
        // current clip was absent from the old list.
        val previousIndex = viewModel.clipPagerAdapter.indexOfClip(viewModel.viewModel.currentClip.value)
        if (viewModel.resetPending) {
            viewModel.resetPending = false
        }
        val newClips = state.clips.toList()
        val finalList = mutableListOf<ClipItem>()
        // A non-embedded list of two or more clips gets wrap-around copies: A,B,C becomes
        // C,A,B,C,A, with only positions 0 and 4 marked as edges.
        if (newClips.size > 1 && !viewModel.clipPagerAdapter.embedded) {
            val f = newClips.toMutableList()
            f.add(0, newClips.last())
            f.add(newClips.first())
            val edgeIndices = setOf(0, f.lastIndex)
            f.forEachIndexed { index, clip ->
                finalList.add(ClipItem(clip, edgeIndices.contains(index)))
            }
        } else {
            newClips.forEach {
                finalList.add(ClipItem(it, false))
            }
        }
        viewModel.clipPagerAdapter.setClips(finalList)
        if (viewModel.openedFromSearch) {
            if (currentClip != null) {
                try {
                    // A missing clip is only printed, and the pager still moves to the first clip.
                    viewModel.viewModel.repository.markClipAsRead(currentClip.id)
                    viewModel.viewModel.stateHolder.onClipRead(currentClip.id)

                } catch (e: ClipNotFoundException) {
                    e.printStackTrace()
                }
                // Index 1 skips the leading wrap copy when one was added; otherwise 0 is the first
                // clip.
                viewModel.pager.setCurrentItem(if (finalList.size > newClips.size) 1 else 0, false)
            }

        } else if (previousIndex == null) {
            // This looks the clip up in the new list; if it is still absent, the pager position is
            // left unchanged.
            val index = viewModel.clipPagerAdapter.indexOfClip(viewModel.viewModel.currentClip.value)
            if(index != null) {
                try {
                    viewModel.pager.setCurrentItem(index, false)
                } catch (e: Exception) {
                    viewModel.logger.error(
                        "Binding is null",
                        e,
                        "Storyteller"
                    )
                }
            }
        }
        viewModel.onClipsLoaded(state)
        viewModel.loaded = true
    }

}
