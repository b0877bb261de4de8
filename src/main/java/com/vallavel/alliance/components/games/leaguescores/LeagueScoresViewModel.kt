/*
 * Loads the games for the current persona's whole league through the content GraphQL client and
 * passes them to the GameViewModel base as one flat list. The view model starts in league-by-month
 * mode. loadGames runs the query with the caller's fetch policy and collects every response it
 * emits, so a policy that answers from both cache and network can invoke the callback more than
 * once.
 */
package com.vallavel.alliance.components.games.leaguescores

import com.vallavel.alliance.components.games.GameViewModel
import com.vallavel.alliance.components.games.helpers.ScheduleMode
import com.vallavel.alliance.content.LeagueGamesQuery
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.util.ConversionUtil
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.toFlow
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ResponseFetcher
import kotlinx.coroutines.flow.collect
import timber.log.Timber

class LeagueScoresViewModel : GameViewModel() {

    init {
        mSubscriptionName = ""
        scheduleMode = ScheduleMode.LEAGUE_MONTHS
    }

    override suspend fun loadGames(cachePolicy: ResponseFetcher, callback: (MutableList<Any>) -> Unit) {

        DataProvider.getContentGraphClient().query(
                LeagueGamesQuery(
                        AppPersonaProvider.currentPersona.getLeagueCodeNN(),
                        true,
                        Input.fromNullable(AppPersonaProvider.currentPersona.lookupKey)
                )
        )
                .responseFetcher(cachePolicy)
                .toFlow()
                .collect { response ->
                    val games = ArrayList<Any>()
                    // Errors are logged. A response with errors and no data ends the load with an
                    // ApolloException; whatever data arrived with errors is still converted
                    // and passed to the callback below.
                    if (response.hasErrors()) {
                        Timber.i("Response has errors")
                        if (response.data == null) {
                            throw ApolloException("Response has errors and no data")
                        }
                    }
                    games.addAll(ConversionUtil.boxList(response.data?.listGames?.items))
                    // In league-by-week mode, liveGroup is seeded only while it is null or empty,
                    // so a week already set is kept across later responses. It prefers the first
                    // active season's currentWeek, falls back to the week of the first Game in the
                    // list, and stays null when there are no games.
                    if (scheduleMode == ScheduleMode.LEAGUE_WEEKS && liveGroup.value.isNullOrEmpty()) {
                        if (response.data?.activeSeasons?.items?.firstOrNull()?.fragments?.seasonFragment?.currentWeek != null) {
                            liveGroup.value = response.data?.activeSeasons?.items?.firstOrNull()?.fragments?.seasonFragment?.currentWeek
                        } else {
                            liveGroup.value = games.filterIsInstance<Game>().firstOrNull()?.week
                        }
                    }
                    callback.invoke(games)
                }
    }

}
