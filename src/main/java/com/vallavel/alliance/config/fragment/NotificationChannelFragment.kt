/*
 * Holds a GraphQL fragment selected on NotificationChannel and converts it to and from Apollo
 * response data. The marshaller writes the fields and `invoke` reads them back, both indexing the
 * shared RESPONSE_FIELDS array by position. That means the array order, the writer calls and the
 * reader calls must stay aligned.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class NotificationChannelFragment(
  val __typename: String = "NotificationChannel",
  val id: String?,
  val provider_key: String?,
  val group_by_key: String?,
  val label: String?,
  val position: Int?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Entry 1 is declared as the custom ID type, so it must be written through writeCustom. The
      // cast throws if that entry becomes another field kind.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], provider_key)
      writer.writeString(RESPONSE_FIELDS[3], group_by_key)
      writer.writeString(RESPONSE_FIELDS[4], label)
      writer.writeInt(RESPONSE_FIELDS[5], position)
    }
  }

  companion object {
    /**
     * Only __typename is declared non-optional (fourth argument false); every other field may be
     * null in a response.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
      ResponseField.forString("provider_key", "provider_key", null, true, null),
      ResponseField.forString("group_by_key", "group_by_key", null, true, null),
      ResponseField.forString("label", "label", null, true, null),
      ResponseField.forInt("position", "position", null, true, null)
    )

    /**
     * trimMargin strips each line up to its leading "|", leaving plain fragment query text.
     */
    val FRAGMENT_DEFINITION: String = """fragment NotificationChannelFragment on NotificationChannel {
               |  __typename
               |  id
               |  provider_key
               |  group_by_key
               |  label
               |  position
               |}""".trimMargin()

    /**
     * Wraps `invoke` so Apollo can build this fragment from whatever reader it supplies.
     */
    fun Mapper(): ResponseFieldMapper<NotificationChannelFragment> {
      return ResponseFieldMapper { reader -> invoke(reader) }
    }

    /**
     * The `!!` on __typename throws if a response lacks it. The custom id value is cast to
     * String?.
     */
    operator fun invoke(reader: ResponseReader): NotificationChannelFragment {
      return NotificationChannelFragment(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        id = reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField) as String?,
        provider_key = reader.readString(RESPONSE_FIELDS[2]),
        group_by_key = reader.readString(RESPONSE_FIELDS[3]),
        label = reader.readString(RESPONSE_FIELDS[4]),
        position = reader.readInt(RESPONSE_FIELDS[5])
      )
    }
  }
}
