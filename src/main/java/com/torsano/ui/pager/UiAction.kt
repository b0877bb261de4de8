package com.torsano.ui.pager

/** An action of the clip pager's screen, sent on ClipPagerViewModel.events. */
interface UiAction
