package com.torsano.weblink

import com.torsano.ui.link.LinkActivity

/** The url the link screen was opened with; empty when none was given. */
class UrlProviderFactory(private val activity: LinkActivity) : () -> String {
    override fun invoke(): String = activity.intent.getStringExtra(LinkActivity.ARG_URL) ?: ""
}
