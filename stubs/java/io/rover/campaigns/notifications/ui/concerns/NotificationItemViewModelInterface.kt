/*
 * Stand-in for Rover Campaigns' inbox row model (not served by any registry).
 */
package io.rover.campaigns.notifications.ui.concerns

import io.rover.campaigns.notifications.domain.Notification

interface NotificationItemViewModelInterface {
    val notificationForDisplay: Notification
}
