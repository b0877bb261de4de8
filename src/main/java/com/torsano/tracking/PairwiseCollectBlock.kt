package com.torsano.tracking

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Emits each value paired with the previous one, falling back to the initial value
internal fun pairwise(source: Flow<Any?>, initialValue: Any?): Flow<Pair<Any?, Any?>> = flow {
    val previousValue: AtomicReference<Any?> = AtomicReference()
    source.collect { value ->
        val previous = previousValue.getAndSet(value)
        // Both the first value and any value following a null or initialValue are paired with
        // initialValue. With initial 0 and source 1, 2, this emits (0, 1), (1, 2).
        if (previous == initialValue || previous == null) {
            emit(Pair(initialValue, value))
        } else {
            emit(Pair(previous, value))
        }
    }
}
