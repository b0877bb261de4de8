// Stand-in for ReKotlin's org.rekotlin.Subscription (not served by Maven Central): a chain of steps that
// selects a part of the state, drops repeats or filters changes before a subscriber gets them.
package org.rekotlin

class Subscription<State> internal constructor() {
    private var observer: ((State?, State?) -> Unit)? = null

    internal fun newValues(old: State?, new: State?) {
        observer?.invoke(old, new)
    }

    internal fun observe(block: (State?, State?) -> Unit) {
        observer = block
    }

    fun <Substate> select(selector: (State) -> Substate): Subscription<Substate> {
        val next = Subscription<Substate>()
        observe { old, new -> next.newValues(old?.let(selector), new?.let(selector)) }
        return next
    }

    fun skipRepeats(isRepeat: (State?, State?) -> Boolean = { old, new -> old == new }): Subscription<State> {
        val next = Subscription<State>()
        observe { old, new -> if (old == null && new == null || old != null && isRepeat(old, new)) Unit else next.newValues(old, new) }
        return next
    }

    /** Passes a change on only when both states exist and the predicate accepts them. */
    fun only(predicate: (State, State) -> Boolean): Subscription<State> {
        val next = Subscription<State>()
        observe { old, new -> if (old != null && new != null && predicate(old, new)) next.newValues(old, new) }
        return next
    }
}
