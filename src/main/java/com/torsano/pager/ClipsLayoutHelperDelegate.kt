package com.torsano.pager

/**
 * What ClipsLayoutHelperImpl builds with. Layout of the clip rows and grids.
 */
class ClipsLayoutHelperDelegate
