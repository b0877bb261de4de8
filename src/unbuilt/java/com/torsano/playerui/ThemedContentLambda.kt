package com.torsano.playerui

import androidx.compose.runtime.Composable
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * Holds the arguments so ClipDescriptionText can be passed as a parameterless composable.
 */
internal class ThemedContentLambda(
    val theme:UiTheme.Theme?,
    val items: List<Choice>,
    val flag: Boolean,
    val content: @Composable () -> Unit,
    val callback: (Choice) -> Unit,
    ) {
    @Composable
    operator fun invoke() {
        ClipDescriptionText(
            theme, items,
            flag,
            content,
            callback
        )
    }
}
