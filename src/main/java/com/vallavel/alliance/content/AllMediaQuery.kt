/*
 * Defines a GraphQL query for a page of media filtered by league, team and language, and maps the
 * response into nested data classes. The query supplies its id, minified document, name and
 * variables to Apollo. Its parse methods go through SimpleOperationResponseParser, which uses
 * responseFieldMapper to build Data; Data reads ListMedia, and ListMedia reads each Item with its
 * MediaFragment. Each marshaller writes those objects back field by field in the order their
 * RESPONSE_FIELDS list them. The three optional arguments are Input values and are sent only when
 * defined.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.content.type.LanguageCode
import com.apollographql.apollo.api.Input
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
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/** Lists the media of a league and team, optionally filtered by tag and paged with a next token. */
data class AllMediaQuery(
  val leagueCode: String,
  val teamCode: String,
  val languageCode: LanguageCode,
  val filterByTag: Input<String> = Input.absent(),
  val limit: Input<Int> = Input.absent(),
  val nextToken: Input<String> = Input.absent()
) : Query<AllMediaQuery.Data, AllMediaQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the parsed Data unchanged, because this query uses Data as both its raw and its
   * wrapped type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = operationVariables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Starts mapping at the response root by calling Data.invoke with the root reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  /**
   * Passes this operation to the parser so it can read the response with responseFieldMapper.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so the BufferedSource overload does the parsing.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The two overloads without adapters use ScalarTypeAdapters.DEFAULT and delegate to the
   * overloads above.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries false and withQueryDocument true, so the request carries the full
   * QUERY_DOCUMENT.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller choose persisted-query mode and whether to include the document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  @Transient
  private val operationVariables: Operation.Variables = object : Operation.Variables() {
    // An absent Input adds no key to the map. A defined Input whose value is null still adds its
    // key with a null value. For example, the default limit of Input.absent() leaves "limit" out
    // of the map.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["leagueCode"] = leagueCode
      result["teamCode"] = teamCode
      // Stores the LanguageCode enum itself here, while the marshaller below writes its rawValue
      // string.
      result["languageCode"] = languageCode
      if (filterByTag.defined) {
        result["filterByTag"] = filterByTag.value
      }
      if (limit.defined) {
        result["limit"] = limit.value
      }
      if (nextToken.defined) {
        result["nextToken"] = nextToken.value
      }
      return result
    }

    // Writes the same variables as valueMap and uses the same defined checks, so both views of the
    // variables agree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
      writer.writeString("leagueCode", leagueCode)
      writer.writeString("teamCode", teamCode)
      // Sends rawValue so the variable is written as the enum's string form rather than the Kotlin
      // enum object.
      writer.writeString("languageCode", languageCode.rawValue)
      if (filterByTag.defined) {
        writer.writeString("filterByTag", filterByTag.value)
      }
      if (limit.defined) {
        writer.writeInt("limit", limit.value)
      }
      if (nextToken.defined) {
        writer.writeString("nextToken", nextToken.value)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "ce5272b0312a6130985129c34625eb5f713e806f8f2e6f3849dc00f5e245cc43"

    /**
     * Minified once, when the companion object is initialized. Each ${'$'} produces a literal
     * GraphQL variable sign. trimMargin strips the | prefixes before minify runs. The alias
     * listMedia: listAllMedia makes the response key listMedia, which Data reads. Both fragment
     * definitions are included because the query spreads MediaFragment, which in turn spreads
     * PhotoFragment.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query allMedia(${'$'}leagueCode: String!, ${'$'}teamCode: String!, ${'$'}languageCode: LanguageCode!, ${'$'}filterByTag: String, ${'$'}limit: Int, ${'$'}nextToken: String)
          |  {
          |  listMedia: listAllMedia(leagueCode: ${'$'}leagueCode, teamCode: ${'$'}teamCode, languageCode: ${'$'}languageCode, filterByTag: ${'$'}filterByTag, limit: ${'$'}limit, nextToken: ${'$'}nextToken) {
          |    __typename
          |    items {
          |      __typename
          |      ...MediaFragment
          |    }
          |    nextToken
          |  }
          |}
          |fragment MediaFragment on Media {
          |  __typename
          |  id
          |  analyticsId
          |  analyticsTitle
          |  mediaType
          |  title
          |  author
          |  publishedAt
          |  startsAt
          |  endsAt
          |  imageUrl
          |  deeplinkUrl
          |  webUrl
          |  mobileWebUrl
          |  vastUrl
          |  tags
          |  duration
          |  mediaUrl
          |  photoCount
          |  photos {
          |    __typename
          |    items {
          |      __typename
          |      ...PhotoFragment
          |    }
          |  }
          |  leagueCode
          |  teamCode
          |  languageCode
          |}
          |fragment PhotoFragment on Photo {
          |  __typename
          |  id
          |  analyticsId
          |  analyticsTitle
          |  mediaId
          |  title
          |  caption
          |  imageUrl
          |  orderBy
          |}
          """.trimMargin()
        )

    /**
     * Must match the operation name allMedia declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "allMedia"
    }
  }

  /**
   * One media entry of the page: its __typename plus the MediaFragment fields read from the same
   * JSON object.
   */
  data class Item(
    val __typename: String = "Media",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first, then the fragment's fields, into the same object writer.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val mediaFragment: MediaFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        writer->
        writer.writeFragment(mediaFragment.marshaller())
      }

      companion object {
        /**
         * The single fragment entry is keyed on __typename. It is read from the same reader as the
         * item.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! means a null fragment result throws NullPointerException and fails the whole
          // parse.
          val mediaFragment = reader.readFragment<MediaFragment>(RESPONSE_FIELDS[0]) {
            MediaFragment(it)
          }!!
          return Fragments(mediaFragment = mediaFragment)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename and then builds Fragments from the same reader, so both come from one
       * JSON object. A missing __typename throws through the !!.
       */
      operator fun invoke(reader: ResponseReader): Item {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Item(__typename = __typename, fragments = fragments)
      }

      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper {
        Item(it)
      }
    }
  }

  /**
   * One page of results. Both items and nextToken may be null, and items may contain null entries.
   */
  data class ListMedia(
    val __typename: String = "ModelMediaConnection",
    val items: List<Item?>?,
    val nextToken: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Walks the list and writes each entry through its own marshaller. A null entry is passed as
      // a null object.
      writer.writeList(RESPONSE_FIELDS[1], items) {
        value,
        listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
      writer.writeString(RESPONSE_FIELDS[2], nextToken)
    }

    companion object {
      /**
       * The false and true flags mark __typename as required and items and nextToken as optional.
       * The indexes 0 to 2 used by invoke and marshaller depend on this order.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null),
        ResponseField.forString("nextToken", "nextToken", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ListMedia {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as an object and mapped with Item.invoke, so a malformed
        // element fails the parse.
        val items = reader.readList<Item>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Item> {
            Item(it)
          }
        }
        val nextToken = reader.readString(RESPONSE_FIELDS[2])
        return ListMedia(__typename = __typename, items = items, nextToken = nextToken)
      }

      fun Mapper(): ResponseFieldMapper<ListMedia> = ResponseFieldMapper {
        ListMedia(it)
      }
    }
  }

  /**
   * Root of the response, holding the aliased listMedia field.
   */
  data class Data(
    val listMedia: ListMedia?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer->
      writer.writeObject(RESPONSE_FIELDS[0], listMedia?.marshaller())
    }

    companion object {
      /**
       * The response name is listMedia and the schema field is listAllMedia. Each argument is
       * given as a reference to the variable of the same name, so the field's arguments resolve
       * from this query's variables.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("listMedia", "listAllMedia",
            mapOf<String, Any>("leagueCode" to mapOf<String, Any>("kind" to "Variable",
            "variableName" to "leagueCode"), "teamCode" to mapOf<String, Any>("kind" to "Variable",
            "variableName" to "teamCode"), "languageCode" to mapOf<String, Any>("kind" to "Variable",
            "variableName" to "languageCode"), "filterByTag" to mapOf<String, Any>("kind" to "Variable",
            "variableName" to "filterByTag"), "limit" to mapOf<String, Any>("kind" to "Variable",
            "variableName" to "limit"), "nextToken" to mapOf<String, Any>("kind" to "Variable",
            "variableName" to "nextToken")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // listMedia is optional, so a null field yields Data with a null listMedia instead of an
        // error.
        val listMedia = reader.readObject<ListMedia>(RESPONSE_FIELDS[0]) {
          ListMedia(it)
        }
        return Data(listMedia = listMedia)
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        Data(it)
      }
    }
  }
}
