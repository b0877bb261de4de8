/*
 * Advances the fragment's pager one page with a smooth scroll and reads the current item at call
 * time.
 */
package com.torsano.pager

import kotlin.jvm.internal.Lambda

class NextPageLambda(val fragment: ClipsFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        fragment.pager()
            .setCurrentItem(fragment.pager().currentItem + 1, true)
    }
}
