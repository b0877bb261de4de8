/*
 * Fetches content from the GraphQL content API and turns it into app models. A config client and a
 * content client are each created on first use and then reused by every later call, and
 * clearContentCache empties both of the content client's caches. loadModelObject picks getMedia,
 * getGame, getPlayer or getPerson from a model type string. Each of those builds a query, fills
 * missing league and team codes from the current persona, awaits the response and returns the
 * converted model only when it has the expected class. init records the application context.
 */
package com.vallavel.alliance.data

import android.content.Context
import com.vallavel.alliance.constants.ModelType
import com.vallavel.alliance.content.GameQuery
import com.vallavel.alliance.content.MarketingCardGroupsQuery
import com.vallavel.alliance.content.MediumQuery
import com.vallavel.alliance.content.PersonQuery
import com.vallavel.alliance.content.PlayerQuery
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.networking.NetworkClientFactory
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.toDeferred
import com.apollographql.apollo.fetcher.ResponseFetcher
import java.util.LinkedList
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.JvmStatic

object DataProvider {


    /**
     * Both clients are only read after an isInitialized check, so callers never hit an
     * uninitialized lateinit property.
     */
    private lateinit var mConfigApolloClient: ApolloClient
    private lateinit var mContentApolloClient: ApolloClient

    /**
     * Builds the client on the first call only; every later call returns that same instance.
     */
    fun getConfigGraphClient(): ApolloClient {
        if (!::mConfigApolloClient.isInitialized) {
            mConfigApolloClient = NetworkClientFactory.getConfigApolloClient()
        }
        return mConfigApolloClient
    }

    val configGraphClient: ApolloClient
        @JvmName("configGraphClient") get() = getConfigGraphClient()

    val contentGraphClient: ApolloClient
        @JvmName("contentGraphClient") get() = getContentGraphClient()

    fun getContentGraphClient(): ApolloClient {
        if (!::mContentApolloClient.isInitialized) {
            mContentApolloClient = NetworkClientFactory.getContentApolloClient()
        }
        return mContentApolloClient
    }


    /**
     * Creates the content client if no query has done so yet. It then empties both its HTTP cache
     * and its normalized cache, so results cached by earlier queries are no longer served from
     * either one.
     */
    fun clearContentCache() {
        if (!::mContentApolloClient.isInitialized) {
            mContentApolloClient = NetworkClientFactory.getContentApolloClient()
        }
        mContentApolloClient.clearHttpCache()
        mContentApolloClient.clearNormalizedCache()
    }


    /**
     * The default persona key is evaluated on each call, so it follows the current persona. An
     * explicit null, like a null componentLookupKey, is turned into an empty string. This is the only query here that applies a caller-chosen fetcher.
     */
    suspend fun getMarketingCardGroups(
        componentLookupKey: String? = "",
        personaLookupKey: String? = AppPersonaProvider.currentPersona.lookupKey,
        cachePolicy: ResponseFetcher
    ): List<Any> {

        val query: MarketingCardGroupsQuery = MarketingCardGroupsQuery(
            personaLookupKey ?: "",
            componentLookupKey ?: "",
            LanguageProvider.getMediaLanguageCodeFromPersona().toString().lowercase(),
            Input.optional(UserProvider.tags)
        )

        val returnList = LinkedList<Any>()
        val deferred = getContentGraphClient().query(query).responseFetcher(cachePolicy).toDeferred()
        val result = deferred.await()
        // If the data, the list or its items are null, the result is an empty list rather than
        // null.
        result.data?.listMarketingCardGroups?.items?.let {
            returnList.addAll(ConversionUtil.boxList(it))
        }
        return returnList
    }

