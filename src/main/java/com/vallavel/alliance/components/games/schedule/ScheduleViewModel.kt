/*
 * Loads the current persona's team games through the content GraphQL client for the GameViewModel
 * base, starting in team-by-month mode. loadGames filters by league code, team code and lookup key
 * and uses the caller's fetch policy. It collects each emitted response and invokes the callback
 * once per response with a freshly built list.
 */
package com.vallavel.alliance.components.games.schedule

import com.vallavel.alliance.components.games.GameViewModel
import com.vallavel.alliance.components.games.helpers.ScheduleMode
import com.vallavel.alliance.content.TeamGamesQuery
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.util.ConversionUtil
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.toFlow
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ResponseFetcher
import kotlinx.coroutines.flow.collect
import timber.log.Timber

class ScheduleViewModel : GameViewModel() {
    init {
        mSubscriptionName = ""
        scheduleMode = ScheduleMode.TEAM_MONTHS
    }

    override suspend fun loadGames(cachePolicy: ResponseFetcher, callback: (MutableList<Any>) -> Unit) {

        DataProvider.getContentGraphClient().query(
                TeamGamesQuery(
                        AppPersonaProvider.currentPersona.getLeagueCodeNN(),
                        AppPersonaProvider.currentPersona.getTeamCodeNN(),
                        true,
                        AppPersonaProvider.currentPersona.lookupKey
                )
        )

                .responseFetcher(cachePolicy)
                .toFlow()
                .collect { response: Response<TeamGamesQuery.Data> ->
                    val games = ArrayList<Any>()
                    // Errors are logged. A response with errors and no data ends the load with an
                    // ApolloException; data returned alongside errors still reaches the callback.
                    if (response.hasErrors()) {
                        Timber.i("Response has errors")
                        if (response.data == null) {
                            throw ApolloException("Response has errors and no data")
                        }
                    }

                    games.addAll(ConversionUtil.boxList(response.data?.listGames?.items))
                    callback.invoke(games)
                }
    }
}
