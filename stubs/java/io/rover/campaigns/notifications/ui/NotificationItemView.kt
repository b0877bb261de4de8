/*
 * Stand-in for Rover Campaigns' inbox row view (not served by any registry): a subclass builds its
 * layout once, when made, and binds each notification shown in it.
 */
package io.rover.campaigns.notifications.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import io.rover.campaigns.notifications.ui.concerns.NotificationItemViewModelInterface

abstract class NotificationItemView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        @Suppress("LeakingThis")
        buildLayout()
    }

    abstract fun buildLayout()

    abstract fun bind(item: NotificationItemViewModelInterface)

    abstract fun bindThumbnail(thumbnail: Bitmap)
}
