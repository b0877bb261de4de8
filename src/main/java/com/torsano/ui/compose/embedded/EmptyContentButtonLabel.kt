/*
 * Renders an empty-state action's text as a bold 16sp Text, as an extension that can only be
 * called inside a RowScope.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.torsano.data.settings.theme.SettingsTheme

class EmptyContentButtonLabel(private val action: SettingsTheme.Behavior.Following.EmptyState.Action) {
    @androidx.compose.runtime.Composable
    fun androidx.compose.foundation.layout.RowScope.invoke() {
    // A null action text becomes an empty string, so the Text is still emitted.
    Text(
        text = action.text ?: "",
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold)
}

}
