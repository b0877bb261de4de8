package com.torsano.activity

import androidx.appcompat.app.AppCompatActivity
import com.torsano.logging.LoggingService

/** Base of the SDK's activities: the logging service the component injects, and a finish subclasses can bypass. */
abstract class StorytellerBaseActivity(layoutId: Int = 0) : AppCompatActivity(layoutId) {
    lateinit var loggingService: LoggingService

    /** Finishes without any extra steps a subclass adds to finish(). */
    open fun finishNow() {
        finish()
    }
}
