package com.torsano.f1

import com.torsano.repository.ClipsRepository

/**
 * The scope's feed, to which a pager hands the id of the item it was last on when it ends: the same type that
 * ClipPagerViewModel's cleaner is (repository.ClipsRepository; ui.pager.clearLastId selects the id).
 */
typealias ClipCleaner = ClipsRepository
