/*
 * Common tracking contract, generic over the event type so each backend defines its own events.
 */
package co.ix.vzmve.analytics

interface AnalyticsManager<T> {

    fun sendScreenView(screenView: AnalyticsScreenView)

    fun sendEvent(event: T, label: String? = null, details: String? = null, isTimed: Boolean = false)

    fun endTimedEvent(event: T)

    fun setUserId(id: String)
    
}
