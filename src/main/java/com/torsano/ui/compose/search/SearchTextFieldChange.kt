/*
 * Handles edits to the text field: it caps the text at 32 characters, stores the result in the
 * field state, then passes the text on through updateViewModelText.
 */
package com.torsano.ui.compose.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope

internal class SearchTextFieldChange(
    private val textState: MutableState<TextFieldValue>,
    private val queryState: MutableState<String>,
    private val scope: CoroutineScope,
    private val onAction: (SearchAction) -> Unit
) : (TextFieldValue) -> Unit {
    private val maxLength = 32
    override fun invoke(it: TextFieldValue) {
        // Only the text is cut and copy keeps the other fields, so a 40-character value becomes
        // its first 32.
        val normalized = if (it.text.length <= maxLength) it else it.copy(text = it.text.take(maxLength))
        textState.value = normalized
        updateViewModelText(queryState, scope, onAction, normalized.text)
    }
}
