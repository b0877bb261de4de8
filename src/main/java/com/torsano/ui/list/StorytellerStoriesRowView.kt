package com.torsano.ui.list

import android.content.Context
import android.util.AttributeSet

/**
 * The stories of the configured categories in one horizontally scrolling row of tiles.
 */
class StorytellerStoriesRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : StorytellerStoriesView(context, attrs)
