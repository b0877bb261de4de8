/*
 * Stores the arguments for ClipDescriptionText so a composable call can be passed as an object.
 * Calling the instance inside composition forwards every stored value unchanged.
 */
package com.torsano.playerui

import androidx.compose.runtime.Composable
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.pager.CategoryItem

internal class ThemedContentLambda(
    val theme:UiTheme.Theme,
    val items: List<CategoryItem>,
    val flag: Boolean,
    val content: (Int, Boolean) -> Unit,
    val callback: (CategoryItem) -> Unit,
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
