/*
 * Fetches the players of one league and team over GraphQL and turns the JSON reply into typed
 * Kotlin objects. The two constructor values become the query variables. composeRequestBody
 * serializes them into the request body along with the minified QUERY_DOCUMENT. On reply,
 * SimpleOperationResponseParser calls responseFieldMapper, which builds Data, then ListPlayers,
 * then each Item and its Fragments, each level reading its own fields from the reader it is given.
 * The marshaller methods walk the same tree the other way, writing every field back through a
 * ResponseWriter in the order it was read.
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
import com.apollographql.apollo.api.internal.InputFieldWriter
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
 * As a data class, equals, hashCode and copy use only leagueCode and teamCode, since the variables
 * object is declared in the body rather than the constructor.
 */
data class PlayersQuery(
    val leagueCode: String,
    val teamCode: String
) : Query<PlayersQuery.Data, PlayersQuery.Data, Operation.Variables> {
  /**
   * Built once per query and marked transient so Java serialization skips it. Both valueMap and
   * the marshaller read the constructor values, so their keys must match the $leagueCode and
   * $teamCode variables declared in QUERY_DOCUMENT.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on every call, so callers can change the result without touching the query.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["leagueCode"] = leagueCode
      result["teamCode"] = teamCode
      return result
    }

    // Writes both values as JSON strings into the request's variables object. Both are non-null
    // Strings, matching the String! types the query declares.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("leagueCode", leagueCode)
        writer.writeString("teamCode", teamCode)
      }
    }
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  /**
   * Parsing starts here: the mapper receives the reader for the response's data object, and
   * Data.invoke reads from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data(responseReader)
      }
    }
  }

  /**
   * The other three parse overloads all end up in this one. A ByteString is first written into an
   * okio Buffer, and calls without adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the no-argument one always include the full query text and turn automatic
   * persisted queries off. Only the three-argument overload lets the caller set both flags.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString
      = OperationRequestBodyComposer.compose(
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

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
      )

  override fun operationId(): String {
    return OPERATION_ID
  }

  /**
   * Data is both the raw and the wrapped type here, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * listPlayers is nullable because its ResponseField is marked optional, so a null from the
   * server gives a null listPlayers.
   */
  data class Data(
    val listPlayers: ListPlayers?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(RESPONSE_FIELDS[0], listPlayers?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The argument map records that listPlayers takes leagueCode and teamCode from the operation
       * variables of those names rather than from literal values. The true flag marks the field as
       * optional.
       */
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("listPlayers", "listPlayers",
          mapOf("leagueCode" to mapOf("kind" to "Variable", "variableName" to "leagueCode"),
          "teamCode" to mapOf("kind" to "Variable", "variableName" to "teamCode")), true, null))

      operator fun invoke(reader: ResponseReader): Data {
        // The lambda builds ListPlayers from the reader for the nested listPlayers object.
        val listPlayers_ = reader.readObject(RESPONSE_FIELDS[0]) { rdr ->
          ListPlayers(rdr)
        }

        return Data(listPlayers_)
      }

      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data = Data(responseReader)
          }
    }

  }

  data class ListPlayers(
    val __typename: String = "ModelPlayerConnection",
    val items: List<Item?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // Both the items list and each entry may be null. A null entry is written as a null
          // object because item?.marshaller() is passed through as is.
          writer.writeList(RESPONSE_FIELDS[1], items) { it, listItemWriter ->
            it?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ListPlayers {
        // __typename is declared non-null, so the !! throws if the server leaves it out.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each nested lambda shadows the outer reader, so it works on the reader for its own
        // level: the list element, then the object inside it.
        val items = reader.readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }

        return ListPlayers(__typename, items)
      }

      fun Mapper(): ResponseFieldMapper<ListPlayers> = object : ResponseFieldMapper<ListPlayers> {
        override fun map(responseReader: ResponseReader): ListPlayers = ListPlayers(responseReader)
      }
    }

  }

  data class Item(
    val __typename: String = "Player",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // The fragment's fields go to the same writer as __typename rather than into a nested
          // object. This mirrors how Fragments.invoke reads them from the item's own reader.
          fragments.marshaller().marshal(writer)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename",
          null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      operator fun invoke(reader: ResponseReader): Item {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!

        // Fragments reads from the item's reader, because the fields of a fragment spread sit
        // directly in the item's JSON object.
        val fragments_ = Fragments(reader)

        return Item(__typename, fragments_)
      }

      fun Mapper(): ResponseFieldMapper<Item> = object : ResponseFieldMapper<Item> {
            override fun map(responseReader: ResponseReader): Item = Item(responseReader)
          }
    }


    data class Fragments(
      val playerFragment: PlayerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(playerFragment.marshaller())
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename",
            null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // If the reader yields no fragment, the !! throws. Every parsed item must therefore
          // carry the PlayerFragment fields.
          val playerFragment_ = reader.readFragment<PlayerFragment>(RESPONSE_FIELDS[0]) { reader ->
            PlayerFragment(reader)
          }!!

          return Fragments(playerFragment_)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
              override fun map(responseReader: ResponseReader): Fragments = Fragments(responseReader)
            }
      }
    }
  }

  companion object {
    /**
     * operationId() returns this value as is.
     */
    const val OPERATION_ID: String = "edb130a09c31ecd553d3c0f0a9b32a36c9cb3d360d2879e4642e580c8a253b07"
    /**
     * Minified once, when the companion object loads. The fragment definition is appended to the
     * query so the server can resolve ...PlayerFragment. Its field list must stay in step with
     * what PlayerFragment reads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          "query players(\$leagueCode: String!, \$teamCode: String!) {\n" +
              "  listPlayers(leagueCode: \$leagueCode, teamCode: \$teamCode) {\n" +
              "    __typename\n" +
              "    items {\n" +
              "      __typename\n" +
              "      ...PlayerFragment\n" +
              "    }\n" +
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
     * name() must match the operation name written after "query" in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "players"
    }

  }
}
