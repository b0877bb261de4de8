package com.torsano.activity

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.torsano.ads.ScopeContainerManager
import com.torsano.focus.KeyboardFocusManager
import com.torsano.logging.LoggingService

/** Base of the SDK's activities: the logging service the component injects, and a finish subclasses can bypass. */
abstract class StorytellerBaseActivity(layoutId: Int = 0) : AppCompatActivity(layoutId) {
    lateinit var loggingService: LoggingService
    lateinit var dataSourceManager: ScopeContainerManager

    /** Keyboard focus over the screen's content, only with a hardware QWERTY keyboard; built on first use. */
    val focusManager: KeyboardFocusManager? by lazy {
        if (resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY) {
            KeyboardFocusManager(findViewById<ViewGroup>(android.R.id.content))
        } else {
            null
        }
    }

    fun logger(): LoggingService = loggingService

    /** Finishes without any extra steps a subclass adds to finish(). */
    open fun finishNow() {
        finish()
    }
}
