package com.torsano.pager

/**
 * What ComponentHolder builds with. The clip pager's per-screen parts.
 */
class ComponentHolderDelegate
