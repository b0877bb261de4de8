package com.torsano.pager

import com.torsano.domain.entities.pages.Page

/**
 * A pager adapter whose items are replaced as a whole list: a story's page adapter takes its pages,
 * the clip pager's adapter its clips; each overrides the call it serves.
 */
internal interface PageListAdapter {
    fun setPages(pages: List<Page>) {}

    fun submitList(clips: List<RollingClip>) {}
}
