/*
 * Reads the owner's embedded clips delegate view model owner on each call.
 */
package com.torsano.pager

internal class EmbeddedClipsDelegateLambda(private val owner: ClipsFragmentOwner) : Function0<Any?> {
    override operator fun invoke(): Any? = owner.embeddedClipsDelegate.viewModelOwner
}
