package com.torsano.ui.pager

/** The story player on a tablet held in landscape; the manifest keeps it in landscape. */
internal class StoryPagerActivityTabletLandscape : StoryPagerActivityTablet()
