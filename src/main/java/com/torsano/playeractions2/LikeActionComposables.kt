/*
 * Renders a like button as a full-width column holding an icon drawn over a white circle and,
 * below it, a formatted count when the count is non-negative. A ButtonFocusItem wrapping
 * action.onInteract is registered with the optional focus manager for as long as the composable is
 * shown. The column's debounced click, the accessibility click and the focus manager all reach
 * onInteract through that one item.
 */
package com.torsano.playeractions2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.activity.AccessibilityModifierHelper
import com.torsano.activity.DimensionUtils
import com.torsano.focus.ButtonFocusItem
import com.torsano.focus.FocusLocals
import com.torsano.ui.common.debounceClickable

@Composable
internal fun LikeAction(action: LikeActionItem) {
    // This can be null; in that case focus registration is skipped and the icon is not marked
    // focusable.
    val localFocus = FocusLocals.LocalFocusManager.current

    // manages focused state internally
    val hasFocus = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // create item once per action
    val item = remember(action) {
        // focusable takes the value of hasFocus at build time, and the item is rebuilt only when
        // action changes.
        ButtonFocusItem(
            focusable = hasFocus.value,
            onClick = { action.onInteract() }
        )
    }
    // Keyed on the item, so each item is registered on enter and removed on leave or when replaced.
    // Both steps are skipped when no focus manager is provided.
    DisposableEffect(item) {
        localFocus?.addItem(item)

        onDispose {

            localFocus?.removeItem(item)
        }
    }

    // Tapping anywhere in the full-width column triggers the item's click, with the debouncing
    // done by debounceClickable.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .debounceClickable { item.onClick() },
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The accessibility click announces the button, sets hasFocus, and then runs the same item
        // click as the column does.
        AccessibilityModifierHelper.accessibleIcon(
            icon = action.icon,
            modifier = AccessibilityModifierHelper.accessibleModifier(
                modifier = Modifier.drawBehind {
                    val thickness = 2.dp.toPx()
                    val imageSize = 24.dp.toPx()

                    // The radius is half the 24 dp icon plus a 2 dp ring, so 12 + 2 = 14 dp,
                    // giving a 28 dp disc centred behind the icon.
                    val outerRadius = (imageSize / 2) + thickness
                    drawCircle(
                        color = Color.White,
                        radius = outerRadius,
                        center = center,
                    )
                },
                focusable = (localFocus != null),
                onClick = {
                    AccessibilityUtility.announceText(context, "Like Button")
                    hasFocus.value = true
                    item.onClick()
                }
            ),
            contentDescription = stringResource(id = R.string.storyteller_accessibility_likeBtn)
        )
        // A negative count hides the label entirely, while a count of zero is still shown.
        if (action.count >= 0) {
            Text(
                text = DimensionUtils.formatCount(action.count),
                modifier = Modifier.semantics {
                    // The spoken description uses the raw count, not the formatted text shown on
                    // screen.
                    contentDescription = context.getString(R.string.storyteller_accessibility_likeBtn) + " " + action.count
                },
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
