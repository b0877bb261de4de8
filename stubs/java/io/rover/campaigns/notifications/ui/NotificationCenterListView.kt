/*
 * Stand-in for Rover Campaigns' inbox list (not served by any registry): lists the inbox of the
 * shared RoverCampaigns in rows made by notificationItemViewFactory, follows its changes while
 * attached, and on a tap marks the notification read and opens its deep link from [activity].
 */
package io.rover.campaigns.notifications.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import io.rover.campaigns.core.RoverCampaigns
import io.rover.campaigns.notifications.NotificationStoreInterface
import io.rover.campaigns.notifications.domain.Notification
import io.rover.campaigns.notifications.ui.concerns.NotificationItemViewModelInterface

class NotificationCenterListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListView(context, attrs) {

    var activity: AppCompatActivity? = null

    private var items: List<Notification> = emptyList()
    private val store get() = RoverCampaigns.shared?.resolve(NotificationStoreInterface::class.java)
    private val listener: (List<Notification>) -> Unit = { list -> post { show(list) } }

    private val rows = object : BaseAdapter() {
        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val row = convertView as? NotificationItemView
                ?: notificationItemViewFactory?.invoke(context)
                ?: throw IllegalStateException("No notificationItemViewFactory set")
            val notification = items[position]
            row.bind(object : NotificationItemViewModelInterface {
                override val notificationForDisplay = notification
            })
            return row
        }
    }

    init {
        adapter = rows
        setOnItemClickListener { _, _, position, _ ->
            val notification = items[position]
            store?.markRead(notification.id)
            notification.deepLink?.let { link ->
                activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        store?.let {
            it.addListener(listener)
            show(it.notifications)
        }
    }

    override fun onDetachedFromWindow() {
        store?.removeListener(listener)
        super.onDetachedFromWindow()
    }

    private fun show(list: List<Notification>) {
        items = list
        rows.notifyDataSetChanged()
    }

    companion object {
        /** Makes the rows; the app sets it when it starts Rover. */
        @JvmStatic
        var notificationItemViewFactory: ((Context) -> NotificationItemView)? = null
    }
}
