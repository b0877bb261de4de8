/*
 * Suspend function object returning true only when both Boolean inputs are true.
 */
package com.torsano.viewmodel

class BooleanAndCombiner : suspend (Boolean, Boolean) -> Boolean {

    override suspend fun invoke(first: Boolean, second: Boolean): Boolean {
        return first && second
    }
}
