/*
 * Builds the network clients for two GraphQL backends and one REST service. Every client gets an
 * OkHttp client with no HTTP cache, fixed timeouts and a network interceptor that sets the
 * User-Agent header on each request. The GraphQL clients also get a SQL-backed normalized cache,
 * each in its own database, keyed by one shared resolver. The endpoints and the user agent string
 * are read from string resources on first use and kept in the fields below for the life of the
 * process, so later calls never read the context passed in again.
 */
package com.vallavel.alliance.data.networking

import android.content.Context
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.cache.normalized.CacheKey
import com.apollographql.apollo.cache.normalized.CacheKeyResolver
import com.apollographql.apollo.cache.normalized.sql.SqlNormalizedCacheFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object NetworkClientFactory {

    private const val USER_AGENT = "User-Agent"

    /**
     * Filled lazily by the getters at the end of the object; null only means the resource has not
     * been read yet.
     */
    internal var mConfigEndpoint: String? = null
    internal var mContentEndpoint: String? = null
    private var mUserAgent: String? = null

    private const val CONFIG_GRAPH_CACHE_NAME = "app_config_graph"
    private const val CONTENT_GRAPH_CACHE_NAME = "app_content_graph"

    /**************************************************************************************************/
    /** network resources  */
    /**************************************************************************************************/
    fun getConfigApolloClient(context: Context = CoreModule.appContext): ApolloClient {
        // The interceptor runs for every network request, so DataProvider.mLastUpdatedAt is read
        // when each call is sent, not when the client is built; a server URL ending in /graphql is
        // sent as /graphql?last_updated_at=<current value>.
        val okHttpClient = OkHttpClient.Builder()
            .cache(null)
            .addNetworkInterceptor { chain ->
                var newRequest = chain.request().newBuilder()
                    .url(chain.request().url.toString() + "?last_updated_at=" + DataProvider.mLastUpdatedAt)
                    .header(USER_AGENT, getUserAgent(context)).build()
                chain.proceed(newRequest)
            }
            .readTimeout(15, TimeUnit.SECONDS)
            .callTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS)
            .build()
        // CONFIG_GRAPH_CACHE_NAME gives this client its own cache database, so config records and
        // content records never overwrite each other even when their keys match.
        return ApolloClient.builder()
            .serverUrl(getConfigGraphQLEndpoint(context))
            .okHttpClient(okHttpClient)
            .normalizedCache(
                SqlNormalizedCacheFactory(context, CONFIG_GRAPH_CACHE_NAME),
                getCacheResolver()
            )
            .build()
    }

    /**
     * Same shape as the config client, but the request URL is left unchanged and only the
     * User-Agent header is added.
     */
    fun getContentApolloClient(context: Context = CoreModule.appContext): ApolloClient {
        val okHttpClient = OkHttpClient.Builder()
            .cache(null)
            .addNetworkInterceptor { chain ->
                var newRequest = chain.request().newBuilder().header(
                    USER_AGENT, getUserAgent(context)
                ).build()
                chain.proceed(newRequest)
            }
            .readTimeout(15, TimeUnit.SECONDS)
            .callTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS)
            .build()
        return ApolloClient.builder()
            .serverUrl(getContentGraphQLEndpoint(context))
            .okHttpClient(okHttpClient)
            .normalizedCache(
                SqlNormalizedCacheFactory(context, CONTENT_GRAPH_CACHE_NAME),
                getCacheResolver()
            )
            .build()
    }

    /**
     * The two resolver methods below both reduce to formatCacheKey, so records written from a
     * response and lookups built from a field's arguments produce the same key for the same
     * object.
     */
    private fun getCacheResolver(): CacheKeyResolver {
        return object : CacheKeyResolver() {
            override fun fromFieldRecordSet(field: ResponseField, recordSet: Map<String, Any>): CacheKey {
                // The values are cast to String?, so a missing entry becomes null, while a
                // non-string value would throw ClassCastException.
                val id = recordSet["id"] as String?
                val typename = recordSet["__typename"] as String?
                return formatCacheKey(id, typename)
            }

            /**
             * Apollo calls this when it reads a field, letting a query argument named id point
             * straight at a record that is already cached.
             */
            override fun fromFieldArguments(field: ResponseField, variables: Operation.Variables): CacheKey {
                val id = field.resolveArgument("id", variables) as String?
                val typename =
                    field.resolveArgument("__typename", variables) as String? ?: return CacheKey.NO_KEY
                return formatCacheKey(id, typename)
            }

            /**
             * Key rules, for example: id "42" with typename "Game" gives "Game42"; no id with
             * typename "Game" gives "Game"; no id with typename "ModelGameConnection" gives
             * NO_KEY; an empty id and an empty typename also give NO_KEY.
             */
            private fun formatCacheKey(id: String?, typename: String?): CacheKey {
                if (id.isNullOrEmpty() && typename.isNullOrEmpty()) {
                    return CacheKey.NO_KEY
                }
                //  handle paged appendable endpoints here, which specify only typename, but will overwrite each other if the primary is used
                if (id.isNullOrEmpty() && !typename.isNullOrEmpty()) {
                    // The match ignores case, so any typename containing "connection" is left
                    // without a key, and its records stay under the parent field's path instead of
                    // one shared key.
                    return if (typename.contains("Connection", true)) {
                        CacheKey.NO_KEY
                    } else {
                        CacheKey.from(typename)
                    }
                }
                return CacheKey.from(typename + id)
            }
        }
    }

    /**
     * The call, connect and read timeouts are 20 seconds each; the write timeout is not set, so
     * OkHttp's default applies.
     */
    fun getHivemindRestHttpClient(context: Context = CoreModule.appContext): OkHttpClient {
        return OkHttpClient()
            .newBuilder()
            .callTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .cache(null)
            .addNetworkInterceptor { chain ->
                val newRequest = chain.request().newBuilder().header(
                    USER_AGENT, getUserAgent(context)
                ).build()
                chain.proceed(newRequest)
            }
            .build()
    }

    /**************************************************************************************************/
    /** network configuration  */
    /**************************************************************************************************/
    private fun getConfigGraphQLEndpoint(context: Context = CoreModule.appContext): String {
        // The context is used only on the first call; after that the cached value is returned.
        if (mConfigEndpoint == null) {
            mConfigEndpoint = context.getString(R.string.ALLIANCE_GRAPHQL_ENDPOINT)
        }
        return mConfigEndpoint!!
    }

    private fun getContentGraphQLEndpoint(context: Context = CoreModule.appContext): String {
        if (mContentEndpoint == null) {
            mContentEndpoint = context.getString(R.string.UAPI_GRAPHQL_ENDPOINT)
        }
        return mContentEndpoint!!
    }

    private fun getUserAgent(context: Context = CoreModule.appContext): String {
        if (mUserAgent == null) {
            // The value has the form "Android <internal URL scheme> - <release id>", built from
            // two string resources and kept for every later request.
            mUserAgent = "Android " + context.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME) + " - " + context.getString(
                R.string.ALLIANCE_RELEASE_ID
            )
        }
        return mUserAgent!!
    }
}
