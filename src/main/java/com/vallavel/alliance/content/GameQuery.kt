/*
 * Describes the GraphQL query "game", which fetches one game by league code and id and turns the
 * reply into typed objects. The query holds four variables, and valueMap and the input marshaller
 * both expose them. The request body is built from those variables plus the document or the
 * operation id. On the way back, parse hands the bytes to the response parser, which calls
 * responseFieldMapper to build Data, then GetGame, then the Fragments wrapper around GameFragment,
 * all from one reader. The marshaller methods walk the same tree in reverse to write a response
 * back out.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.GameFragment
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The parameters are the four query variables. Equal variables make two queries compare equal, and
 * the variables object below is not a constructor property, so it plays no part in equals or
 * hashCode.
 */
data class GameQuery(
    val leagueCode: String,
    val id: String,
    val withDecorations: Boolean,
    val decorationsForPersonaLookupKey: String
) : Query<GameQuery.Data, GameQuery.Data, Operation.Variables> {
    /**
     * Returns the fixed OPERATION_ID, which the request body composer uses to identify the
     * operation when autoPersistQueries is set.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Every request-body overload ends here. The composer writes this operation's name and
     * variables, and it adds QUERY_DOCUMENT when withQueryDocument is true.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )

    /**
     * The defaults are no automatic persistence, the full document included, and the stock scalar
     * adapters.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = composeRequestBody(false, true, scalarTypeAdapters)

    /**
     * The parse overloads all funnel into the BufferedSource form, and ScalarTypeAdapters.DEFAULT
     * fills in when no adapters are given.
     */
    override fun parse(response: BufferedSource): Response<Data> = parse(response, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The ByteString is written into a fresh okio Buffer so it can be read as a BufferedSource.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * The parser reads the JSON envelope and hands its data object to responseFieldMapper, so the
     * data in the Response is a Data built by Data.invoke.
     */
    override fun parse(response: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(response, this, scalarTypeAdapters)

    @Transient
    private val variables = object : Operation.Variables() {
        // Builds a new map on each call, so each caller gets its own snapshot. The keys match the
        // $ names in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().also { result ->
            result["leagueCode"] = leagueCode
            result["id"] = id
            result["withDecorations"] = withDecorations
            result["decorationsForPersonaLookupKey"] = decorationsForPersonaLookupKey
        }

        // Writes the same four variables in the same order as valueMap. withDecorations goes
        // through writeBoolean, so it is serialised as a JSON boolean and not as a string.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("leagueCode", leagueCode)
            writer.writeString("id", id)
            writer.writeBoolean("withDecorations", withDecorations)
            writer.writeString("decorationsForPersonaLookupKey", decorationsForPersonaLookupKey)
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * The parser calls this with a reader positioned on the response's data object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> Data(reader) }

    /**
     * Data is both the raw type and the wrapped type, so the value passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Holds the getGame result: the reported __typename plus the GameFragment fields read from the
     * same JSON object.
     */
    data class GetGame(
        val __typename: String = "Game",
        val fragments: Fragments
    ) {
        /**
         * Writes __typename first, then lets the fragment write its own fields into the same
         * writer, so the output is one flat object rather than a nested one.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Keeps the fragment data apart from the selection's own fields.
         */
        data class Fragments(
            val gameFragment: GameFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(gameFragment.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )
                /**
                 * readFragment, keyed on the __typename field, builds GameFragment from the
                 * current object. The !! makes a null fragment result throw NullPointerException.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val gameFragment = reader.readFragment<GameFragment>(RESPONSE_FIELDS[0]) { reader ->
                        GameFragment(reader)
                    }!!
                    return Fragments(gameFragment)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader -> invoke(reader) }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )
            /**
             * Reads __typename before the fragment, and the !! turns a missing or null __typename
             * into a NullPointerException. Fragments(reader) resolves to Fragments.invoke on the
             * same reader.
             */
            operator fun invoke(reader: ResponseReader): GetGame {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return GetGame(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<GetGame> = ResponseFieldMapper { reader -> invoke(reader) }
        }
    }

    /**
     * The root of the response. getGame is nullable because its field is declared optional, so a
     * null getGame yields Data(null) rather than a failure.
     */
    data class Data(
        val getGame: GetGame?
    ) : Operation.Data {
        /**
         * When getGame is null, writeObject receives a null marshaller for the field.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], getGame?.marshaller())
        }

        companion object {
            /**
             * The arguments map binds getGame's leagueCode and id arguments to the variables of
             * the same names. The other two variables are not listed because QUERY_DOCUMENT uses
             * them only inside GameFragment's decorations field.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "getGame", "getGame", mapOf<String, Any>(
                        "leagueCode" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "leagueCode"
                        ),
                        "id" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "id"
                        )
                    ), true, null
                )
            )
            operator fun invoke(reader: ResponseReader): Data {
                // The lambda runs only when the getGame object is present, and its reader is
                // scoped to that object.
                val getGame = reader.readObject<GetGame>(RESPONSE_FIELDS[0]) { reader ->
                    GetGame(reader)
                }
                return Data(getGame)
            }

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> invoke(reader) }
        }
    }

    companion object {
        /**
         * Returned by operationId(). The composer sends it to identify this document when
         * persisted queries are in play.
         */
        const val OPERATION_ID: String = "85c476141325711d19e856b6d6eb49906273cd7dbe0b0657dd8d26fd42d2ab91"
        /**
         * Minified once, when the companion is first initialised. The \$ escapes stop Kotlin from
         * treating $leagueCode and the rest as string templates. decorations is requested only
         * when withDecorations is true, and it is filtered to personaLookupKey equal to
         * decorationsForPersonaLookupKey.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query game(\$leagueCode: String!, \$id: String!, \$withDecorations: Boolean!, \$decorationsForPersonaLookupKey: String!) {\n"
                    + "  getGame(leagueCode: \$leagueCode, id: \$id) {\n"
                    + "    __typename\n"
                    + "    ...GameFragment\n"
                    + "  }\n"
                    + "}\n"
                    + "fragment GameFragment on Game {\n"
                    + "  __typename\n"
                    + "  leagueCode\n"
                    + "  seasonCode\n"
                    + "  id\n"
                    + "  analyticsId\n"
                    + "  analyticsTitle\n"
                    + "  statId\n"
                    + "  seasonType\n"
                    + "  seasonTypeTranslationKey\n"
                    + "  gameType\n"
                    + "  startsAt\n"
                    + "  clock\n"
                    + "  phase\n"
                    + "  phaseTranslationKey\n"
                    + "  isFinal\n"
                    + "  isUnplayed\n"
                    + "  isPostponed\n"
                    + "  startsAtDisplayOverride\n"
                    + "  startsAtDisplayOverrideTranslationKey\n"
                    + "  status\n"
                    + "  statusTranslationKey\n"
                    + "  venueName\n"
                    + "  venueLocation\n"
                    + "  broadcastChannels\n"
                    + "  homeTeamCode\n"
                    + "  homeTeamId\n"
                    + "  visitorTeamCode\n"
                    + "  visitorTeamId\n"
                    + "  teamOneCode\n"
                    + "  teamOneId\n"
                    + "  teamOneName\n"
                    + "  teamOneScore\n"
                    + "  teamOneRecord\n"
                    + "  teamOneLogoUrl\n"
                    + "  teamTwoCode\n"
                    + "  teamTwoId\n"
                    + "  teamTwoName\n"
                    + "  teamTwoScore\n"
                    + "  teamTwoRecord\n"
                    + "  teamTwoLogoUrl\n"
                    + "  winningTeamId\n"
                    + "  winningTeamCode\n"
                    + "  webUrl\n"
                    + "  ticketingUrl\n"
                    + "  deeplinkUrl\n"
                    + "  leagueCode\n"
                    + "  week\n"
                    + "  isBye\n"
                    + "  decorations(personaLookupKey: {eq: \$decorationsForPersonaLookupKey}) @include(if: \$withDecorations) {\n"
                    + "    __typename\n"
                    + "    items {\n"
                    + "      __typename\n"
                    + "      teamCode\n"
                    + "      sponsor {\n"
                    + "        __typename\n"
                    + "        imageUrl\n"
                    + "        name\n"
                    + "      }\n"
                    + "    }\n"
                    + "  }\n"
                    + "}"
        )
        /**
         * Returned by name(), and it matches the operation name "game" declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name(): String = "game"
        }
    }
}
