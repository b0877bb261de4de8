/*
 * Calls onEmpty on each check, but only when the captured content reports isEmpty.
 */
package com.torsano.ui.compose.embedded

class ContentScreenEmptyCheck(
    private val content: SwitcherViewModel.FollowingUiState.Content,
    private val onEmpty: () -> Unit
) {
    fun check() {
        if (content.isEmpty()) onEmpty()
    }
}
