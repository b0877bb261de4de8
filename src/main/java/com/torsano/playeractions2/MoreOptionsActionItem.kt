package com.torsano.playeractions2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.torsano.R
import com.torsano.activity.AccessibilityModifierHelper
import com.torsano.domain.entities.theme.builders.ThemeBuilder
import com.torsano.ui.common.debounceClickable

/** The "more options" entry of the clip action bar: its icon and what a press does. */
internal data class MoreOptionsActionItem(
    val icon: ThemeBuilder.StorytellerResource.StorytellerDrawable =
        ThemeBuilder.StorytellerResource.StorytellerDrawable.DrawableResource(R.drawable.storyteller_ic_more_vert),
    val onClick: () -> Unit,
) : BaseComponent(0)

/** Draws the "more options" entry as a debounced icon button. */
@Composable
internal fun ActionContentComposable(action: MoreOptionsActionItem) {
    AccessibilityModifierHelper.accessibleIcon(
        icon = action.icon,
        modifier = Modifier.wrapContentHeight().fillMaxWidth().debounceClickable { action.onClick() },
        contentDescription = stringResource(R.string.storyteller_accessibility_moreBtn),
    )
}
