/*
 * Converts a GraphQL Configuration fragment between Apollo response data and an immutable Kotlin
 * value. The companion's invoke reads each field from a ResponseReader by its position in
 * RESPONSE_FIELDS, and marshaller writes the fields back in the same order. Both depend on that
 * array's indexes matching the constructor parameters.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarType
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class ConfigurationFragment(
  val __typename: String = "Configuration",
  val id: String?,
  val system_name: String?,
  val value: String?,
  val cast_value_as: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // The cast holds only because index 1 is built with forCustomType, so reordering the array
    // would make it fail at runtime.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    writer.writeString(RESPONSE_FIELDS[2], system_name)
    writer.writeString(RESPONSE_FIELDS[3], value)
    writer.writeString(RESPONSE_FIELDS[4], cast_value_as)
  }

  companion object {
    /**
     * Query text for this fragment; its selections match RESPONSE_FIELDS one for one.
     */
    val FRAGMENT_DEFINITION: String =
        """
        |fragment ConfigurationFragment on Configuration {
        |  __typename
        |  id
        |  system_name
        |  value
        |  cast_value_as
        |}
        """.trimMargin()

    /**
     * The typename is the only field declared non-optional, so a null there throws here. Every
     * other field may come back null.
     */
    operator fun invoke(reader: ResponseReader): ConfigurationFragment = ConfigurationFragment(
        reader.readString(RESPONSE_FIELDS[0])!!,
        reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
        reader.readString(RESPONSE_FIELDS[2]),
        reader.readString(RESPONSE_FIELDS[3]),
        reader.readString(RESPONSE_FIELDS[4])
    )

    /**
     * Wraps invoke so Apollo can use it as a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<ConfigurationFragment> =
        ResponseFieldMapper<ConfigurationFragment> { invoke(it) }

    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, true, CustomType.ID as ScalarType, null),
        ResponseField.forString("system_name", "system_name", null, true, null),
        ResponseField.forString("value", "value", null, true, null),
        ResponseField.forString("cast_value_as", "cast_value_as", null, true, null)
    )
  }
}