    suspend fun loadModelObject(
        modelType: String?,
        mId: String?,
        mediaType: MediaType = MediaType.ARTICLE,
        personType: PersonType? = null,
        teamCode: String? = null,
        leagueCode: String? = null
    ): IContent? = coroutineScope {
        // A null id returns null before the type is looked at. An unrecognised type also returns
        // null.
        when {
            mId == null -> null
            modelType == ModelType.MEDIA -> {
                async { getMedia(mId, mediaType, teamCode, leagueCode) }.await()
            }
            modelType == ModelType.GAME -> {
                async { getGame(mId) }.await()
            }
            modelType == ModelType.PLAYER -> {
                async { getPlayer(mId, teamCode, leagueCode) }.await()
            }
            modelType == ModelType.PERSON -> {
                async { getPerson(mId, personType, teamCode, leagueCode) }.await()
            }
            else -> null
        }
    }

    suspend fun getMedia(
        id: String,
        mediaType: MediaType = MediaType.ARTICLE,
        teamCode: String? = null,
        leagueCode: String? = null
    ): Media? {
        // Each missing code falls back on its own. For example, getMedia("7", leagueCode = "L")
        // queries league L with the persona's media team code. No fetcher is set, so the client's
        // default one is used.
        val query =
            MediumQuery(
                mediaType,
                leagueCode ?: AppPersonaProvider.currentPersona.getMediaLeagueCode(),
                teamCode ?: AppPersonaProvider.currentPersona.getMediaTeamCode(),
                id
            )
        val deferred = getContentGraphClient().query(query).toDeferred()
        val result = deferred.await()
        // The method returns null when the response has no data or no media. It also returns null
        // when the converted object is not a Media.
        result.data?.getMedia?.let {
            val model = ConversionUtil.box(it)
            if (model is Media) {
                return model
            }
        }
        return null
    }

    suspend fun getGame(id: String): Game? {

        // Only the persona's league code and lookup key are used. No team code is sent for games.
        val query: GameQuery = GameQuery(
            AppPersonaProvider.currentPersona.getLeagueCodeNN(),
            id,
            false,
            AppPersonaProvider.currentPersona.lookupKey
        )
        val deferred = getContentGraphClient().query(query).toDeferred()
        val result = deferred.await()
        result.data?.getGame?.let {
            val model = ConversionUtil.box(it)
            if (model is Game) {
                return model
            }
        }
        return null
    }

    suspend fun getPlayer(
        id: String,
        teamCode: String? = null,
        leagueCode: String? = null
    ): Player? {
        // Unlike getMedia, the fallbacks here use the persona's general league and team codes
        // rather than its media codes.
        val query = PlayerQuery(
            leagueCode ?: AppPersonaProvider.currentPersona.getLeagueCodeNN(),
            teamCode ?: AppPersonaProvider.currentPersona.getTeamCodeNN(),
            id
        )
        val deferred = getContentGraphClient().query(query).toDeferred()
        val result = deferred.await()
        // If the response has no player, or the converted object is not a Player, the method falls
        // through to null.
        result.data?.getPlayer?.let {
            val model = ConversionUtil.box(it)
            if (model is Player) {
                return model
            }
        }
        return null
    }

    suspend fun getPerson(
        id: String,
        personType: PersonType?,
        teamCode: String? = null,
        leagueCode: String? = null
    ): Person? {
        // When the person type is null, the method returns before any query runs. As a result,
        // loadModelObject with the PERSON type and no personType always gives null.
        if (personType == null) {
            return null
        }
        val query: PersonQuery = PersonQuery(
            leagueCode ?: AppPersonaProvider.currentPersona.getLeagueCodeNN(),
            teamCode ?: AppPersonaProvider.currentPersona.getTeamCodeNN(),
            id,
            personType
        )
        val deferred = getContentGraphClient().query(query).toDeferred()
        val result = deferred.await()
        // A response with no person, or a converted object that is not a Person, leads to null.
        result.data?.getPerson?.let {
            val model = ConversionUtil.box(it)
            if (model is Person) {
                return model
            }
        }
        return null
    }


    private var mAppContext: Context? = null
    // Stored release timestamp, converted from milliseconds to seconds
    var mLastUpdatedAt: Long = PreferenceUtil.getLong("app_release_last_updated", 0L) / 1000

    @JvmStatic
    fun init(context: Context) {
        // The application context is kept rather than the passed one, so no Activity is held by
        // this long-lived object.
        mAppContext = context.applicationContext
    }
}
