package com.torsano.pager

import com.torsano.embeddedclips.EmbeddedClipsState

/** A fresh embedded clips state: the clip page's default when no switcher hands it one. */
internal object DefaultStateInitializer : () -> EmbeddedClipsState {
    override fun invoke(): EmbeddedClipsState = EmbeddedClipsState()
}
