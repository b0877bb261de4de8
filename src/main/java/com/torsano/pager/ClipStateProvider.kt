package com.torsano.pager

/**
 * A fragment or activity above a clip page that provides the clip state; ClipDetailFragment keeps the
 * nearest one as its host.
 */
interface ClipStateProvider
