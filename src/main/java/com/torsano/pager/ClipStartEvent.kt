package com.torsano.pager

import com.torsano.ui.pager.UiAction

/** A native ad clip's page has started (NativeAdClipFragment.onStart). */
internal object ClipStartEvent : UiAction
