/*
 * Stand-in for Rover Campaigns' notification inbox (not served by any registry): the notifications
 * received by push, newest first, with their read state; listeners hear of every change.
 */
package io.rover.campaigns.notifications

import io.rover.campaigns.notifications.domain.Notification

class NotificationStoreInterface {
    private val items = mutableListOf<Notification>()
    private val listeners = mutableListOf<(List<Notification>) -> Unit>()

    val notifications: List<Notification> get() = synchronized(items) { items.toList() }

    val unreadCount: Int get() = notifications.count { !it.isRead }

    fun add(notification: Notification) = change { list ->
        list.removeAll { it.id == notification.id }
        list.add(0, notification)
    }

    fun markRead(id: String) = change { list ->
        list.replaceAll { if (it.id == id) it.copy(isRead = true) else it }
    }

    fun markAllRead() = change { list -> list.replaceAll { it.copy(isRead = true) } }

    fun delete(id: String) = change { list -> list.removeAll { it.id == id } }

    fun addListener(listener: (List<Notification>) -> Unit) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: (List<Notification>) -> Unit) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun change(block: (MutableList<Notification>) -> Unit) {
        synchronized(items) { block(items) }
        val current = notifications
        synchronized(listeners) { listeners.toList() }.forEach { it(current) }
    }
}
