package com.torsano.viewmodel

class PageIdArgument(private val fragment: QuizFragment) : () -> String {
    override fun invoke(): String {
        val bundle = fragment.requireArguments()
        // Throws IllegalArgumentException with this message if ARG_PAGE_ID is absent or null.
        return requireNotNull(bundle.getString("ARG_PAGE_ID")) {
            "Bundle missing required extra: [pageId] ARG_PAGE_ID"
        }
    }
}
