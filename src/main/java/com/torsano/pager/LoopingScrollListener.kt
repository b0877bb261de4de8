package com.torsano.pager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter is expected to hold duplicate end items, e.g. [C, A, B, C, A] for clips A, B, C.
 */
internal class LoopingScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // With five items, reaching index 4 jumps to index 1, and reaching index 0 jumps to index
        // 3.
        if (firstVisibleItem == layoutManager.itemCount - 1 && dy > 0) {
            // If last item in recycle view is fully visible and scrolling down, scroll to the first item
            recyclerView.scrollToPosition(1) // Skip the duplicated first item
        } else if (lastVisibleItem == 0 && dy < 0) {
            // If first item in recycle view is fully visible and scrolling up, scroll to the last item
            recyclerView.scrollToPosition(layoutManager.itemCount - 2) // Skip the duplicated last item
        }
    }
}
