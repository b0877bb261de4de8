/*
 * Returns a new lambda that forwards each call to onClick.
 */
package com.torsano.ui.compose.embedded

internal fun headerBackButtonClick(onClick: () -> Unit): () -> Unit = { onClick() }
