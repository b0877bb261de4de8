package com.torsano.ui.pager

import com.torsano.parcel.Clip
import com.torsano.parcel.ClipFeed

/** What the clip pager plays: its clips and the feed page they came in (ClipPagerViewModel.pagerState). */
data class PagerPlaybackState(val clips: List<Clip>, val currentPage: ClipFeed)
