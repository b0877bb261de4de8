package com.torsano.pager

/**
 * The clip pager's per-screen parts. The graph injects it; PagerComponentImpl is the one implementation.
 */
interface PagerComponent
