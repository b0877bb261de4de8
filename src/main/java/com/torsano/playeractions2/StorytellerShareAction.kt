/*
 * Renders the story player's share button as a circled icon above an optional share count. The
 * column carries a debounced click that calls the action's onClick. The icon has its own
 * accessible click that announces the button, marks it focused and fires the focus item. On
 * entering composition, ShareEffectDisposable registers the focus item with the keyboard focus
 * manager. The private helpers build the inspector data, the debounced modifier factory and the
 * icon's click lambda.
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.debugInspectorInfo
import com.torsano.ui.common.debounceClickable
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.activity.AccessibilityModifierHelper
import com.torsano.activity.DimensionUtils
import com.torsano.focus.ButtonFocusItem
import com.torsano.focus.FocusLocals

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun shareAction(action: ShareAction) {
    // This is null when no focus manager is provided; then nothing is registered and the icon is
    // built as not focusable.
    val focusManager = FocusLocals.LocalFocusManager.current
    val focus = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Remembered so the instance registered on entry is the same one that clicks use for the life
    // of this composition; focus.value is read only when the item is created.
    val focusItem = remember {
        ButtonFocusItem(focus.value, ShareActionClickHandler(action))
    }

    // Keyed on Unit, so registration happens once per entry into composition and is not repeated
    // on recomposition.
    DisposableEffect(
        Unit,
        effect = ShareEffectDisposable(
        shareController = focusManager,
        shareState = focusItem,
    ))

    // composed defers building the debounced click until the modifier is applied to a node, so its
    // remembered state belongs to this column. The inspector lambda is built only when debug
    // inspector info is enabled.
    Column(
        modifier =
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .run {
                    // the debounced click modifier is built on the same chain it is appended to
                    then(
                        composed(
                            fullyQualifiedName = "com.torsano.ui.common.debounceClickable",
                            key1 = "nulltrue1000",
                            inspectorInfo = if (isDebugInspectorInfoEnabled) shareActionInspector(action) else NoInspectorInfo,
                            factory = shareActionClickable(
                                action
                            )
                        ),
                    )
                },
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        AccessibilityModifierHelper.accessibleIcon(
            icon = action.icon,
            modifier = AccessibilityModifierHelper.accessibleModifier(
                modifier = Modifier.drawBehind(onDraw = DrawBehindCircle.drawer),
                focusable = focusManager != null,
                onClick = shareClick(context, focus, focusItem)
            ),
            contentDescription = stringResource(R.string.storyteller_accessibility_shareBtn),
            isEnabled = null
        )

        // A negative count hides the number: with -1 only the icon shows, while 0 is still
        // formatted and shown.
        if (action.shareCount < 0) { return@Column }

        val contentDescription = Modifier.semantics(mergeDescendants = false, properties = ShareContentDescription(context, action))
        Text(
            text = DimensionUtils.formatCount(action.shareCount),
            modifier = contentDescription,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** What the layout inspector shows for the share button's debounced click. */
private fun shareActionInspector(action: ShareAction): InspectorInfo.() -> Unit = debugInspectorInfo {
    // These properties are written as literals for display in the inspector and are not read back
    // from the modifier they describe.
    name = "debounceClickable"
    properties["enabled"] = true
    properties["debounceInterval"] = 1000L
    properties["onClick"] = action.onClick
}

/** The share button's click: taps within 1000 ms of the last accepted one are dropped. */
private fun shareActionClickable(action: ShareAction): @Composable Modifier.() -> Modifier = {
    debounceClickable(onClick = action.onClick)
}

/** A click on the focused icon: announced, marked focused, then shared. */
private fun shareClick(context: Context, focus: MutableState<Boolean>, focusItem: ButtonFocusItem): () -> Unit = {
    AccessibilityUtility.announceText(context, context.getString(R.string.storyteller_accessibility_shareBtn))
    focus.value = true
    focusItem.onClick()
}
