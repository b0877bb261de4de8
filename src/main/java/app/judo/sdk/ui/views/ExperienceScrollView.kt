package app.judo.sdk.ui.views

import android.content.Context
import android.widget.FrameLayout
import android.widget.ScrollView

/**
 * The view of a vertical scroll container. Its only child, at index 0, holds the content's views.
 */
class ExperienceScrollView(context: Context) : ScrollView(context) {
    init {
        addView(FrameLayout(context))
    }

    val content: FrameLayout
        get() = getChildAt(0) as FrameLayout
}
