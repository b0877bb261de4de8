package com.torsano.focus

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged

/** Keeps the composable's focus state and its focus item in step with the focus it gets. */
internal fun Modifier.trackFocus(
    context: Context,
    focusState: MutableState<Boolean>,
    focusItem: ButtonFocusItem,
): Modifier = onFocusChanged { state ->
    focusState.value = state.isFocused
    focusItem.onFocusChanged(context, state.isFocused)
}
