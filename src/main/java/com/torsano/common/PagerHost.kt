package com.torsano.common

import androidx.lifecycle.ViewModel

/** A screen that hosts a pager and hands its view model to the pages inside it. */
interface PagerHost {
    fun <T : ViewModel> provideViewModel(type: Class<T>): T
}
