/*
 * Defines a GraphQL query that fetches marketing card groups for a persona, component and
 * language, optionally filtered by tags. The constructor values reach the server in two ways: as a
 * plain variable map, and through a marshaller that writes them into the request body alongside
 * the minified query document. On the way back, the response parser uses responseFieldMapper to
 * build Data. Data reads ListMarketingCardGroups, which reads each Item, and each Item reads its
 * MarketingCardGroupFragment from the same JSON object. Every nested type also has a marshaller
 * that writes its fields back in the same RESPONSE_FIELDS order it reads them.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.fragment.MarketingCardGroupFragment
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The three strings map to non-null String! variables in the query. Tags defaults to
 * Input.absent(), so it is left out of both the variable map and the written input unless the
 * caller supplies it.
 */
data class MarketingCardGroupsQuery(
  val personaLookupKey: String,
  val componentLookupKey: String,
  val languageCode: String,
  val tags: Input<List<String>> = Input.absent()
) : Query<MarketingCardGroupsQuery.Data, MarketingCardGroupsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
      override fun valueMap() : Map<String, Any?> {
          val result = mutableMapOf<String, Any?>()
          result["personaLookupKey"] = personaLookupKey
          result["componentLookupKey"] = componentLookupKey
          result["languageCode"] = languageCode
          // The defined flag separates an absent input from an explicit null. Input.absent() adds
          // no key at all, while an input that is defined but holds null puts "tags" -> null in
          // the map.
          if (tags.defined) {
              result["tags"] = tags.value
          }
          return result
      }

      override fun marshaller(): InputFieldMarshaller {
          return InputFieldMarshaller.invoke { writer ->
              writer.writeString("personaLookupKey", personaLookupKey)
              writer.writeString("componentLookupKey", componentLookupKey)
              writer.writeString("languageCode", languageCode)
              if (tags.defined) {
                  // If tags is defined but holds null, the let yields null and writeList writes a
                  // null tags value. Otherwise every string is written in list order.
                  writer.writeList("tags", tags.value?.let { value -> InputFieldWriter.ListWriter { listItemWriter ->
                      for (_item in value) {
                          listItemWriter.writeString(_item)
                      }
                  } })
              }
          }
      }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser uses this mapper to turn the root response object into Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper.invoke { responseReader ->
    Data(responseReader)
  }

  /**
   * The other parse overloads all funnel into this one. ByteString input is wrapped in an okio
   * Buffer, and ScalarTypeAdapters.DEFAULT is used when no adapters are given.
   */
  override fun parse(
    source: BufferedSource,
    scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  override fun parse(byteString: ByteString,
      scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString),
      scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Persisted queries are off and the document is included, so the full query text is sent rather
   * than only the operation id.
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

  /**
   * Lets the caller choose. With autoPersistQueries on and the document left out, the body can
   * carry just the OPERATION_ID hash in place of the query text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * The wrapped data type is Data itself, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun operationId(): String = OPERATION_ID

  data class Data(
    val listMarketingCardGroups: ListMarketingCardGroups?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], listMarketingCardGroups?.marshaller())
    }

    companion object {
      /**
       * Each argument entry points to a query variable by name, so the arguments are resolved from
       * variables() at read time rather than stored as literals. The trailing true marks the field
       * as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("listMarketingCardGroups", "listMarketingCardGroups",
            mapOf<String, Any>(
                "componentLookupKey" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "componentLookupKey"
                ),
                "personaLookupKey" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "personaLookupKey"
                ),
                "languageCode" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "languageCode"
                ),
                "tags" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "tags"
                )
            ), true, null)
      )

      /**
       * When listMarketingCardGroups is null in the response, readObject returns null without
       * running the block, and Data holds null.
       */
      operator fun invoke(responseReader: ResponseReader): Data = responseReader.run {
        val listMarketingCardGroups = readObject<ListMarketingCardGroups>(RESPONSE_FIELDS[0]) { reader ->
          ListMarketingCardGroups(reader)
        }
        Data(
          listMarketingCardGroups = listMarketingCardGroups
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data(responseReader)
      }
    }
  }

  data class ListMarketingCardGroups(
    val __typename: String = "ModelMarketingCardGroupConnection",
    val items: List<Item?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null items list is written as null, and each null element is written as a null object.
      writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
        value?.forEach { _item -> listItemWriter.writeObject(_item?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(responseReader: ResponseReader): ListMarketingCardGroups =
          responseReader.run {
        // The __typename field is declared non-null, so a response without it throws a
        // NullPointerException here.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as a nested object. Elements that are null in the JSON stay
        // null in the list.
        val items = readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }
        ListMarketingCardGroups(
          __typename = __typename,
          items = items
        )
      }

      fun Mapper(): ResponseFieldMapper<ListMarketingCardGroups> =
          ResponseFieldMapper.invoke { responseReader ->
        ListMarketingCardGroups(responseReader)
      }
    }
  }

  data class Item(
    val __typename: String = "MarketingCardGroup",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields go into the same writer as __typename, so they appear flattened into the
      // item's object instead of nested.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(responseReader: ResponseReader): Item = responseReader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from this same reader, because the fragment's fields sit directly on the
        // item object in the response.
        val fragments = Fragments(this)
        Item(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper.invoke { responseReader ->
        Item(responseReader)
      }
    }

    data class Fragments(
      val marketingCardGroupFragment: MarketingCardGroupFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(marketingCardGroupFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(responseReader: ResponseReader): Fragments = responseReader.run {
          // The !! makes the fragment mandatory. An item whose reader yields no fragment throws a
          // NullPointerException, which aborts parsing of the whole response.
          val marketingCardGroupFragment = readFragment<MarketingCardGroupFragment>(RESPONSE_FIELDS[0]) { reader ->
            MarketingCardGroupFragment(reader)
          }!!
          Fragments(
            marketingCardGroupFragment = marketingCardGroupFragment
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke {
            responseReader ->
          Fragments(responseReader)
        }
      }
    }
  }

  companion object {
    /**
     * This is the value returned by operationId() and the one sent when persisted queries are
     * requested. It identifies this exact query text, so editing QUERY_DOCUMENT means updating it
     * as well.
     */
    const val OPERATION_ID: String =
        "86e5280d8266721f329a18ad11a4f404da24044e16647950d07c5eb6925e6189"

    /**
     * The ${'$'} form writes a literal dollar sign without triggering Kotlin string templates.
     * trimMargin strips the leading pipes and minify collapses whitespace before sending. Both
     * fragment definitions are needed because MarketingCardGroupFragment spreads
     * MarketingCardFragment.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |query marketingCardGroups(${'$'}personaLookupKey: String!, ${'$'}componentLookupKey: String!, ${'$'}languageCode: String!, ${'$'}tags: [String]) {
        |  listMarketingCardGroups(componentLookupKey: ${'$'}componentLookupKey, personaLookupKey: ${'$'}personaLookupKey, languageCode: ${'$'}languageCode, tags: ${'$'}tags) {
        |    __typename
        |    items {
        |      __typename
        |      ...MarketingCardGroupFragment
        |    }
        |  }
        |}
        |fragment MarketingCardGroupFragment on MarketingCardGroup {
        |  __typename
        |  id
        |  aspectRatio
        |  analyticsId
        |  analyticsTitle
        |  analyticsCardSize
        |  header
        |  headerTwo
        |  code
        |  order
        |  position
        |  ctaUrl
        |  ctaText
        |  marketingCards {
        |    __typename
        |    items {
        |      __typename
        |      ...MarketingCardFragment
        |    }
        |  }
        |}
        |fragment MarketingCardFragment on MarketingCard {
        |  __typename
        |  id
        |  analyticsId
        |  analyticsTitle
        |  adaReaderTitle
        |  code
        |  imageUrl
        |  contentType
        |  order
        |  url
        |}
        """.trimMargin()
        )

    /**
     * Must match the operation name declared in QUERY_DOCUMENT, marketingCardGroups.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "marketingCardGroups"
    }
  }
}
