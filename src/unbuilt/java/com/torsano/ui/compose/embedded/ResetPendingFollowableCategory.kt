/*
 * Callback that, unless a dismiss is pending, hands StorytellerClipsSwitcher8 a new pending
 * followable-category value.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.runtime.MutableState

internal class ResetPendingFollowableCategory(
    private val pendingFollowableCategory: MutableState<Any?>,
    private val isCategoryPendingDismiss: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (!isCategoryPendingDismiss) {
            // A new Any() is unequal by identity to every earlier value, so each call passes a
            // distinct non-null marker.
            StorytellerClipsSwitcher8.setPendingFollowableCategory(pendingFollowableCategory, Any())
        }
    }
}
