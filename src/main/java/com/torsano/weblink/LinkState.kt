package com.torsano.weblink

/** The loaded page as the link screen's header shows it: title, url and load progress (0..100). */
data class LinkState(val title: String = "", val url: String = "", val progress: Int = 0)
