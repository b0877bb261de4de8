/*
 * Loads a team's players and marketing card groups for the current persona, then turns them into
 * one display list: players are optionally split into headed sections by group key, sorted by a
 * chosen field and direction, topped with a sort bar, and merged with marketing cards. loadData
 * writes the two LiveData fields, the observer from addInternalDataObserver reacts to player data
 * by calling recomputeResultList, and that method publishes to results. The grouping and sort
 * fields are read only when recomputeResultList runs, so changing them takes effect on the next
 * call. loadConfigurations must run before recomputeResultList for the sort bar to appear.
 */
package com.vallavel.alliance.components.roster

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.content.PlayersQuery
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.extras.Header
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.ui.util.ListUtil
import com.apollographql.apollo.coroutines.toFlow
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import java.util.LinkedList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

class RosterViewModel : ContentViewModel() {

    /**
     * Boxed player list from the latest query emission; it is the only source whose changes
     * trigger a rebuild.
     */
    private val mLiveData = MutableLiveData<List<Any>>()
    /**
     * Not observed, so a new value shows only at the next rebuild.
     */
    private val mLiveMarketingCards = MutableLiveData<List<Any>>()

    /**
     * mutableSetOf keeps insertion order, so sections appear in configured order and duplicate
     * keys collapse into one section.
     */
    var groupByKeys: MutableSet<String> = mutableSetOf()
    var currentSortField: String = "last_name"
    lateinit var mSortBar: RosterSortBar

    var sortAscending: Boolean = true

    var defaultNameSort: String = "last_name"

