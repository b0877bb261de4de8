package com.torsano.f1

import com.torsano.repository.ClipsRepository

/** The scope's feed, which a pager hands the id it was last on: ClipPagerViewModel's cleaner (ui.pager.clearLastId). */
typealias ClipCleaner = ClipsRepository
