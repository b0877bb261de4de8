/*
 * Stand-in for the NRK native bridge library's NativeBridgeWebView (no.nrk.nativebridge, served
 * by no registry the project may use). It is a WebView whose page posts JSON messages
 * {"topic": ..., "data": ...} through the JavaScript interface "NativeBridge" (postMessage); they
 * are handed to the app's own copy of the library's connection,
 * com.vallavel.alliance.ui.views.nativebridge.WebViewConnection, whose replies are dispatched to
 * the page as "nativebridge" events.
 */
package no.nrk.nativebridge

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.fasterxml.jackson.databind.ObjectMapper
import com.vallavel.alliance.ui.views.nativebridge.JavascriptExecutor
import com.vallavel.alliance.ui.views.nativebridge.WebViewConnection

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
open class NativeBridgeWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    val connection: WebViewConnection =
        WebViewConnection(ObjectMapper(), JavascriptExecutor { script -> post { loadUrl(script) } })

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(object {
            @JavascriptInterface
            fun postMessage(payload: String) {
                post { connection.receive(payload) }
            }
        }, "NativeBridge")
    }
}
