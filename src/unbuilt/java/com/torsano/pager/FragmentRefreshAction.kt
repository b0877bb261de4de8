/*
 * Callback that runs the fragment's performClipAction each time it is invoked.
 */
package com.torsano.pager

internal class FragmentRefreshAction(private val fragment: ClipDetailFragment) : () -> Unit {

    override fun invoke() {
        fragment.performClipAction()
    }
}
