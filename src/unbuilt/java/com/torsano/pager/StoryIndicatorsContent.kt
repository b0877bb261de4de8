/*
 * Composable content that draws the story indicators with the fragment's current theme. It skips
 * its whole group when recomposition allows it, and wraps the draw in trace events only while
 * tracing runs.
 */
package com.torsano.pager

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.torsano.indicators.StoryIndicators

class StoryIndicatorsContent(
    val viewModel: StoryFragment,
) : (Composer, Int) -> Unit {
    @OptIn(ComposeCompilerApi::class)
    override fun invoke(
        composer: Composer,
        intValue: Int,
    ) {
        // Both tests must hold before skipping; if the composer cannot skip, the indicators are
        // drawn again even when the flags report no change.
        if ((intValue and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Start and end are each guarded by the same check, so no trace event is left open
            // when tracing is off.
            if (isTraceInProgress()) {
                traceEventStart(
                    1415100925,
                    intValue,
                    -1,
                    "com.torsano.ui.pager.StoryFragment.setStoryIndicators.<anonymous>.<anonymous> (StoryFragment.kt:492)",
                )
            }
            // The theme is read from the fragment each time this content runs, so a new theme
            // shows on the next composition.
            StoryIndicators.render(null, viewModel.getTheme(), composer, 0, 2)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
