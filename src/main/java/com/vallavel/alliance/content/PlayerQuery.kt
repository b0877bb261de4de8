/*
 * Describes a GraphQL query that fetches one player by league code, team code and id, and turns
 * the JSON reply into typed Kotlin objects. The three constructor values feed both the variables
 * map and the request body, which OperationRequestBodyComposer builds from this operation and
 * those variables. On reply, parse hands the stream to SimpleOperationResponseParser, which uses
 * responseFieldMapper to build Data. Data reads getPlayer as an object to build GetPlayer, whose
 * Fragments then reads the PlayerFragment fields from the same reader. The marshaller methods walk
 * the same path in reverse, writing the objects back out field by field.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.PlayerFragment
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Equality and hashCode come only from the three constructor values, since variables is declared
 * in the body rather than the constructor.
 */
data class PlayerQuery(
	val leagueCode: String,
	val teamCode: String,
	val id: String
) : Query<PlayerQuery.Data, PlayerQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a fresh map on every call, keyed by the same names the query text declares as
        // $leagueCode, $teamCode and $id, so renaming a key here without changing the query breaks
        // variable binding.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { map ->
            map["leagueCode"] = leagueCode
            map["teamCode"] = teamCode
            map["id"] = id
            
        }

        // Writes the same three values as strings; all are non-null String, matching the String!
        // types in the query text.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            writer.writeString("leagueCode", leagueCode)
            
            writer.writeString("teamCode", teamCode)
            
            writer.writeString("id", id)
            
        }
    }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Entry point for reading a reply: the parser calls this with a reader over the data object,
     * and Data(reader) walks down to getPlayer.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
        Data(reader)
    }

    /**
     * The ByteString overload wraps the bytes in an okio Buffer and forwards here, and the
     * overloads without adapters pass ScalarTypeAdapters.DEFAULT, so all four parse methods end in
     * this one call.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * This overload and the next both send the full query text with automatic persisted queries
     * off; only the three-argument overload lets a caller change those flags.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(
                    operation = this,
                    autoPersistQueries = false,
                    withQueryDocument = true,
                    scalarTypeAdapters = scalarTypeAdapters
            )

    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
                    operation = this,
                    autoPersistQueries = false,
                    withQueryDocument = true,
                    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
            )

    override fun composeRequestBody(
		autoPersistQueries: Boolean,
		withQueryDocument: Boolean,
		scalarTypeAdapters: ScalarTypeAdapters
	): ByteString =
            OperationRequestBodyComposer.compose(
                    operation = this,
                    autoPersistQueries = autoPersistQueries,
                    withQueryDocument = withQueryDocument,
                    scalarTypeAdapters = scalarTypeAdapters
            )

    /**
     * Data is returned unchanged, so the wrapped type and the data type are the same class.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * __typename defaults to "Player" for objects built in code, but when read from a reply it
     * takes whatever string the server sends.
     */
    data class GetPlayer(
    val __typename: String = "Player",
    val fragments: Fragments
    		)
     {
        /**
         * Writes __typename first and then lets Fragments write the fragment fields into the same
         * writer, mirroring the read order in invoke.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename and then hands the same reader to Fragments, so the fragment's
             * fields come from this same JSON object; a null __typename throws
             * NullPointerException through !!.
             */
            operator fun invoke(reader: ResponseReader): GetPlayer = GetPlayer(
                    
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments(reader)
            )

            fun Mapper(): ResponseFieldMapper<GetPlayer> = ResponseFieldMapper { reader -> invoke(reader) }
        }

        data class Fragments(
    val playerFragment: PlayerFragment
    		)
     {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(playerFragment.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                 )
                

                /**
                 * The fragment is read under the __typename key; a null result from readFragment
                 * throws through !!, so every non-null getPlayer object must carry the
                 * PlayerFragment fields.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = Fragments(
                    playerFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader -> PlayerFragment(reader) }!!
                )

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader -> invoke(reader) }
            }

        }

    }
    /**
     * getPlayer is nullable because its response field below is built with optional set to true,
     * so a reply without a player yields Data with null here.
     */
    data class Data(
    val getPlayer: GetPlayer?
    		) : Operation.Data 
     {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], getPlayer?.marshaller())
        }
        

        companion object {
            /**
             * The argument map tells the reader which query variables fill getPlayer's arguments;
             * each Variable entry names a key from valueMap, so these three names must stay in
             * step with it.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    
                            ResponseField.forObject("getPlayer", "getPlayer", mapOf<String, Any>(
                                    "leagueCode" to mapOf<String, Any>(
                                            "kind" to "Variable",
                                            "variableName" to "leagueCode"
                                    ),
                                    "teamCode" to mapOf<String, Any>(
                                            "kind" to "Variable",
                                            "variableName" to "teamCode"
                                    ),
                                    "id" to mapOf<String, Any>(
                                            "kind" to "Variable",
                                            "variableName" to "id"
                                    )
                            ), true, null)
                    
            )

            /**
             * When getPlayer is null in the reply, readObject skips the lambda and Data holds
             * null.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                    
                    getPlayer = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                        GetPlayer(reader)
                    }
                    
            )

            /**
             * Gives the same reading path as invoke, for callers that need a ResponseFieldMapper.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> invoke(reader) }
        }

    }

    companion object {
        const val OPERATION_ID = "243f1022878d51130706a769eafcb5eedf726f2a158b54e8682803f157920abd"

        /**
         * The text is minified once, when the companion object is loaded; the PlayerFragment field
         * list here is what the server returns, so it must match what PlayerFragment's reader
         * expects.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query player(\$leagueCode: String!, \$teamCode: String!, \$id: String!) {\n" +
                "  getPlayer(leagueCode: \$leagueCode, teamCode: \$teamCode, id: \$id) {\n" +
                "    __typename\n" +
                "    ...PlayerFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment PlayerFragment on Player {\n" +
                "  __typename\n" +
                "  id\n" +
                "  analyticsId\n" +
                "  analyticsTitle\n" +
                "  statId\n" +
                "  firstName\n" +
                "  lastName\n" +
                "  jerseyNumber\n" +
                "  height\n" +
                "  weight\n" +
                "  fieldPosition\n" +
                "  fieldPositionAbbreviationTranslationKey\n" +
                "  webUrl\n" +
                "  imageUrl\n" +
                "  groupBy\n" +
                "  deeplinkUrl\n" +
                "  leagueCode\n" +
                "  teamCode\n" +
                "}"
        )

        /**
         * The name "player" matches the operation name declared in the query text.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "player"
        }
    }

}
