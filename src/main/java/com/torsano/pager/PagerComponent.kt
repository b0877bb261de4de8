package com.torsano.pager

/**
 * The clip pager's per-screen parts. The graph injects it; ComponentHolder is the one implementation.
 */
interface PagerComponent
