package com.torsano.pager

import androidx.lifecycle.ViewModel

/** The clip page's clips state view model; the page declares it and reads nothing from it yet. */
internal class ClipsStateViewModel : ViewModel()
