/*
 * ClipsResult case carrying the failure; toString prints it as Error(error=...).
 */
package com.torsano.pager

data class ErrorState(val error: Throwable) : ClipsResult() {
    override fun toString(): String = "Error(error=$error)"
}
