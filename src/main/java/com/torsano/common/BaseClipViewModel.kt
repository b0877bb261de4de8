package com.torsano.common

import androidx.lifecycle.ViewModel
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.logging.LoggingService

/** Base of the clip player's view models: the SDK's logging service, taken from the graph. */
abstract class BaseClipViewModel : ViewModel() {
    fun logger(): LoggingService = (ComponentHolder.get() as StorytellerComponent).loggingService()
}
