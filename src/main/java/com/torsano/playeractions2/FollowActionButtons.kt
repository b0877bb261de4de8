/*
 * Compose pieces for the follow entry of the clip action bar, plus the strings of its unfollow
 * confirmation dialog. HeaderButton and BodyButton extend ConstraintLayoutScope, so they can only
 * be called inside a ConstraintLayout. They place the category thumbnail at the top centre and the
 * follow badge just below it. Their clicks go to the ButtonFocusItem passed in, not to the
 * FollowActionItem directly. The three Lambda classes each hold one composable instance in a
 * companion field, for the dialog's two buttons and its title.
 */
package com.torsano.playeractions2

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.torsano.R
import com.torsano.activity.AccessibilityModifierHelper
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.focus.ButtonFocusItem
import com.torsano.ui.common.debounceClickable

/** The follow entry's header: the category thumbnail, which opens the category. */
@Composable
internal fun ConstraintLayoutScope.HeaderButton(
    actionState: ButtonFocusItem,
    ref: ConstrainedLayoutReference,
    visibleState: MutableState<Boolean>,
    action: FollowActionItem,
    theme: UiTheme.Theme,
    settings: SettingsTheme?,
) {
    val context = LocalContext.current
    // The constrained modifier is passed through SelectedBorderModifier, driven by the focus item
    // and visibleState, before the debounced click is appended.
    AccessibilityModifierHelper.accessibleIcon(
        icon = action.thumbnail,
        modifier = SelectedBorderModifier(actionState, context, visibleState)(
            Modifier.constrainAs(ref) {
                top.linkTo(parent.top)
                centerHorizontallyTo(parent)
            }
        ).debounceClickable { actionState.onClick() },
        contentDescription = stringResource(R.string.storyteller_accessibility_openCategoryBtn),
    )
}

/** The follow entry's body: the follow badge under the thumbnail, a spinner while it updates. */
@Composable
internal fun ConstraintLayoutScope.BodyButton(
    followState: ButtonFocusItem,
    ref: ConstrainedLayoutReference,
    action: FollowActionItem,
    headerRef: ConstrainedLayoutReference,
    settings: SettingsTheme?,
    theme: UiTheme.Theme,
    context: Context,
) {
    // The spoken label describes what a tap will do: unfollow while following, follow otherwise.
    val description = context.getString(
        if (action.isFollowing) R.string.storyteller_accessibility_unfollow else R.string.storyteller_accessibility_follow
    )
    Box(
        Modifier.constrainAs(ref) {
            // A negative top margin pulls the badge 8 dp up, so it overlaps the lower edge of the
            // thumbnail.
            top.linkTo(headerRef.bottom, margin = (-8).dp)
            centerHorizontallyTo(headerRef)
        }.debounceClickable(enabled = !action.isLoading) { followState.onClick() }
    ) {
        // While loading, the click is disabled and a spinner replaces the icon, so taps are
        // ignored until isLoading turns false.
        if (action.isLoading) {
            CircularProgressIndicator()
        } else {
            FollowIconContent(theme, settings, description)(action.isFollowing)
        }
    }
}

/** The unfollow dialog's cancel label. */
internal class UnfollowCancelLabelLambda {
    companion object {
        @JvmField
        val INSTANCE: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.storyteller_unfollow_action_no)) }
    }
}

/** The unfollow dialog's unfollow label. */
internal class UnfollowConfirmLabelLambda {
    companion object {
        @JvmField
        val INSTANCE: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.storyteller_unfollow_action_yes)) }
    }
}

/** The unfollow dialog's question. */
internal class UnfollowDialogTitleLambda {
    companion object {
        @JvmField
        val INSTANCE: @Composable () -> Unit = { Text(stringResource(R.string.storyteller_unfollow_dialog_title)) }
    }
}
