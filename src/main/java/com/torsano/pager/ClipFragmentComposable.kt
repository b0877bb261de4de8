/*
 * Exposes the fragment's buttonController as LocalFocusManager to everything ClipFragmentContent
 * composes, so descendants use the fragment for focus handling.
 */
package com.torsano.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.torsano.focus.FocusLocals

@Composable
fun ClipFragmentComposable(clipFragment: ClipDetailFragment) {
    CompositionLocalProvider(FocusLocals.LocalFocusManager provides clipFragment.buttonController) {
        ClipFragmentContent(clipFragment)
    }
}
