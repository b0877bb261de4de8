/*
 * Sends tracking to the Flurry SDK. Screen views are logged as plain events named by screenName,
 * and events carry label and details parameters only when they are non-null. An event logged with
 * isTimed true is closed by endTimedEvent using the same value.
 */
package co.ix.vzmve.analytics

import com.flurry.android.FlurryAgent

import java.util.HashMap

class FlurryAnalyticsManager : AnalyticsManager<AnalyticsEventName> {

    override fun sendScreenView(screenView: AnalyticsScreenView) {
        FlurryAgent.logEvent(screenView.screenName)
    }

    override fun sendEvent(event: AnalyticsEventName, label: String?, details: String?, isTimed: Boolean) {
        val parameters: MutableMap<String, String> = HashMap<String, String>().apply {
            label?.let { put("label", it) }
            details?.let { put("details", it) }
        }
        FlurryAgent.logEvent(event.value, parameters, isTimed)
    }

    override fun endTimedEvent(event: AnalyticsEventName) {
        FlurryAgent.endTimedEvent(event.value)
    }

    override fun setUserId(id: String) {
        FlurryAgent.setUserId(id)
    }
}
