package com.torsano.pager

import com.torsano.parcel.ClipFeed

/** What heads a clip pager: its feed's title and title image. */
internal data class ClipHeader(val title: String?, val imageUrl: String?)

internal val ClipFeed.header: ClipHeader get() = ClipHeader(feedTitle, feedTitleImageUrl)
