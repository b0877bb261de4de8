package com.torsano.ui.list.clips

/** A value that is still loading or has loaded. */
sealed class Async<out T> {
    object Loading : Async<Nothing>()

    data class Success<T>(val data: T) : Async<T>()
}
