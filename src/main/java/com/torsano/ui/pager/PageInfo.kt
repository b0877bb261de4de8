package com.torsano.ui.pager

/** What the clip pager's page shows of itself: the title its header bound last. */
class PageInfo(var title: String? = null)
