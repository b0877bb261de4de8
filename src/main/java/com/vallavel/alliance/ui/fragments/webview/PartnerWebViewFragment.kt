/*
 * Opens a web page whose start URL comes from the "link" argument, with no extras, and create
 * attaches the given bundle as its arguments.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.os.Bundle

import androidx.core.os.bundleOf

class PartnerWebViewFragment() : BaseWebviewFragment() {
    override fun setupExtras() {}

    override fun handleArguments() {
        super.handleArguments()
        // A missing link leaves this null, so onResume loads nothing.
        mInitialUrl = arguments?.getString("link", null)
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = bundleOf()): PartnerWebViewFragment {
            return PartnerWebViewFragment().apply {
                arguments = args
            }
        }
    }
}
