/*
 * Builds the GraphQL read of one team's games in a league, and turns the JSON reply into typed
 * Kotlin objects, in the same form as TeamGamesQuery: Data reads ListGames, whose items each
 * read a GameFragment from the same JSON object.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.GameFragment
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
 * All four variables are always sent.
 */
data class TeamGamesQuery(
        val leagueCode: String,
        val teamCode: String,
        val withDecorations: Boolean,
        val decorationsForPersonaLookupKey: String
) : Query<TeamGamesQuery.Data, TeamGamesQuery.Data, Operation.Variables> {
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
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            put("leagueCode", leagueCode)
            put("teamCode", teamCode)
            put("withDecorations", withDecorations)
            put("decorationsForPersonaLookupKey", decorationsForPersonaLookupKey)
        }

        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("leagueCode", leagueCode)
                writer.writeString("teamCode", teamCode)
                writer.writeBoolean("withDecorations", withDecorations)
                writer.writeString("decorationsForPersonaLookupKey", decorationsForPersonaLookupKey)
            }
        }
    }

    /**
     * The root field is nullable, so a null in the reply becomes null here instead of failing the
     * parse.
     */
    data class Data(
            val listGames: ListGames?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeObject(RESPONSE_FIELDS[0], listGames?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("listGames", "listGames", mapOf<String, Any>(
              "leagueCode" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "leagueCode"
              ),
              "teamCode" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "teamCode"
              )
            ), true, null)
            )

            operator fun invoke(reader: ResponseReader): Data = Data(
                    listGames = reader.readObject(RESPONSE_FIELDS[0]) {
                        ListGames(it)
                    }
            )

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

    companion object {
        /**
         * Returned by operationId() and fixed for the class, unlike the variables, which change
         * per instance.
         */
        const val OPERATION_ID: String =
                "abd87cd988e73ba9e9bf5ec0ca32029bd6e9a13db2e501bc196aa5b5b6a3ca7c"

        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
                |query teamGames(${'$'}leagueCode: String!, ${'$'}teamCode: String!, ${'$'}withDecorations: Boolean!, ${'$'}decorationsForPersonaLookupKey: String!) {
                |  listGames(leagueCode: ${'$'}leagueCode, teamCode: ${'$'}teamCode) {
                |    __typename
                |    items {
                |      __typename
                |      ...GameFragment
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
                """.trimMargin()
        )

        /**
         * Returns the same name declared after "query" in QUERY_DOCUMENT; the query's name() hands
         * back this single object.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "teamGames"
        }
    }
}
