/*
 * Moves the clips pager back one page with a smooth scroll; on the first page the target index is
 * -1.
 */
package com.torsano.pager

class PreviousPageLambda(
    val fragment: ClipsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.getPager().setCurrentItem(fragment.getPager().currentItem - 1, true)
    }
}
