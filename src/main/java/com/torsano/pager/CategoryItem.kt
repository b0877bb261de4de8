package com.torsano.pager

import com.torsano.playerui.Choice

/** A clip's category as a choice in the clip description: its name, id, and whether tapping it follows the category. */
data class CategoryItem(val label: String, val id: String, val isFollowableBadge: Boolean) : Choice {
    val contentDescription: String get() = label
}
