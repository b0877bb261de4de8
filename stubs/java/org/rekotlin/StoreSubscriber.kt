// Stand-in for ReKotlin's org.rekotlin.StoreSubscriber and BlockSubscriber (not served by Maven Central):
// receives the selected state after each change. The store passes on a null slice only when it changed to null.
package org.rekotlin

interface StoreSubscriber<S> {
    fun newState(state: S)
}

class BlockSubscriber<S>(private val block: (S) -> Unit) : StoreSubscriber<S> {
    override fun newState(state: S) = block(state)
}
