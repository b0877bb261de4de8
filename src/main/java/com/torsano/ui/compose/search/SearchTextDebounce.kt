/*
 * Waits 300 ms, then reports the captured text; if the coroutine is cancelled during the wait,
 * nothing is reported.
 */
package com.torsano.ui.compose.search

import kotlinx.coroutines.delay

internal class SearchTextDebounce(
    private val onAction: (SearchAction) -> Unit,
    private val text: String
) {
    suspend operator fun invoke() {
        delay(300)
        onAction(SearchAction.SearchTextChanged(text))
    }
}
