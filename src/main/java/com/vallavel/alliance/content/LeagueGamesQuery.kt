/*
 * Builds a GraphQL read that asks for one league's games that are not byes and its active seasons,
 * and turns the JSON reply into typed Kotlin objects. The constructor arguments feed the variables
 * object, which the request composer uses to fill the query's $-placeholders. parse hands the
 * reply to SimpleOperationResponseParser, which calls responseFieldMapper and so Data(reader).
 * Data reads ListGames and ActiveSeasons, which read their items, and each item's Fragments reads
 * GameFragment or SeasonFragment from that same JSON object. Each level also has a marshaller that
 * writes the same fields back out in the order set by that level's RESPONSE_FIELDS array.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.GameFragment
import com.vallavel.alliance.content.fragment.SeasonFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Holds the query's three variables, so two queries with equal arguments are equal. leagueCode and
 * withDecorations are always sent, while decorationsForPersonaLookupKey is sent only when defined,
 * so the default Input.absent() leaves the key out of the request entirely instead of sending
 * null.
 */
data class LeagueGamesQuery(
        val leagueCode: String, 
        val withDecorations: Boolean, 
        val decorationsForPersonaLookupKey: Input<String> = Input.absent()
) : Query<LeagueGamesQuery.Data, LeagueGamesQuery.Data, Operation.Variables> {
    /**
     * Returns the fixed OPERATION_ID string, the same for every instance whatever its variables.
     */
    override fun operationId(): String =
            OPERATION_ID

    /**
     * The document is minified once in the companion, so every call returns the same string.
     */
    override fun queryDocument(): String =
            QUERY_DOCUMENT

    override fun name(): OperationName =
            OPERATION_NAME

    override fun variables(): Operation.Variables =
            variables

    /**
     * SimpleOperationResponseParser uses this mapper to turn the reply's data object into Data,
     * delegating to Data.invoke.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        Data(it)
    }

    /**
     * Data needs no wrapping, so the parsed value comes back unchanged, null included.
     */
    override fun wrapData(data: Data?): Data? =
            data

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * ByteString overloads copy the bytes into a fresh okio Buffer and reuse the BufferedSource
     * path, so all four parse variants end in SimpleOperationResponseParser.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Overloads without adapters use ScalarTypeAdapters.DEFAULT, so custom scalar mappings apply
     * only when passed in explicitly.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> =
            parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> =
            parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * autoPersistQueries is false and withQueryDocument is true here, so the body carries the full
     * query text rather than a persisted-query request.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes both flags through unchanged; this is the only overload that lets a caller pick
     * values other than the defaults used above.
     */
    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    @Transient
    private val variables = object : Operation.Variables() {
        // A LinkedHashMap keeps insertion order: leagueCode, withDecorations, then the optional
        // key. Example: LeagueGamesQuery("abc", false) yields {leagueCode=abc,
        // withDecorations=false} with no third key, while Input.optional(null) would add
        // decorationsForPersonaLookupKey=null.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            put("leagueCode", leagueCode)
            put("withDecorations", withDecorations)
            if (decorationsForPersonaLookupKey.defined) {
                put("decorationsForPersonaLookupKey", decorationsForPersonaLookupKey.value)
            }
        }

        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("leagueCode", leagueCode)
                writer.writeBoolean("withDecorations", withDecorations)
                // Uses the same defined check as valueMap, so the written JSON and the map agree
                // on whether the key exists.
                if (decorationsForPersonaLookupKey.defined) {
                    writer.writeString("decorationsForPersonaLookupKey", decorationsForPersonaLookupKey.value)
                }
            }
        }
    }

    /**
     * Both root fields are nullable, so a null in the reply becomes null here instead of failing
     * the parse.
     */
    data class Data(
            val listGames: ListGames?, 
            val activeSeasons: ActiveSeasons?
    ) : Operation.Data {
        /**
         * Writes in RESPONSE_FIELDS order; a null field writes a null object because the safe call
         * passes null in place of a marshaller.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeObject(RESPONSE_FIELDS[0], listGames?.marshaller())
            it.writeObject(RESPONSE_FIELDS[1], activeSeasons?.marshaller())
        }

        companion object {
            /**
             * Each entry gives the response name, the server field name, its arguments, whether it
             * may be null, and its conditions. The "Variable" maps mark arguments whose value
             * comes at run time from the variable named by variableName; the filter maps are fixed
             * values. activeSeasons is the response key for the listSeasons field, matching the
             * alias in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("listGames", "listGames", mapOf<String, Any>(
              "leagueCode" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "leagueCode"
              ),
              "filter" to mapOf<String, Any>(
                "isBye" to mapOf<String, Any>(
                  "ne" to "true"
                )
              )
            ), true, null), 
                    ResponseField.forObject("activeSeasons", "listSeasons", mapOf<String, Any>(
              "leagueCode" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "leagueCode"
              ),
              "filter" to mapOf<String, Any>(
                "active" to mapOf<String, Any>(
                  "eq" to "true"
                )
              )
            ), true, null)
            )

            /**
             * Reads follow RESPONSE_FIELDS order; readObject runs the lambda only for a non-null
             * object, so a null field leaves the property null.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                    listGames = reader.readObject(RESPONSE_FIELDS[0]) {
                        ListGames(it)
                    },

                    activeSeasons = reader.readObject(RESPONSE_FIELDS[1]) {
                        ActiveSeasons(it)
                    }
            )

            /**
             * Builds a ResponseFieldMapper that does the same as invoke, for callers that need a
             * mapper object.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
                Data(it)
            }
        }
    }

    /**
     * The __typename default applies only when building by hand; parsing always takes it from the
     * reply. items may be null and may hold null entries.
     */
    data class ListGames(
            val __typename: String = "ModelGameConnection", 
            val items: List<Item?>?
    ) {
        /**
         * writeList passes in the whole list; each element goes through its own marshaller, and a
         * null element writes a null object so list positions are kept.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            it.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
                value?.forEach { value ->
                        listItemWriter.writeObject(value?.marshaller())
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null), 
                    ResponseField.forList("items", "items", null, true, null)
            )

            /**
             * The !! throws a NullPointerException if the reply lacks __typename, which is
             * declared non-optional. readList hands each element's reader to readObject, building
             * one Item per list entry.
             */
            operator fun invoke(reader: ResponseReader): ListGames = ListGames(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!, 
                    items = reader.readList(RESPONSE_FIELDS[1]) {
                            it.readObject<Item> {
                                Item(it)
                             }
                    }
            )

            fun Mapper(): ResponseFieldMapper<ListGames> = ResponseFieldMapper {
                ListGames(it)
            }
        }
    }

    /**
     * One game entry: its own __typename plus the GameFragment data read from the same JSON
     * object.
     */
    data class Item(
            val __typename: String = "Game", 
            val fragments: Fragments
    ) {
        /**
         * The fragment writes its fields into the same writer, so on output the Item and
         * GameFragment fields share one object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(it)
        }

        companion object {
            /**
             * Only index 0 is referenced below, for both the __typename read and the write.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments is built from the same reader, not a nested one, because the fragment's
             * fields sit beside __typename in the same JSON object.
             */
            operator fun invoke(reader: ResponseReader): Item = Item(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!, 
                    fragments = Fragments(reader)
            )

            fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper {
                Item(it)
            }
        }

        data class Fragments(
                val gameFragment: GameFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                it.writeFragment(gameFragment.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * readFragment gives GameFragment a reader over the current object; the !! makes a
                 * null result throw, so every parsed Item must carry a game fragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = Fragments(
                        gameFragment = reader.readFragment<GameFragment>(RESPONSE_FIELDS[0]) { fragmentReader ->
                            GameFragment(fragmentReader)
                        }!!
                )

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
                    Fragments(it)
                }
            }
        }
    }

    /**
     * Has the same shape and null rules as ListGames but holds Season entries, read through Item1.
     */
    data class ActiveSeasons(
            val __typename: String = "ModelSeasonConnection", 
            val items: List<Item1?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            it.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
                value?.forEach { value ->
                        listItemWriter.writeObject(value?.marshaller())
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null), 
                    ResponseField.forList("items", "items", null, true, null)
            )

            /**
             * The !! on __typename throws when it is missing; each items element becomes one
             * Item1.
             */
            operator fun invoke(reader: ResponseReader): ActiveSeasons = ActiveSeasons(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!, 
                    items = reader.readList(RESPONSE_FIELDS[1]) {
                            it.readObject<Item1> {
                                Item1(it)
                             }
                    }
            )

            fun Mapper(): ResponseFieldMapper<ActiveSeasons> = ResponseFieldMapper {
                ActiveSeasons(it)
            }
        }
    }

    /**
     * Laid out like Item, but its Fragments wraps SeasonFragment; each Fragments class is nested
     * in its own item, so the two names do not clash.
     */
    data class Item1(
            val __typename: String = "Season", 
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(it)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Like Item, Fragments reads from the same reader because the season fields sit beside
             * __typename.
             */
            operator fun invoke(reader: ResponseReader): Item1 = Item1(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!, 
                    fragments = Fragments(reader)
            )

            fun Mapper(): ResponseFieldMapper<Item1> = ResponseFieldMapper {
                Item1(it)
            }
        }

        data class Fragments(
                val seasonFragment: SeasonFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                it.writeFragment(seasonFragment.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * As with games, a null fragment result throws through the !!, so every parsed
                 * Item1 must carry a season fragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = Fragments(
                        seasonFragment = reader.readFragment<SeasonFragment>(RESPONSE_FIELDS[0]) { fragmentReader ->
                            SeasonFragment(fragmentReader)
                        }!!
                )

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
                    Fragments(it)
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId() and fixed for the class, unlike the variables, which change
         * per instance.
         */
        const val OPERATION_ID: String =
                "03122e5a3f198637913ff85ed8fcfb4d7f8e221d071b9a732fe01c954c657967"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
                |query leagueGames(${'$'}leagueCode: String!, ${'$'}withDecorations: Boolean!, ${'$'}decorationsForPersonaLookupKey: String) {
                |  listGames(leagueCode: ${'$'}leagueCode, filter: {isBye: {ne: true}}) {
                |    __typename
                |    items {
                |      __typename
                |      ...GameFragment
                |    }
                |  }
                |  activeSeasons: listSeasons(leagueCode: ${'$'}leagueCode, filter: {active: {eq: true}}) {
                |    __typename
                |    items {
                |      __typename
                |      ...SeasonFragment
                |    }
                |  }
                |}
                |fragment GameFragment on Game {
                |  __typename
                |  leagueCode
                |  seasonCode
                |  id
                |  analyticsId
                |  analyticsTitle
                |  statId
                |  seasonType
                |  seasonTypeTranslationKey
                |  gameType
                |  startsAt
                |  clock
                |  phase
                |  phaseTranslationKey
                |  isFinal
                |  isUnplayed
                |  isPostponed
                |  startsAtDisplayOverride
                |  startsAtDisplayOverrideTranslationKey
                |  status
                |  statusTranslationKey
                |  venueName
                |  venueLocation
                |  broadcastChannels
                |  homeTeamCode
                |  homeTeamId
                |  visitorTeamCode
                |  visitorTeamId
                |  teamOneCode
                |  teamOneId
                |  teamOneName
                |  teamOneScore
                |  teamOneRecord
                |  teamOneLogoUrl
                |  teamTwoCode
                |  teamTwoId
                |  teamTwoName
                |  teamTwoScore
                |  teamTwoRecord
                |  teamTwoLogoUrl
                |  winningTeamId
                |  winningTeamCode
                |  webUrl
                |  ticketingUrl
                |  deeplinkUrl
                |  leagueCode
                |  week
                |  isBye
                |  decorations(personaLookupKey: {eq: ${'$'}decorationsForPersonaLookupKey}) @include(if: ${'$'}withDecorations) {
                |    __typename
                |    items {
                |      __typename
                |      teamCode
                |      sponsor {
                |        __typename
                |        imageUrl
                |        name
                |      }
                |    }
                |  }
                |}
                |fragment SeasonFragment on Season {
                |  __typename
                |  leagueCode
                |  seasonCode
                |  name
                |  type
                |  currentWeek
                |  activeForStats
                |  active
                |}
                """.trimMargin()
        )

        /**
         * Returns the same name declared after "query" in QUERY_DOCUMENT; the query's name() hands
         * back this single object.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "leagueGames"
        }
    }
}
