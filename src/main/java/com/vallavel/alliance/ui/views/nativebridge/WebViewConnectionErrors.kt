/*
 * The payload sent back on a topic when the page's message could not be handled.
 */
package com.vallavel.alliance.ui.views.nativebridge

data class WebViewConnectionErrors(val errors: List<WebViewConnectionError>) : TopicData.Out
