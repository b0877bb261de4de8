package com.torsano.focus

import androidx.compose.runtime.compositionLocalOf

/**
 * Readers outside any provider get the manager built by FocusDefaults.defaultFactory.
 */
object FocusLocals {
    /**
     * A compose local with a focus manager in it.
     */
    val LocalFocusManager = compositionLocalOf { FocusDefaults.defaultFactory() }
}
