package com.torsano.viewmodel

import com.torsano.domain.entities.pages.Page
import com.torsano.remote.dtos.PageType

/** The length of an ad page in milliseconds: the player's duration for a video page, else the page's own duration. */
object AdTimestampCalculator {
    fun calculate(page: Page, totalStoryDurationSeconds: Long?): Long =
        ((if (page.type == PageType.VIDEO) totalStoryDurationSeconds else null) ?: page.duration.toLong()) * 1000L
}
