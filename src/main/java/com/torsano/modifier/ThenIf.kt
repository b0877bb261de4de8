package com.torsano.modifier

import androidx.compose.ui.Modifier

/** Appends what block builds only when condition holds; otherwise the chain is left as it is. */
fun Modifier.thenIf(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) then(block(Modifier)) else this
