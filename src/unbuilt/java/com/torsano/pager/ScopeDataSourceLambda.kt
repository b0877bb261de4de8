/*
 * Returns the data source from the fragment's clip arguments on every call.
 */
package com.torsano.pager

class ScopeDataSourceLambda(private val fragment: ClipDetailFragment) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return fragment.clipArgs.dataSource()
    }
}
