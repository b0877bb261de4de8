package com.torsano.activity

/** A link a player's action opens: in the SDK's web screen when [openInApp], else handed to the host. */
data class LinkEvent(val url: String, val openInApp: Boolean) : ClipEvent()
