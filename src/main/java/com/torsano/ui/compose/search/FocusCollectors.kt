package com.torsano.ui.compose.search

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.flow.FlowCollector

/** On each event the search field loses focus and the keyboard closes. */
internal class FocusClearCollector(
    private val focusManager: FocusManager,
    private val view: View
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        focusManager.clearFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/** On each event the search field takes focus; [focusRequested] records that it was asked to. */
internal class FocusRequestCollector(
    private val focusRequester: FocusRequester,
    private val focusRequested: MutableState<Boolean>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        focusRequester.requestFocus()
        focusRequested.value = true
    }
}
