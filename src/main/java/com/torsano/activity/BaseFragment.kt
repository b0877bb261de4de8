package com.torsano.activity

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.torsano.logging.LoggingService

/**
 * Base of the player's story and clip fragments: the layout they inflate, and the core logging service
 * that the graph (di.StorytellerComponent) injects.
 */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    lateinit var loggingService: LoggingService

    val logger: LoggingService
        get() = loggingService
}
