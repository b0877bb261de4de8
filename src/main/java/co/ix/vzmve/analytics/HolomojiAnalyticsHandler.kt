/*
 * Receives analytics callbacks from the Holomoji SDK and only logs them through Timber, prefixing
 * each with Superstadium and joining the parts with colons.
 */
package co.ix.vzmve.analytics

import com.brasara.HolomojiSDK

import timber.log.Timber

class HolomojiAnalyticsHandler : HolomojiSDK.IAnalyticsHandler {

    override fun sendEvent(linkModule: String, linkType: String, linkName: String) {
        val eventName = "Superstadium:$linkModule:$linkType:$linkName"
        Timber.d("[ANALYTICS: EVENT] $eventName")
    }

    override fun setPageState(siteSubsection: String, pageDetail: String) {
        val eventName = "Superstadium:$siteSubsection:$pageDetail"
        Timber.d("[ANALYTICS: STATE] $eventName")
    }
}
