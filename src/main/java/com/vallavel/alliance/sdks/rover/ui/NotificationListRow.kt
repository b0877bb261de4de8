/*
 * Renders one Rover inbox notification as a row with a title, body, delivery date and unread dot.
 * buildLayout inflates the row into this view and applies theme colors once. bind then fills the
 * texts for each item, and thumbnails are ignored.
 */
package com.vallavel.alliance.sdks.rover.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallavel.alliance.sdks.rover.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.util.output
import io.rover.campaigns.notifications.ui.NotificationItemView
import io.rover.campaigns.notifications.ui.concerns.NotificationItemViewModelInterface

/**
 * Notification list row.
 */
class NotificationListRow: NotificationItemView {

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Text colors come from the ColorProvider keys "primary", "primary_text" and "TimeSinceText".
     * They are set at build time, so bind never changes them.
     */
    override fun buildLayout() {
        LayoutInflater.from(context).inflate(R.layout.list_item_inbox_message, this)
        findViewById<TextView>(R.id.list_item_message_title)?.setTextColor(ColorProvider.getColor(context, "primary"))
        findViewById<TextView>(R.id.list_item_message_body)?.setTextColor(ColorProvider.getColor(context, "primary_text"))
        findViewById<TextView>(R.id.list_item_message_date)?.setTextColor(ColorProvider.getColor(context, "TimeSinceText"))
    }

    override fun bind(item: NotificationItemViewModelInterface) {
        // These lookups are not null-safe and rely on buildLayout having inflated these ids.
        findViewById<TextView>(R.id.list_item_message_title).text = item.notificationForDisplay.title
        findViewById<TextView>(R.id.list_item_message_body).text = item.notificationForDisplay.body
        // The pattern gives weekday, month, day, year, 12-hour time with AM/PM, and time zone.
        findViewById<TextView>(R.id.list_item_message_date).text = output(input = item.notificationForDisplay.deliveredAt, format = "EEE, MMM d yyyy, h:mm a, z")
                setUnreadDot(item.notificationForDisplay.isRead)
    }

    /**
     * Left empty, so rows never show a thumbnail.
     */
    override fun bindThumbnail(thumbnail: Bitmap) {
    }

    /**
     * A read item hides the dot with GONE, which removes its space from the layout. An unread item
     * shows the dot.
     */
    private fun setUnreadDot(isRead: Boolean) {
        findViewById<ImageView>(R.id.list_item_message_unread)?.let {
            when(isRead) {
                true -> it.visibility = View.GONE

                false -> if (!isRead) it.visibility = View.VISIBLE
            }
        }
    }
}
