/*
 * Error callback that resumes the suspended caller with null, so a failed request reaches it as no
 * ad.
 */
package com.torsano.adrequest

import com.torsano.adresult.AdResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AdErrorResumeCallback(private val continuation: Continuation<AdResult?>) : (String) -> Unit {
    override fun invoke(message: String) {
        continuation.resume(null)
    }
}
