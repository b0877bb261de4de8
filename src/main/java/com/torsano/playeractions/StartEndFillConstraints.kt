/*
 * Constraint block for an element along the parent's bottom that spans from the parent's start to
 * the start of the given reference, with 16 dp margins on each side.
 */
package com.torsano.playeractions

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class StartEndFillConstraints(val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(
            scope.parent.bottom,
            16.dp
        )

        scope.start.linkTo(
            scope.parent.start,
            16.dp
        )

        scope.end.linkTo(
            reference.start,
            16.dp
        )

        // Width fills the space between the start and end links, so the element grows or shrinks
        // as the reference moves.
        scope.width = Dimension.Companion.fillToConstraints
    }
}
