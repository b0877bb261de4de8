/*
 * Shows a confirmation dialog for unfollowing. Yes calls onUnfollowConfirmed. No and cancelling,
 * whether by back press or by tapping outside, both call onDismissed, so callers can reset their
 * pending state in one place.
 */
package com.torsano.categorydetails

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal object UnfollowConfirmDialog {
    fun showUnfollowDialog(
        context: Context,
        onUnfollowConfirmed: () -> Unit,
        onDismissed: () -> Unit
    ) {
        MaterialAlertDialogBuilder(context)
            .setMessage("Are you sure you want to unfollow?")
            .setPositiveButton("Yes") { _, _ -> onUnfollowConfirmed() }
            .setNegativeButton("No") { _, _ -> onDismissed() }
            .setOnCancelListener { onDismissed() }
            .show()
    }
}
