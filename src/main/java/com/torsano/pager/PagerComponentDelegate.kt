package com.torsano.pager

/**
 * What PagerComponentImpl builds with. The clip pager's per-screen parts.
 */
class PagerComponentDelegate
