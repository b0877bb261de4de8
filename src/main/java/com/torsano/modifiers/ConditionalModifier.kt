package com.torsano.modifiers

import androidx.compose.ui.Modifier

/** This modifier followed by [modifier]'s when [condition] holds, this modifier alone otherwise. */
fun Modifier.conditionalModifier(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) then(Modifier.modifier()) else this
