package com.vallavel.alliance.data.models.extras

import com.vallavel.alliance.sys.providers.constants.MessageProvider
import java.util.Date

/**
 * A message of the inbox, from whichever SDK delivered it. A message with a deep link opens it
 * when tapped; by default that is its URL.
 */
data class InboxMessage(
    val id: String,
    val title: String?,
    val body: String?,
    val url: String?,
    val read: Boolean,
    val provider: MessageProvider,
    val date: Date,
    val deeplink: String? = url
)
