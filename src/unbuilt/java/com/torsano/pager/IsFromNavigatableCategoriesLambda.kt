/*
 * Reads the navigatable-categories flag from the fragment's arguments and defaults to false. It
 * throws when no arguments bundle is set.
 */
package com.torsano.pager

import kotlin.jvm.internal.Lambda

class IsFromNavigatableCategoriesLambda(val fragment: ClipsFragment) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return fragment.requireArguments()
            .getBoolean("ARG_IS_FROM_NAVIGATABLE_CATEGORIES", false)
    }
}
