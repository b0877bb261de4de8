/*
 * Describes a GraphQL query that fetches a page of media items for a given media type, league,
 * team and language, and maps the JSON reply onto typed Kotlin objects. Apollo takes the document,
 * name and variables from this object to build the request body, then parses the reply through
 * responseFieldMapper. That mapper builds Data, then ListMedia, then each Item, whose media fields
 * are read through MediaFragment. The optional arguments are wrapped in Input so that absent ones
 * are left out of both the variable map and the request body. Each nested class's marshaller
 * writes its fields back in the order of its RESPONSE_FIELDS array.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.content.type.LanguageCode
import com.vallavel.alliance.content.type.MediaType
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The four plain parameters are required and are always sent. The three Input parameters default
 * to absent and are sent only when defined.
 */
data class MediaQuery(
    val mediaType: MediaType,
    val leagueCode: String,
    val teamCode: String,
    val languageCode: LanguageCode,
    val filterByTag: Input<String> = Input.absent(),
    val limit: Input<Int> = Input.absent(),
    val nextToken: Input<String> = Input.absent()
) : Query<MediaQuery.Data, MediaQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Enum arguments go in as the enum objects themselves, while the marshaller below writes their
    // rawValue strings. A defined Input holding null still adds its key. For example, limit =
    // Input.fromNullable(null) yields "limit" to null, while Input.absent() adds no key at all.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["mediaType"] = mediaType
      result["leagueCode"] = leagueCode
      result["teamCode"] = teamCode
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

    // Writes the variables into the request JSON under the same names that QUERY_DOCUMENT
    // declares. Each optional argument is guarded by the same defined check as in valueMap, so the
    // two never disagree.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeString("mediaType", mediaType.rawValue)
        writer.writeString("leagueCode", leagueCode)
        writer.writeString("teamCode", teamCode)
        writer.writeString("languageCode", languageCode.rawValue)
        if (filterByTag.defined) {
          writer.writeString("filterByTag", filterByTag.value as String?)
        }
        if (limit.defined) {
          writer.writeInt("limit", limit.value as Int?)
        }
        if (nextToken.defined) {
          writer.writeString("nextToken", nextToken.value as String?)
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Apollo hands this mapper the reader for the response's data object, and Data's invoke does the
   * actual field reading.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper { responseReader -> Data(responseReader) }
  }

  /**
   * Data is both the parsed type and the type returned to callers, so no wrapping is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Every parse overload ends up here. ByteString input is first copied into a Buffer, and
   * ScalarTypeAdapters.DEFAULT is used when no adapters are passed.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Defaults to no automatic persisted queries, and the full query document is included in the
   * body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      composeRequestBody(ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this@MediaQuery,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * listMedia is nullable because its response field is marked nullable (the true argument below),
   * so a null value in the response leaves it null.
   */
  data class Data(
    val listMedia: ListMedia?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], listMedia?.marshaller())
    }

    companion object {
      /**
       * The arguments map points every listMedia argument at the operation variable of the same
       * name, so the argument values are taken from variables() when the field is resolved.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject(
          "listMedia",
          "listMedia",
          mapOf<String, Any>(
            "mediaType" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "mediaType"
            ),
            "leagueCode" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "leagueCode"
            ),
            "teamCode" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "teamCode"
            ),
            "languageCode" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "languageCode"
            ),
            "filterByTag" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "filterByTag"
            ),
            "limit" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "limit"
            ),
            "nextToken" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "nextToken"
            )
          ),
          true,
          null
        )
      )

      /**
       * A missing or null listMedia object yields Data(null) and does not raise an error.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        reader.readObject(RESPONSE_FIELDS[0]) { reader1 -> ListMedia(reader1) }
      )

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> Data(reader) }
    }
  }

  /**
   * __typename is non-nullable, and reading it with !! throws if the response omits it. items and
   * each element in it may be null, and nextToken may be null.
   */
  data class ListMedia(
    val __typename: String = "ModelMediaConnection",
    val items: List<Item?>?,
    val nextToken: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null element is written as a null object, because it?.marshaller() returns null for it.
      writer.writeList(RESPONSE_FIELDS[1], items) { items, listItemWriter ->
        items?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
      writer.writeString(RESPONSE_FIELDS[2], nextToken)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null),
        ResponseField.forString("nextToken", "nextToken", null, true, null)
      )

      /**
       * Fields are read in RESPONSE_FIELDS order: __typename, then the items list, where each
       * element is built as an Item from its own nested reader, then nextToken.
       */
      operator fun invoke(reader: ResponseReader): ListMedia = ListMedia(
        reader.readString(RESPONSE_FIELDS[0])!!,
        reader.readList(RESPONSE_FIELDS[1]) { reader1 ->
          reader1.readObject { reader2 -> Item(reader2) }
        },
        reader.readString(RESPONSE_FIELDS[2])
      )

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ListMedia> =
          ResponseFieldMapper { reader -> ListMedia(reader) }
    }
  }

  /**
   * All of the media data lives in fragments. Item itself holds only the type name that was read
   * alongside the fragment.
   */
  data class Item(
    val __typename: String = "Media",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's fields are written into the same object writer as __typename, so they
      // appear flat in the output and are not nested.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val mediaFragment: MediaFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(mediaFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * readFragment reads the MediaFragment fields from the current object. The !! means that a
         * null fragment result throws a NullPointerException and does not produce an Item.
         */
        operator fun invoke(reader: ResponseReader): Fragments = Fragments(
          reader.readFragment(RESPONSE_FIELDS[0]) { reader1 -> MediaFragment(reader1) }!!
        )

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> =
            ResponseFieldMapper { reader -> Fragments(reader) }
      }
    }

    companion object {
      /**
       * Only the first entry is read or written by this class.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments is built from the same reader as __typename, because the fragment's fields sit
       * at the item's own level in the JSON.
       */
      operator fun invoke(reader: ResponseReader): Item = Item(
        reader.readString(RESPONSE_FIELDS[0])!!,
        Fragments(reader)
      )

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper { reader -> Item(reader) }
    }
  }

  companion object {
    /**
     * Returned by operationId() and used by Apollo as this operation's identifier when it composes
     * the request.
     */
    const val OPERATION_ID: String =
        "9a887dc83fbc914f4f054d41e95e03a3c5c51e122a472224771433ba443b0bba"

    /**
     * ${'$'} produces a literal dollar sign so Kotlin does not interpolate the GraphQL variables.
     * trimMargin strips the leading pipes, and minify collapses the whitespace before the text is
     * sent. MediaFragment and PhotoFragment are defined here because GraphQL needs every fragment
     * that is spread to be defined in the same document.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query media(${'$'}mediaType: MediaType!, ${'$'}leagueCode: String!, ${'$'}teamCode: String!, ${'$'}languageCode: LanguageCode!, ${'$'}filterByTag: String, ${'$'}limit: Int, ${'$'}nextToken: String) {
        |  listMedia(mediaType: ${'$'}mediaType, leagueCode: ${'$'}leagueCode, teamCode: ${'$'}teamCode, languageCode: ${'$'}languageCode, filterByTag: ${'$'}filterByTag, limit: ${'$'}limit, nextToken: ${'$'}nextToken) {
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
     * Returns "media", which matches the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "media"
    }
  }
}