    override fun loadConfigurations(component: Component) {
        super.loadConfigurations(component)

        // A value such as "a|b|c" replaces any earlier keys with three keys rather than adding to
        // them.
        component.getStringConfigurationOrNull("group_by_keys")?.let {
            groupByKeys.clear()
            groupByKeys.addAll(it.split("|"))
        }

        component.getStringConfigurationOrNull("sort_by_key")?.let {
            currentSortField = it
            // "first_name" also becomes the default name sort, while "jersey_number" leaves
            // defaultNameSort unchanged.
            if (it.contains("name")) {
                defaultNameSort = it
            }
        } ?: run {
            // A missing setting resets the field instead of keeping a value from an earlier
            // configuration.
            currentSortField = "last_name"
        }

        // Recreated on every configuration load; until this line runs, recomputeResultList leaves
        // the bar out.
        mSortBar = RosterSortBar(this)
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer, Observer {
            recomputeResultList()
        })
    }

    override fun loadData(skipCache: Boolean) {

        AppPersonaProvider.getCurrentPersona {

            viewModelScope.launch {
                try {

                    // Cards are awaited before players are queried, so they are already set when
                    // player data triggers a rebuild.
                    mLiveMarketingCards.value = DataProvider.getMarketingCardGroups(
                        mComponent?.lookupKey ?: "",
                        it.lookupKey,
                        ApolloResponseFetchers.NETWORK_FIRST
                    ).filterNotNull()

                    val response = DataProvider.getContentGraphClient().query(
                        PlayersQuery(
                            it.getLeagueCodeNN(),
                            it.getTeamCodeNN()
                        )
                    ).responseFetcher(cachePolicy(skipCache))

                    // Each emission replaces the whole player list, and the observer then rebuilds
                    // the display list.
                    response.toFlow().collect {
                        mLiveData.value = ConversionUtil.boxList(it.data?.listPlayers?.items)
                    }

                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Any failure in either request ends the load, leaves the previous values
                    // in place and publishes the current results so loading can finish.
                    Timber.e(e, "Something went wrong with this request")
                    results.value = results.value ?: emptyList()
                    return@launch
                }
            }
        }
    }

    override fun recomputeResultList() {
        // Does nothing until player data exists, as in the call from init.
        mLiveData.value?.let { listOfBoxedObjects ->

            val rosterList: MutableList<Any> = LinkedList()

            // unbox the players from the live data list
            val players: List<Player> = listOfBoxedObjects.filterIsInstance<Player>()

            // When grouping, players whose group key matches no configured key are left out.
            if (groupByKeys.isNotEmpty()) {
                for (key in groupByKeys) {
                    rosterList.addAll(addPlayerGroup(players, key))
                }
            } else {
                rosterList.addAll(addSortedPlayerList(players))
            }

            // add sorting bar
            if (rosterList.size > 0 && this::mSortBar.isInitialized) {
                // The bar goes first only when there is at least one row.
                rosterList.add(0, mSortBar)
            }

            // there are marketing items add them
            val newResults = if ((mLiveMarketingCards.value?.size ?: 0) > 0) {
                ListUtil.addTopMarketingCardGroupToList(rosterList, mLiveMarketingCards.value ?: emptyList())
            } else {
                rosterList
            }

            results.value = newResults
        }
    }

    /**
     * Scans the whole list once per key; a key with no matching players adds nothing, not even its
     * header.
     */
    private fun addPlayerGroup(playerList: List<Player>, key: String): List<Any> {

        val groupedList = LinkedList<Any>()

        val groupedPlayerList = LinkedList<Player>()
        playerList.forEach { player ->
            if (player.groupByKey == key) {
                groupedPlayerList.add(player)
            }
        }

        if (groupedPlayerList.isNotEmpty()) {
            // The key is also used as the string key for the header's localized text.
            groupedList.add(Header(
                LanguageProvider.getString(key),
                "roster_group_header_text_color",
                "roster_group_header_background_color"
            ))
            groupedList.addAll(addSortedPlayerList(groupedPlayerList))
        }

        return groupedList
    }

    /**
     * Returns a new list and leaves the input unchanged. Unknown fields sort by last name, then
     * first name. Descending reverses the whole ascending order, tie-breakers included: two
     * players both wearing 10, Adams and Baker, come out as Adams then Baker ascending and Baker
     * then Adams descending.
     */
    private fun addSortedPlayerList(playerList: List<Player>): List<Any> =

        if (sortAscending)
            when (currentSortField) {
                "jersey_number" -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getJerseySortKey()
                    }.thenBy {
                        it.getLastNameSortKey()
                    }.thenBy {
                        it.getFirstNameSortKey()
                    })
                }
                "first_name" -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getFirstNameSortKey()
                    }.thenBy {
                        it.getLastNameSortKey()
                    })
                }
                "position" -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getPositionNumberKey()
                    }.thenBy {
                        it.getLastNameSortKey()
                    }.thenBy {
                        it.getFirstNameSortKey()
                    })
                }
                "last_name" -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getLastNameSortKey()
                    }.thenBy {
                        it.getFirstNameSortKey()
                    })
                }
                else -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getLastNameSortKey()
                    }.thenBy {
                        it.getFirstNameSortKey()
                    })
                }
            }
        else
            when (currentSortField) {
                "jersey_number" -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getJerseySortKey()
                    }.thenBy {
                        it.getLastNameSortKey()
                    }.thenBy {
                        it.getFirstNameSortKey()
                    }).reversed()
                }
                "first_name" -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getFirstNameSortKey()
                    }.thenBy {
                        it.getLastNameSortKey()
                    }).reversed()
                }
                "position" -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getPositionNumberKey()
                    }.thenBy {
                        it.getLastNameSortKey()
                    }.thenBy {
                        it.getFirstNameSortKey()
                    }).reversed()
                }
                "last_name" -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getLastNameSortKey()
                    }.thenBy {
                        it.getFirstNameSortKey()
                    }).reversed()
                }
                else -> {
                    playerList.sortedWith(compareBy<Player> {
                        it.getLastNameSortKey()
                    }.thenBy {
                        it.getFirstNameSortKey()
                    }).reversed()
                }
            }

    init {
        mSubscriptionName = "roster-players"

        // Player data is still empty at this point, so this call returns without publishing
        // anything.
        recomputeResultList()
    }
}
