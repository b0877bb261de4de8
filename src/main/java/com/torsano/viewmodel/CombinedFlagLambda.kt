/*
 * Suspending three-flag predicate that is true only when there is content, no prefetch content and
 * no buffering.
 */
package com.torsano.viewmodel

class CombinedFlagLambda :
    suspend (Boolean, Boolean, Boolean) -> Boolean {

    override suspend operator fun invoke(
        hasContent: Boolean,
        hasPrefetchContent: Boolean,
        isBuffering: Boolean
    ): Boolean {
        return hasContent && !hasPrefetchContent && !isBuffering
    }
}
