/*
 * Draws the follow action row for a player. Two focusable button items, one for the thumbnail and
 * one for follow, stay registered with the focus manager while the composable is in composition.
 * They are handed to HeaderButton and BodyButton inside a ConstraintLayout.
 * ShowUnfollowConfirmationDialogue is a separate AlertDialog with two transparent buttons, whose
 * label content and title come from prebuilt lambda objects and whose colors come from resources.
 */
package com.torsano.playeractions2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.focus.ButtonFocusItem
import com.torsano.focus.FocusLocals.LocalFocusManager

/**
 * The action's callbacks are wrapped in invoker objects, so each button item holds the action that
 * was passed when it was first remembered.
 */
@Composable
internal fun StorytellerFollowAction(
    action: FollowActionItem,
    theme: UiTheme.Theme,
    actionSettings: SettingsTheme?
) {
    // This can be null, and every call on it uses ?., so the row still draws when there is no
    // focus manager.
    val localFocusManager = LocalFocusManager.current

    // Remembered, so it survives recomposition. HeaderButton receives it to read or change.
    val followLoadingState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // remember without a key keeps one ButtonFocusItem for the life of this composition, so the
    // item added to the focus manager is the same one removed on dispose. Its focusable value is
    // read from followLoadingState only once, when the item is created.
    val actionState = remember {
        ButtonFocusItem(
            focusable = followLoadingState.value,
            onClick = ThumbnailClickInvoker(action)
        )
    }
    // Follow clicks go through FollowClickInvoker, which wraps the action. This item's focusable
    // value is also set only once, at creation.
    val followState = remember {
        ButtonFocusItem(
            focusable = followLoadingState.value,
            onClick = FollowClickInvoker(action)
        )
    }

    // The Unit key runs this once on entering composition. On dispose, both items leave the focus
    // manager so it keeps no reference to them after leaving.
    DisposableEffect(key1 = Unit, effect = {
        localFocusManager?.addItem(followState)
        localFocusManager?.addItem(actionState)
        onDispose {
            localFocusManager?.removeItem(followState)
            localFocusManager?.removeItem(actionState)
        }
    })

    val modifier0 = Modifier
        .wrapContentHeight()
        .fillMaxWidth()

    ConstraintLayout(modifier = modifier0) {
        // HeaderButton gets only dialogueRef, while BodyButton gets both refs.
        val (dialogueRef, buttonRef) = createRefs()

        HeaderButton(
            actionState,
            dialogueRef,
            followLoadingState,
            action,
            theme,
            actionSettings
        )
        BodyButton(
            followState,
            buttonRef,
            action,
            dialogueRef,
            actionSettings,
            theme,
            context
        )
    }
}

/**
 * Shows a two-button dialog. The caller decides when it appears and what each callback does.
 */
@Composable
fun ShowUnfollowConfirmationDialogue(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Read here, outside the slot lambdas, and used as the dialog's background.
    val containerColor = colorResource(R.color.storyteller_unfollow_container)
    // Back presses and taps outside the dialog call onDismiss.
    AlertDialog(onDismissRequest = {
        onDismiss()
    }, confirmButton = {
        val contentColor0 = colorResource(R.color.storyteller_unfollow_action)
        val containerColor0 = Color.Transparent
        Button(onClick = onDismiss,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor0,
                contentColor = contentColor0
            ),
            content = UnfollowCancelLabelLambda.INSTANCE
        )
    },
        dismissButton = {
            val containerColor1 = Color.Transparent
            val contentColor1 = colorResource(R.color.storyteller_unfollow_action)
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(
                    containerColor = containerColor1,
                    contentColor = contentColor1
                ),
                content = UnfollowConfirmLabelLambda.INSTANCE
            )
        },
        text = UnfollowDialogTitleLambda.INSTANCE,
        containerColor = containerColor
    )
}
