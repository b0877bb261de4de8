/*
 * Holds one Season read from a GraphQL response and converts it to and from Apollo's response
 * format. The companion's RESPONSE_FIELDS array serves both directions: invoke reads fields by
 * index to build an instance, and marshaller writes them back at the same indexes. The array
 * order, the constructor parameter order and FRAGMENT_DEFINITION must therefore stay aligned.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class SeasonFragment(
  val __typename: String = "Season",
  val leagueCode: String,
  val seasonCode: String,
  val name: String,
  val type: String?,
  val currentWeek: String?,
  val activeForStats: Boolean?,
  val active: Boolean?
) : GraphqlFragment {
  /**
   * Index i of RESPONSE_FIELDS must describe the property written at that step; if the two drift
   * apart, a value is written under another field's name.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    it.writeString(RESPONSE_FIELDS[1], leagueCode)
    it.writeString(RESPONSE_FIELDS[2], seasonCode)
    it.writeString(RESPONSE_FIELDS[3], name)
    it.writeString(RESPONSE_FIELDS[4], type)
    it.writeString(RESPONSE_FIELDS[5], currentWeek)
    it.writeBoolean(RESPONSE_FIELDS[6], activeForStats)
    it.writeBoolean(RESPONSE_FIELDS[7], active)
  }

  companion object {
    /**
     * Each entry is forString or forBoolean with the arguments responseName, fieldName, arguments,
     * optional and conditions. The optional flag is true only for type, currentWeek,
     * activeForStats and active, which matches the nullable properties.
     */
    private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("leagueCode", "leagueCode", null, false, null),
          ResponseField.forString("seasonCode", "seasonCode", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forString("type", "type", null, true, null),
          ResponseField.forString("currentWeek", "currentWeek", null, true, null),
          ResponseField.forBoolean("activeForStats", "activeForStats", null, true, null),
          ResponseField.forBoolean("active", "active", null, true, null)
    )

    val FRAGMENT_DEFINITION: String =
          "fragment SeasonFragment on Season {\n"+
          "  __typename\n"+
          "  leagueCode\n"+
          "  seasonCode\n"+
          "  name\n"+
          "  type\n"+
          "  currentWeek\n"+
          "  activeForStats\n"+
          "  active\n"+
          "}"

    /**
     * The required fields are forced with !!, so a response missing __typename, leagueCode,
     * seasonCode or name throws a NullPointerException rather than producing a partial object.
     */
    operator fun invoke(reader: ResponseReader): SeasonFragment = SeasonFragment(
      reader.readString(RESPONSE_FIELDS[0])!!,
      reader.readString(RESPONSE_FIELDS[1])!!,
      reader.readString(RESPONSE_FIELDS[2])!!,
      reader.readString(RESPONSE_FIELDS[3])!!,
      reader.readString(RESPONSE_FIELDS[4]),
      reader.readString(RESPONSE_FIELDS[5]),
      reader.readBoolean(RESPONSE_FIELDS[6]),
      reader.readBoolean(RESPONSE_FIELDS[7])
    )

    fun Mapper(): ResponseFieldMapper<SeasonFragment> = ResponseFieldMapper { invoke(it) }
  }
}
