/*
 * Wraps a focus item's onClick as a lambda invoked on each call.
 */
package com.torsano.playerui

import com.torsano.focus.ButtonFocusItem

internal fun InvokeLambda(focus: ButtonFocusItem) =
    { focus.onClick.invoke() }
