/*
 * Forwards analytics to registered callbacks rather than to an SDK. Screen views go to the state
 * listeners with the screen name and no parameters. Events go to the action listeners with a
 * colon-joined label and a map of the event's non-null link fields. Listeners are kept in sets, so
 * the same function instance is added at most once and must be passed again to be removed. Each
 * dispatch is also logged through Timber.
 */
package co.ix.vzmve.analytics

import timber.log.Timber

private const val LINK_MODULE = "linkModule"
private const val LINK_TYPE = "linkType"
private const val LINK_NAME = "linkName"

class ExternalAnalyticsManager : AnalyticsManager<ExternalAnalyticsEvent> {

    private var userId: String? = null
    private val analyticsStateListeners = mutableSetOf<(pageName: String, parameters: Map<String, String>) -> Unit>()

    private val analyticsActionListeners = mutableSetOf<(pageName: String, parameters: Map<String, String>) -> Unit>()

    override fun sendScreenView(screenView: AnalyticsScreenView) {
        analyticsStateListeners.forEach { listener ->
            listener(screenView.screenName, emptyMap<String, String>())
        }
        Timber.d("analytics: screenView = ${screenView.screenName}")
    }

    /**
     * label, details and isTimed are ignored; only the event's own link fields are sent.
     */
    override fun sendEvent(event: ExternalAnalyticsEvent, label: String?, details: String?, isTimed: Boolean) {
        // Null parts become empty but keep their colons, so ENTER_MULTIVIEW yields "Verizon 5G
        // Actions:button:Enter Multiview", and an event with only a name would yield "::name".
        val eventLabel = "${event.linkModule ?: ""}:${event.linkType ?: ""}:${event.linkName ?: ""}"
        val parameters = mutableMapOf<String, String>().apply {
            event.linkModule?.let { put(LINK_MODULE, it) }
            event.linkType?.let { put(LINK_TYPE, it) }
            event.linkName?.let { put(LINK_NAME, it) }
        }

        // Events go to the action listeners with the label in the action slot; each listener gets
        // its own copy of the parameters.
        analyticsActionListeners.forEach { listener ->
            listener(eventLabel, parameters.toMap())
        }
        Timber.d("analytics: action = $eventLabel params = $parameters")
    }

    override fun endTimedEvent(event: ExternalAnalyticsEvent) {
        // do nothing
    }

    override fun setUserId(id: String) {
        userId = id
    }

    fun addAnalyticsStateListener(listener: (pageName: String, parameters: Map<String, String>) -> Unit) {
        analyticsStateListeners.add(listener)
    }

    fun removeAnalyticsStateListener(listener: (pageName: String, parameters: Map<String, String>) -> Unit) {
        analyticsStateListeners.remove(listener)
    }

    fun addAnalyticsActionListener(listener: (action: String, parameters: Map<String, String>) -> Unit) {
        analyticsActionListeners.add(listener)
    }

    fun removeAnalyticsActionListener(listener: (action: String, parameters: Map<String, String>) -> Unit) {
        analyticsActionListeners.remove(listener)
    }
}
