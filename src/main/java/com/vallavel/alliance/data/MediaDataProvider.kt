/*
 * Runs a GraphQL media query for the current persona's league and team codes and media language,
 * and hands each result to a callback as a list of boxed items. getMedias picks the all-media
 * query when no type is given and the typed query otherwise. Both private helpers build the query,
 * apply the caller's fetch policy and collect the Apollo response flow. The callback runs once for
 * every response the flow emits.
 */
package com.vallavel.alliance.data

import com.vallavel.alliance.content.AllMediaQuery
import com.vallavel.alliance.content.MediaQuery
import com.vallavel.alliance.content.type.LanguageCode
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.toFlow
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.apollographql.apollo.fetcher.ResponseFetcher
import kotlinx.coroutines.flow.FlowCollector

/**
Retrieves media data via GraphQL query
 */
object MediaDataProvider {
    /**
     * Method wraps GraphQL query using provided type, and search filters
     */
    suspend fun getMedias(
            mediaType: MediaType? = null,
            filterKey: String? = null,
            cachePolicy: ResponseFetcher,
            callback: ((List<Any>) -> Unit)
    ) {
        // A null type selects AllMediaQuery, which takes no type argument. In both branches the
        // language code is read from the persona at call time.
        if (mediaType == null) {
            getAllMediaWithLanguage(LanguageProvider.getMediaLanguageCodeFromPersona(), filterKey, cachePolicy, callback)
        } else {
            getMediaWithLanguageAndType(mediaType, LanguageProvider.getMediaLanguageCodeFromPersona(), filterKey, cachePolicy, callback)
        }
    }

    /**
     * getMedias always passes its own cachePolicy here, so the NETWORK_FIRST default only applies
     * to other callers.
     */
    private suspend fun getAllMediaWithLanguage(
            languageCode: LanguageCode,
            filterKey: String? = null,
            cachePolicy: ResponseFetcher = ApolloResponseFetchers.NETWORK_FIRST,
            callback: ((List<Any>) -> Unit)
    ) {

        val mediaLeague = AppPersonaProvider.currentPersona.getMediaLeagueCode()
        val mediaTeam = AppPersonaProvider.currentPersona.getMediaTeamCode()
        val searchKeyword = Input.fromNullable(filterKey)
        val mediaQuery = AllMediaQuery(mediaLeague, mediaTeam, languageCode, searchKeyword)
        // collect suspends until the query flow completes, so getMedias returns only after the
        // last response has reached the callback.
        DataProvider.contentGraphClient.query(mediaQuery)
                .responseFetcher(cachePolicy)
                .toFlow()
                .collect(object : FlowCollector<Response<AllMediaQuery.Data>> {
                    override suspend fun emit(value: Response<AllMediaQuery.Data>) {
                        // A fresh list is built for each emission. A response with null data or no
                        // listMedia, such as an error response, still reaches the callback as an
                        // empty list.
                        val collectedData = arrayListOf<Any>()
                        collectedData.also {
                            value.data?.listMedia?.let { listMedia ->
                                it.addAll(ConversionUtil.boxList(listMedia.items))
                            }
                        }
                        callback(collectedData)
                    }
                })

    }


    private suspend fun getMediaWithLanguageAndType(
            mediaType: MediaType,
            languageCode: LanguageCode,
            filterKey: String? = null,
            cachePolicy: ResponseFetcher,
            callback: ((List<Any>) -> Unit)
    ) {
        val mediaLeague = AppPersonaProvider.currentPersona.getMediaLeagueCode()
        val mediaTeam = AppPersonaProvider.currentPersona.getMediaTeamCode()
        val searchKeyword = Input.fromNullable(filterKey)
        // This query takes the same variables as the all-media path, with the media type added as
        // the first argument.
        val mediaQuery = MediaQuery(mediaType, mediaLeague, mediaTeam, languageCode, searchKeyword)

        DataProvider.contentGraphClient.query(mediaQuery)
                .responseFetcher(cachePolicy)
                .toFlow()
                .collect(object : FlowCollector<Response<MediaQuery.Data>> {
                    override suspend fun emit(value: Response<MediaQuery.Data>) {
                        val collectedData = arrayListOf<Any>()
                        collectedData.also {
                            value.data?.listMedia?.let { listMedia ->
                                it.addAll(ConversionUtil.boxList(listMedia.items))
                            }
                        }
                        // As in the all-media path, each emission gets its own list, so earlier
                        // results are not merged into later ones.
                        callback(collectedData)
                    }
                })

    }
}
