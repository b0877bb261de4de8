package com.melrarex.lavasdk.internal.inbox

/** Look of the inbox page: passed to the page as query parameters. */
data class InboxStyle(val titleColor: String? = null, val backgroundColor: String? = null)
