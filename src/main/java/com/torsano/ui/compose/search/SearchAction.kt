package com.torsano.ui.compose.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** What the search bar hands on to its screen. */
internal sealed class SearchAction {
    /** The typed text, once typing has paused ([SearchTextDebounce]). */
    data class SearchTextChanged(val text: String) : SearchAction()
}

/**
 * Keeps [text] as the typed query and restarts the debounce that hands it on: [scope] is the text
 * field's own, so its running children are the earlier, still waiting debounces.
 */
internal fun updateViewModelText(
    queryState: MutableState<String>,
    scope: CoroutineScope,
    onAction: (SearchAction) -> Unit,
    text: String
) {
    queryState.value = text
    scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
    scope.launch { SearchTextDebounce(onAction, text)() }
}
