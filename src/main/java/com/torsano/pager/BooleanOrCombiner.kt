/*
 * A suspendable two-argument combiner that returns true when either input is true.
 */
package com.torsano.pager

internal class BooleanOrCombiner : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(p1: Boolean, p2: Boolean): Boolean = p1 || p2
}
