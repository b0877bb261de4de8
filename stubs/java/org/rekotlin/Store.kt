// Stand-in for ReKotlin's org.rekotlin.Store (not served by Maven Central): holds the state, runs each
// dispatched action through the middleware chain and the reducer, and notifies the subscribers whose
// selected state changed.
package org.rekotlin

import java.util.concurrent.CopyOnWriteArrayList

/** The action dispatched once by the store itself, so that the reducer builds the initial state. */
object ReKotlinInit : Action

open class Store<State : StateType>(
    private val reducer: Reducer<State>,
    state: State?,
    middleware: List<Middleware<State>> = emptyList(),
    private val automaticallySkipRepeats: Boolean = true
) {
    private class Box<State, S>(val subscriber: StoreSubscriber<S>, val subscription: Subscription<State>)

    private val subscriptions = CopyOnWriteArrayList<Box<State, *>>()
    private val lock = Any()

    @Volatile
    private var currentState: State? = state

    val state: State
        get() = currentState!!

    val dispatchFunction: DispatchFunction = middleware.reversed()
        .fold({ action: Action -> reduce(action) } as DispatchFunction) { next, mw -> mw({ dispatch(it) }, { currentState })(next) }

    init {
        dispatch(ReKotlinInit)
    }

    fun dispatch(action: Action) = dispatchFunction(action)

    private fun reduce(action: Action) {
        val (old, new) = synchronized(lock) {
            val old = currentState
            val new = reducer(action, old)
            currentState = new
            old to new
        }
        subscriptions.forEach { it.subscription.newValues(old, new) }
    }

    fun <S> subscribe(subscriber: StoreSubscriber<S>, transform: ((Subscription<State>) -> Subscription<out S?>)? = null) {
        unsubscribe(subscriber)
        val root = Subscription<State>()
        @Suppress("UNCHECKED_CAST")
        var last = (transform?.invoke(root) ?: root) as Subscription<S?>
        if (automaticallySkipRepeats) last = last.skipRepeats { old, new -> old === new }
        @Suppress("UNCHECKED_CAST")
        last.observe { _, new -> subscriber.newState(new as S) }
        subscriptions.add(Box(subscriber, root))
        root.newValues(null, currentState)
    }

    fun <S> unsubscribe(subscriber: StoreSubscriber<S>) {
        subscriptions.removeAll { it.subscriber === subscriber }
    }
}
