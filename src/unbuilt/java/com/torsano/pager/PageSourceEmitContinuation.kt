/*
 * Holds a suspended PageSource emit. On resume it records the result, sets the top bit of label
 * while keeping the rest, and calls emit again with a null value and itself.
 */
package com.torsano.pager

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PageSourceEmitContinuation(val collector: PageSource, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var label = 0

    var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return collector.emit(null, this)
    }
}
