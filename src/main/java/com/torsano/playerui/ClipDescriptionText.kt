/*
 * Renders a list of category choices as comma-separated labels laid out by FlowMeasurePolicy,
 * capped at two lines unless expanded. The onLinesMeasured callback is passed to the measure
 * policy and forwards its Boolean, together with the current limit, to onChangeState. Each choice
 * is a clickable Box whose click runs through a ButtonFocusItem remembered for that slot. Focus
 * tracking is attached only when a LocalFocusManager is present, and the collected focus items are
 * cleared when the content leaves composition.
 */
package com.torsano.playerui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.focus.ButtonFocusItem
import com.torsano.focus.FocusLocals.LocalFocusManager
import com.torsano.focus.trackFocus
import com.torsano.modifier.thenIf
import com.torsano.pager.CategoryItem
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.ui.compose.getFontFamily

@Composable
fun ClipDescriptionText(theme: UiTheme.Theme, choices: List<CategoryItem>, expanded: Boolean, onChangeState: (Int, Boolean) -> Unit, onChoiceClick: (CategoryItem) -> Unit) {
    // Int.MAX_VALUE stands for no limit. The same value goes both to the measure policy and to
    // onChangeState, so the caller always learns which limit was in effect.
    val maxLines = if (expanded) Int.MAX_VALUE else 2
    val focusManager = LocalFocusManager.current

    val context = LocalContext.current
    // Resolved here because stringResource is composable and cannot be called inside the semantics
    // lambda below.
    val clipDetailsInstruction = stringResource(R.string.storyteller_accessibility_clip_details_instruction)

    // Reports the current line limit together with whether the choices overflow it
    val onLinesMeasured: (Boolean) -> Unit = remember(onChangeState, maxLines) {
        { overflowed -> onChangeState(maxLines, overflowed) }
    }

    // animateContentSize animates the height change when the limit switches between 2 lines and
    // unlimited. The merged semantics give the whole block the clip-details instruction as its
    // description.
    Layout(
        measurePolicy = FlowMeasurePolicy(maxLines, onLinesMeasured),
        modifier = Modifier
            .animateContentSize()
            .semantics(mergeDescendants = true) {
                contentDescription = clipDetailsInstruction
            },
        content = {
            val focusItems = remember { mutableListOf<ButtonFocusItem>() }

            choices.forEachIndexed { index, choice ->
                val isFocused = remember { mutableStateOf(false) }
                // The item is remembered per slot, so its onClick closure and focusable value are
                // fixed when that slot is first composed.
                val focusItem = remember { ButtonFocusItem(focusable = isFocused.value, onClick = { onChoiceClick(choice) }) }
                // Collected so that onDispose can clear focus on the items created here.
                focusItems.add(focusItem)
                // The Box, not the Text, carries the button role, label and description, so
                // accessibility services see each choice as a single button.
                val itemModifier = Modifier
                        .clickable(
                            onClick = { focusItem.onClick?.invoke() },
                        )
                        .semantics(mergeDescendants = true) {
                            role = Role.Button
                            text = androidx.compose.ui.text.AnnotatedString(choice.label)
                            contentDescription = choice.contentDescription
                        }
                        .thenIf(focusManager != null) {
                            trackFocus(
                                context = context,
                                focusState = isFocused,
                                focusItem = focusItem,
                            )
                        }
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = itemModifier
                ) {
                    // The separator is added only before the last index, so labels A, B and C
                    // render as "A, ", "B, " and "C". clearAndSetSemantics keeps the comma text
                    // from being read on top of the Box's label.
                    Text(
                        text = choice.label + if (index < choices.lastIndex) ", " else "",
                        modifier = Modifier.clearAndSetSemantics {},
                        maxLines = 1,
                        style = TextStyle(
                            color = Color(theme.colors.white.secondary),
                            fontSize = 16.sp,
                            fontFamily = getFontFamily(theme.font, StorytellerFontWeight.REGULAR),
                        ),
                    )

                    // Each choice is displayed within a Box
                }
            }

            DisposableEffect(Unit) {
                onDispose {
                    // Cleanup happens only under the same condition that attached trackFocus.
                    if (focusManager != null) {
                        focusItems.forEach { it.clearFocus() }
                        focusItems.clear()
                    }
                }
            }
        },
    )
}
