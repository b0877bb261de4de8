package com.torsano.pager

/**
 * What ClipFollowFactoryProvider builds with. Follow state for the clip screens' follow button.
 */
class ClipFollowDelegate
