/*
 * A suspending three-argument function that returns true only when its first flag is set and its
 * second is clear, so (true, false) gives true and (true, true) gives false.
 */
package com.torsano.pager

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

class AndNotSuspendLambda(completion: Continuation<Any?>?) :
    SuspendLambda(3, completion), Function3<Boolean, Boolean, Continuation<Any?>?, Any?> {

    var first = false
    var second = false

    /**
     * Each call builds a new instance holding the two flags, so this instance's fields are never
     * overwritten, and then evaluates it at once.
     */
    override fun invoke(p1: Boolean, p2: Boolean, p3: Continuation<Any?>?): Any? {
        return AndNotSuspendLambda(p3).apply {
            first = p1
            second = p2
        }.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return first && !second
    }
}
