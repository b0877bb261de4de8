package com.torsano.pager

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.StateFlow

/** Holds the page view model's current-page state for the page's parts. */
internal class PageStateHolder(val page: StateFlow<Page>)
