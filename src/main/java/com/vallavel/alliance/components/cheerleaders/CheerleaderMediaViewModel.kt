/*
 * Extends the media list view model so marketing card groups are fetched along with the media and
 * shown at the top of the results. loadData works within the current persona, fetches the card
 * groups network-first and stores them, then requests medias and hands them to loadMediasCallback.
 * recomputeResultList merges ads into the media list and prepends the stored card groups.
 */
package com.vallavel.alliance.components.cheerleaders

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.MediaDataProvider
import com.vallavel.alliance.ui.util.ListAdUtil
import com.vallavel.alliance.ui.util.ListUtil
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.LinkedList

open class CheerleaderMediaViewModel : MediaViewModel() {

    override fun loadData(skipCache: Boolean) {

        AppPersonaProvider.getCurrentPersona { persona ->

            loadAdDetails(persona)

            viewModelScope.launch {
                // Any exception from either request is only logged, so results is not changed.
                try {
                    // load marketing cards
                    val marketingCardGroups = DataProvider.getMarketingCardGroups(
                        mComponent?.lookupKey ?: "",
                        persona.lookupKey,
                        ApolloResponseFetchers.NETWORK_FIRST
                    ).filterNotNull()

                    // The cards are stored before the media request so that a later recompute can
                    // place them above the media.
                    mLiveMarketingCards.value = marketingCardGroups

                    MediaDataProvider.getMedias(
                        mMediaType,
                        mFilterKey,
                        cachePolicy(skipCache)
                    ) {
                        mLiveData.value = it
                    }
                } catch (ex: Exception) {
                    Timber.i("Something went wrong with this request")
                }
            }
        }
    }

    override fun recomputeResultList() {

        val resultList = LinkedList<Any>()

        // When mLiveData has no value, nothing runs and results keeps its old list; null entries
        // are dropped before ListAdUtil interleaves ads.
        mLiveData.value?.asSequence()
            ?.filterNotNull()
            ?.apply {
                resultList.addAll(ListAdUtil.appendAdsToList(this.toList(), mAdCode, mComponent?.trackingName))

                // Cards are prepended only when at least one group exists; with zero groups, the
                // list with ads is published as it is.
                results.value = if ((mLiveMarketingCards.value?.size ?: 0) > 0) ListUtil.addTopMarketingCardGroupToList(
                    resultList,
                    mLiveMarketingCards.value ?: listOf()
                ) else resultList

            }
    }
}
