/*
 * Turns each marketplace item selection into a PartnerClickedAnalyticsAction on the main store.
 */
package com.vallavel.alliance.sdks.igotit.listeners

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.PartnerClickedAnalyticsAction
import quadatro.model.IGIAnalyticsListener

/**
 * Reports the items picked in the marketplace to the app's analytics as partner clicks.
 */
class IGotItAnalyticsListener : IGIAnalyticsListener {
	override fun trackItemSelection(id: String?, title: String?, category: String?, price: Double) {
		// dispatchMainThread runs the dispatch at once on the main thread and otherwise posts it
		// there, whatever thread the SDK calls from.
		CoreModule.mainStore.dispatchMainThread(
			PartnerClickedAnalyticsAction(
				componentTitle = category,
				analyticsPage = "I Got It",
				actionPartnerAccountName = title,
				partnerAccountName = "",
				triggerPartnerAccountName = "i_got_it"
			)
		)
	}
}
