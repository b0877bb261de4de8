/*
 * Installs a SafeClickListener with its default 1000 ms interval in place of the view's current
 * click listener; each call starts a fresh last-click time.
 */
@file:JvmName("SafeClickListenerKt")

package com.brasara.utils

import android.view.View

fun View.setSafeOnClickListener(
    onSafeClick: (View) -> Unit,
) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
