/*
 * Holds a private semantics lambda that sets no properties on its receiver.
 */
package com.torsano.ui.compose.embedded

private val EmptyContentClearSemanticsB = { _: androidx.compose.ui.semantics.SemanticsPropertyReceiver -> }
