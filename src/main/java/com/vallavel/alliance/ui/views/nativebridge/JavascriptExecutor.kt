/*
 * Runs a script in the page on the other side of a WebViewConnection.
 */
package com.vallavel.alliance.ui.views.nativebridge

fun interface JavascriptExecutor {
    fun executeJavascript(script: String)
}
