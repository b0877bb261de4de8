/*
 * Handles taps on a marketing card and on a group's call to action. Each path first opens the
 * relevant URL as an ACTION_VIEW intent. The card or group goes to UriProvider.parseUri in a map
 * keyed by its simple class name. Each path then dispatches a MarketingCardClickAnalyticsAction to
 * the main store. An ActivityNotFoundException from the launch is only logged, and analytics is
 * still sent after it.
 */
package com.vallavel.alliance.ui.views.marketingcards

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.redux.actions.MarketingCardClickAnalyticsAction
import com.vallavel.alliance.sys.util.safeLaunchIntent
import kotlin.jvm.JvmStatic
import timber.log.Timber
import java.util.HashMap

/**
 * Helper for
 * 1. Deep linking to a url for a MarketingCard or Hero Banner
 * 2. Passing the card or group to the UriProvider under its class name
 * 3. Dispatching an analytics event
 */
object MarketingCardClickHandler {

    @JvmStatic
    fun handleMarketingCardClick(context: Context?, item: MarketingCard, group: MarketingCardGroup) {
        // no marketing card, abort!
        if (item == null) {
            return
        }

        // A card without a url skips navigation only; its click is still reported below.
        if (item.url != null) {
            try {

                // prepare to start activity with deep link, handing the card to the UriProvider
                // keyed by its class name
                val bundle = HashMap<String, Any>()
                // The key is the runtime class's simple name, e.g. a MarketingCard instance is
                // stored under "MarketingCard".
                bundle[item.javaClass.simpleName] = item
                context.safeLaunchIntent(Intent(Intent.ACTION_VIEW, UriProvider.parseUri(item.url!!, bundle)))
            } catch (e: ActivityNotFoundException) {
                Timber.i("No activity to handle intent")
            }
        }

        // The analytics event needs the group for its title, id, code, position and card size,
        // while the card supplies its own id, title, code and order.
        if (group == null) {
            return
        }

        // dispatch analytics for marketing card click
        CoreModule.mainStore.dispatch(MarketingCardClickAnalyticsAction(item.analyticsId,
                item.analyticsTitle,
                group.analyticsTitle,
                group.analyticsId,
                group.code,
                item.code,
                group.position,
                item.order,
                group.analyticsCardSize))
    }

    /**
     * Handles a tap on the group's call to action rather than on a card. Its analytics event has
     * an empty card id and code and order 0. Its item title is the group title with " (CTA)"
     * appended, e.g. "Featured" becomes "Featured (CTA)".
     */
    @JvmStatic
    fun handleMarketingCardCTAClink(context: Context?, group: MarketingCardGroup) {
        // A group without a ctaUrl skips navigation, but the CTA click is still reported.
        if (group.ctaUrl != null) {
            try {
                // prepare to start activity with deep link from the group's call to action url
                val bundle = HashMap<String, Any>()
                bundle[group.javaClass.simpleName] = group
                context.safeLaunchIntent(Intent(Intent.ACTION_VIEW, UriProvider.parseUri(group.ctaUrl!!, bundle)))
            } catch (e: ActivityNotFoundException) {
                Timber.i("Device cannot handle intent: No activity found")
            }
        }

        // dispatch analytics for group Call To Action click
        CoreModule.mainStore.dispatch(MarketingCardClickAnalyticsAction("",
                "${group.analyticsTitle} (CTA)",
                group.analyticsTitle,
                group.analyticsId,
                group.code,
                "",
                group.position,
                0,
                group.analyticsCardSize))
    }
}
