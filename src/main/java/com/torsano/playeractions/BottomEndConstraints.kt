/*
 * Constraint block that pins a layout element to its parent's bottom-end corner, with a 16 dp
 * margin on both the bottom and end edges.
 */
package com.torsano.playeractions

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(
            scope.parent.bottom,
            16.dp
        )

        scope.end.linkTo(
            scope.parent.end,
            16.dp
        )
    }
}
