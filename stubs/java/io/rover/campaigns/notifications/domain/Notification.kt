/*
 * Stand-in for Rover Campaigns' inbox notification (not served by any registry).
 */
package io.rover.campaigns.notifications.domain

import java.util.Date

data class Notification(
    val id: String,
    val title: String?,
    val body: String,
    val deliveredAt: Date,
    val deepLink: String?,
    val isRead: Boolean = false
)
