/*
 * Holds a lambda that always returns the fixed count 2.
 */
package com.torsano.ui.compose.embedded

internal val headerPreviewCount: () -> Int = { 2 }
