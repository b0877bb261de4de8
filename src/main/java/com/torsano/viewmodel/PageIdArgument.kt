/*
 * Reads the required ARG_PAGE_ID string from the fragment's arguments, throwing when the arguments
 * bundle or that value is absent.
 */
package com.torsano.viewmodel

import androidx.fragment.app.Fragment

class PageIdArgument(private val fragment: Fragment) : () -> String {
    override fun invoke(): String {
        val bundle = fragment.requireArguments()
        return requireNotNull(bundle.getString("ARG_PAGE_ID")) {
            "Bundle missing required extra: [pageId] ARG_PAGE_ID"
        }
    }
}
