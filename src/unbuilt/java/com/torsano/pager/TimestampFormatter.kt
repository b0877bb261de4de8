/*
 * Suspending callback that shows a short duration string in the timestamp view and gives it a
 * spoken-friendly content description. Hour and minute forms such as 3h or 45m are expanded
 * through plural resources, and anything else is used unchanged. Nothing is touched when the theme
 * hides timestamps.
 */
package com.torsano.pager

import com.torsano.R

internal class TimestampFormatter(private val viewModel: StoryFragment) : suspend (String) -> Unit {
    override suspend fun invoke(duration: String) {
        // Starts as the raw string and is replaced only when it matches the hours or minutes form.
        var timestampContentDescription = duration
        viewModel.theme.player.takeIf { it.showTimestamp }?.let {
            viewModel.binding.timestamp.run {
                // The visible text keeps the short form; only the content description is expanded.
                text = timestampContentDescription
                // Anchored patterns accept only digits followed by a single h or m, so 1h30m
                // matches neither.
                val hoursRegex = Regex("^(\\d+)h$")
                val minutesRegex = Regex("^(\\d+)m$")
                when {
                    hoursRegex.matches(timestampContentDescription) -> {
                        // For 3h the capture is 3, selecting the hours plural for quantity 3 with
                        // 3 as its argument; digits beyond Int range make toInt throw.
                        hoursRegex.find(timestampContentDescription)?.destructured?.let { (hours) ->
                            timestampContentDescription =
                                    resources.getQuantityString(R.plurals.hours, hours.toInt(), hours.toInt())
                        }
                    }

                    minutesRegex.matches(timestampContentDescription) -> {
                        minutesRegex.find(timestampContentDescription)?.destructured?.let { (minutes) ->
                            timestampContentDescription =
                                    resources.getQuantityString(R.plurals.minutes, minutes.toInt(), minutes.toInt())
                        }
                    }
                }
                // Unmatched input such as 2d is set unchanged.
                contentDescription = timestampContentDescription
            }
        }
    }
}
