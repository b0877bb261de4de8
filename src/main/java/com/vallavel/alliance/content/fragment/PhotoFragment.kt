/*
 * Models the Apollo GraphQL fragment for a Photo. The data class holds the fields, marshaller
 * writes them out, and the companion's invoke reads them back. Both directions index the shared
 * RESPONSE_FIELDS array by position, so the constructor, the reader calls, the writer calls and
 * FRAGMENT_DEFINITION must stay in the same field order.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class PhotoFragment(
  val __typename: String = "Photo",
  val id: String,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val mediaId: String,
  val title: String?,
  val caption: String?,
  val imageUrl: String?,
  val orderBy: Int
) : GraphqlFragment {
  /**
   * Each property is written under its descriptor at the same index. Nullable properties may be
   * written as null.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], id)
    writer.writeString(RESPONSE_FIELDS[2], analyticsId)
    writer.writeString(RESPONSE_FIELDS[3], analyticsTitle)
    writer.writeString(RESPONSE_FIELDS[4], mediaId)
    writer.writeString(RESPONSE_FIELDS[5], title)
    writer.writeString(RESPONSE_FIELDS[6], caption)
    writer.writeString(RESPONSE_FIELDS[7], imageUrl)
    writer.writeInt(RESPONSE_FIELDS[8], orderBy)
  }

  companion object {
    /**
     * The fourth argument marks the field as nullable. The entries marked false (__typename, id,
     * mediaId, orderBy) are exactly the ones invoke unwraps with !!.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> =
        arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("id", "id", null, false, null),
            ResponseField.forString("analyticsId", "analyticsId", null, true, null),
            ResponseField.forString("analyticsTitle", "analyticsTitle", null, true, null),
            ResponseField.forString("mediaId", "mediaId", null, false, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forString("caption", "caption", null, true, null),
            ResponseField.forString("imageUrl", "imageUrl", null, true, null),
            ResponseField.forInt("orderBy", "orderBy", null, false, null))

    /**
     * This is the GraphQL text for the fragment. Its selections list the same names as
     * RESPONSE_FIELDS, in the same order.
     */
    val FRAGMENT_DEFINITION: String = """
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

    /**
     * Arguments are positional, so any reordering of constructor parameters must be mirrored here.
     * A missing non-null field makes !! throw a NullPointerException, and parsing fails.
     */
    operator fun invoke(reader: ResponseReader): PhotoFragment = PhotoFragment(
        reader.readString(RESPONSE_FIELDS[0])!!,
        reader.readString(RESPONSE_FIELDS[1])!!,
        reader.readString(RESPONSE_FIELDS[2]),
        reader.readString(RESPONSE_FIELDS[3]),
        reader.readString(RESPONSE_FIELDS[4])!!,
        reader.readString(RESPONSE_FIELDS[5]),
        reader.readString(RESPONSE_FIELDS[6]),
        reader.readString(RESPONSE_FIELDS[7]),
        reader.readInt(RESPONSE_FIELDS[8])!!
    )

    /**
     * Wraps invoke so it can be passed where Apollo expects a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<PhotoFragment> = ResponseFieldMapper { reader ->
      PhotoFragment.invoke(reader)
    }
  }
}
