package com.torsano.pager

/**
 * Layout of the clip rows and grids. The graph injects it; ClipsLayoutHelperImpl is the one implementation.
 */
interface ClipsLayoutHelper
