/*
 * Lets a composable tree share a nested scroll connection with its descendants.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

/**
 * Reads as null unless an ancestor provides a connection.
 */
val LocalNestedScrollConnection: ProvidableCompositionLocal<NestedScrollConnection?> = compositionLocalOf { null }
