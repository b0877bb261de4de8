/*
 * Models one marketing card returned by an Apollo GraphQL query and converts it to and from
 * Apollo's response format. The companion's RESPONSE_FIELDS array is the single field list: invoke
 * reads each entry in order to build the data class, and marshaller writes the properties back
 * through the same entries. FRAGMENT_DEFINITION holds the fragment text that selects those fields.
 * Mapper wraps invoke so Apollo can call it while parsing a response.
 */
package com.vallavel.alliance.content.fragment

import com.vallavel.alliance.content.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class MarketingCardFragment(
  val __typename: String = "MarketingCard",
  val id: String,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val adaReaderTitle: String?,
  val code: String?,
  val imageUrl: String?,
  val contentType: String?,
  val order: Int,
  val url: String?
) : GraphqlFragment {
  /**
   * Each index must point at the RESPONSE_FIELDS entry for the property written with it. The id is
   * written with writeCustom because its entry is declared as the custom ID type.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    writer.writeString(RESPONSE_FIELDS[2], analyticsId)
    writer.writeString(RESPONSE_FIELDS[3], analyticsTitle)
    writer.writeString(RESPONSE_FIELDS[4], adaReaderTitle)
    writer.writeString(RESPONSE_FIELDS[5], code)
    writer.writeString(RESPONSE_FIELDS[6], imageUrl)
    writer.writeString(RESPONSE_FIELDS[7], contentType)
    writer.writeInt(RESPONSE_FIELDS[8], order)
    writer.writeString(RESPONSE_FIELDS[9], url)
  }

  companion object {
    /**
     * The fourth argument marks a field optional. Only __typename, id and order pass false, and
     * those are the fields invoke unwraps with !!.
     */
    private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("analyticsId", "analyticsId", null, true, null),
        ResponseField.forString("analyticsTitle", "analyticsTitle", null, true, null),
        ResponseField.forString("adaReaderTitle", "adaReaderTitle", null, true, null),
        ResponseField.forString("code", "code", null, true, null),
        ResponseField.forString("imageUrl", "imageUrl", null, true, null),
        ResponseField.forString("contentType", "contentType", null, true, null),
        ResponseField.forInt("order", "order", null, false, null),
        ResponseField.forString("url", "url", null, true, null)
    )

    /**
     * trimMargin removes each line's indentation up to and including the leading "|".
     */
    val FRAGMENT_DEFINITION: String = """fragment MarketingCardFragment on MarketingCard {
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
      |}""".trimMargin()

    /**
     * Arguments are positional and follow the constructor's order. A null in __typename, id or
     * order throws NullPointerException.
     */
    operator fun invoke(reader: ResponseReader): MarketingCardFragment = MarketingCardFragment(
        reader.readString(RESPONSE_FIELDS[0])!!,
        reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
        reader.readString(RESPONSE_FIELDS[2]),
        reader.readString(RESPONSE_FIELDS[3]),
        reader.readString(RESPONSE_FIELDS[4]),
        reader.readString(RESPONSE_FIELDS[5]),
        reader.readString(RESPONSE_FIELDS[6]),
        reader.readString(RESPONSE_FIELDS[7]),
        reader.readInt(RESPONSE_FIELDS[8])!!,
        reader.readString(RESPONSE_FIELDS[9])
    )

    /**
     * The capitalised function name would otherwise raise a naming warning.
     */
    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<MarketingCardFragment> = ResponseFieldMapper { invoke(it) }
  }
}
