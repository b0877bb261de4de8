/*
 * A WebView that keeps a reference to the web view fragment holding it.
 */
package com.vallavel.alliance.ui.fragments.webview

interface FragmentWebView {
    fun setContainingFragment(baseWebViewFragment: BaseWebviewFragment?)
}
