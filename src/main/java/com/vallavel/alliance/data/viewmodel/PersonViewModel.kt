/*
 * Loads people of mPersonType for the current persona, plus that persona's marketing card groups,
 * into two internal live data holders. addInternalDataObserver ties changes in the person list to
 * recomputeResultList. That method sorts the people by orderBy, adds the top marketing card group
 * when there is one, and publishes the list to results. Subclasses choose mPersonType, and results
 * only update once addInternalDataObserver has been called.
 */
package com.vallavel.alliance.data.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.vallavel.alliance.content.PersonsQuery
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.ui.util.ListUtil
import com.apollographql.apollo.coroutines.toFlow
import com.apollographql.apollo.fetcher.ApolloResponseFetchers

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import timber.log.Timber

abstract class PersonViewModel : ContentViewModel() {

    /**
     * Kept apart from the person list and merged in only by recomputeResultList.
     */
    protected val mLiveMarketingCards: MutableLiveData<List<Any>> = MutableLiveData()

    protected val mLiveData: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>()
    /**
     * Passed to PersonsQuery as the person type filter; subclasses replace the UNKNOWN__ default.
     */
    protected var mPersonType: PersonType = PersonType.UNKNOWN__

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        // Only person list changes trigger a recompute, so marketing card changes alone do not
        // refresh results.
        mLiveData.observe(observer) { recomputeResultList() }
    }

    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getCurrentPersona { persona ->
            (viewModelScope).launch {
                try {
                    // Fetched before the person query with NETWORK_FIRST whatever skipCache is, so
                    // the cards are in place when the first person list arrives. Without a
                    // component the lookup key is empty.
                    mLiveMarketingCards.value =
                        DataProvider.getMarketingCardGroups(
                            mComponent?.lookupKey ?: "",
                            persona.lookupKey,
                            ApolloResponseFetchers.NETWORK_FIRST
                        )
                    DataProvider.getContentGraphClient()
                        .query(
                            PersonsQuery(
                                persona.getLeagueCodeNN(),
                                persona.getTeamCodeNN(),
                                mPersonType
                            )
                        )
                        .responseFetcher(cachePolicy(skipCache))
                        .toFlow()
                        .collect { response ->
                            // boxes the queried persons into the live data list
                            mLiveData.value = ConversionUtil.boxList(response.data?.listPersons?.items)
                        }
                } catch (e: Exception) {
                    // A failure in either request ends this load and is only logged, so results
                    // keep their previous value.
                    Timber.i("Something went wrong with this request")
                }
            }
        }
    }

    override fun loadConfigurations(component: Component) {
        val deepLinkConfig : String? = component.getStringConfigurationOrNull("on_tap_deeplink") ?: null
        deeplink = deepLinkConfig ?: ""
    }

    override fun recomputeResultList() {
        var filterAndLimitedListWithMarketingCards: MutableList<Any> = mutableListOf()
        // Returns before results is touched while no person list exists, and drops any entries
        // that are not Person.
        val personsList = mLiveData.value?.filterIsInstance<Person>() ?: return
        filterAndLimitedListWithMarketingCards.addAll(sortPersonsList(personsList))
        // Only calls ListUtil when at least one card group was loaded.
        if (mLiveMarketingCards.value?.size ?: 0 > 0) {
            filterAndLimitedListWithMarketingCards =
                ListUtil.addTopMarketingCardGroupToList(
                    filterAndLimitedListWithMarketingCards,
                    (mLiveMarketingCards.value ?: emptyList()).filterIsInstance<MarketingCardGroup>()
                )
        }
        results.value = filterAndLimitedListWithMarketingCards
    }


    /**
     * Sorts a copy, so the live data list is left unchanged. sortBy is stable, so people with
     * equal orderBy keep query order; orderBy values 3, 1, 2 come out as 1, 2, 3.
     */
    private fun sortPersonsList(
        pList: List<Person>
    ): List<Person> {

        val tempList = pList.toMutableList()
        if (tempList.size > 1) {
            tempList.sortBy { it.orderBy }
        }
        return tempList

    }
}
