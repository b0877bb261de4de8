/*
 * Holds one Person record from a GraphQL response and converts it in both directions. Reading goes
 * through invoke or Mapper, which pull each value from a ResponseReader using the shared
 * RESPONSE_FIELDS descriptors. Writing goes through marshaller, which emits the same values under
 * the same descriptors. FRAGMENT_DEFINITION is the query text that selects these fields. Array
 * indices tie all of these together, so adding, removing or reordering a field means changing the
 * array, the reader, the writer and the query text together.
 */
package com.vallavel.alliance.content.fragment

import com.vallavel.alliance.content.type.PersonType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Only __typename has a default, "Person". Nullability of each property matches the nullable flag
 * of its descriptor, and orderBy is the only non-string, non-enum value.
 */
data class PersonFragment(
  val __typename: String = "Person",
  val leagueCode: String,
  val teamCode: String,
  val id: String,
  val personType: PersonType,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val firstName: String?,
  val lastName: String?,
  val fullName: String?,
  val title: String?,
  val titleTranslationKey: String?,
  val college: String?,
  val homeTown: String?,
  val tenure: String?,
  val biography: String?,
  val webUrl: String?,
  val headshotImageUrl: String?,
  val imageUrl: String?,
  val groupBy: String?,
  val orderBy: Int,
  val deeplinkUrl: String?
) : GraphqlFragment {
  /**
   * Each property is written under the descriptor at its own index. Nullable strings are passed
   * through unchanged, so a null property is handed to the writer as null rather than skipped.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    it.writeString(RESPONSE_FIELDS[1], leagueCode)
    it.writeString(RESPONSE_FIELDS[2], teamCode)
    it.writeString(RESPONSE_FIELDS[3], id)
    // The enum is written as its rawValue string, matching the forEnum descriptor at index 4. The
    // reader reverses this through PersonType.safeValueOf.
    it.writeString(RESPONSE_FIELDS[4], personType.rawValue)
    it.writeString(RESPONSE_FIELDS[5], analyticsId)
    it.writeString(RESPONSE_FIELDS[6], analyticsTitle)
    it.writeString(RESPONSE_FIELDS[7], firstName)
    it.writeString(RESPONSE_FIELDS[8], lastName)
    it.writeString(RESPONSE_FIELDS[9], fullName)
    it.writeString(RESPONSE_FIELDS[10], title)
    it.writeString(RESPONSE_FIELDS[11], titleTranslationKey)
    it.writeString(RESPONSE_FIELDS[12], college)
    it.writeString(RESPONSE_FIELDS[13], homeTown)
    it.writeString(RESPONSE_FIELDS[14], tenure)
    it.writeString(RESPONSE_FIELDS[15], biography)
    it.writeString(RESPONSE_FIELDS[16], webUrl)
    it.writeString(RESPONSE_FIELDS[17], headshotImageUrl)
    it.writeString(RESPONSE_FIELDS[18], imageUrl)
    it.writeString(RESPONSE_FIELDS[19], groupBy)
    // This is the one integer field, so it uses writeInt with the descriptor built by forInt at
    // index 20.
    it.writeInt(RESPONSE_FIELDS[20], orderBy)
    it.writeString(RESPONSE_FIELDS[21], deeplinkUrl)
  }

  companion object {
    /**
     * The fourth argument of each descriptor says whether null is allowed. It is false only for
     * __typename, leagueCode, teamCode, id, personType and orderBy, which are exactly the values
     * the reader forces with !!. Response name and field name are identical, and no field takes
     * arguments.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("leagueCode", "leagueCode", null, false, null),
      ResponseField.forString("teamCode", "teamCode", null, false, null),
      ResponseField.forString("id", "id", null, false, null),
      ResponseField.forEnum("personType", "personType", null, false, null),
      ResponseField.forString("analyticsId", "analyticsId", null, true, null),
      ResponseField.forString("analyticsTitle", "analyticsTitle", null, true, null),
      ResponseField.forString("firstName", "firstName", null, true, null),
      ResponseField.forString("lastName", "lastName", null, true, null),
      ResponseField.forString("fullName", "fullName", null, true, null),
      ResponseField.forString("title", "title", null, true, null),
      ResponseField.forString("titleTranslationKey", "titleTranslationKey", null, true, null),
      ResponseField.forString("college", "college", null, true, null),
      ResponseField.forString("homeTown", "homeTown", null, true, null),
      ResponseField.forString("tenure", "tenure", null, true, null),
      ResponseField.forString("biography", "biography", null, true, null),
      ResponseField.forString("webUrl", "webUrl", null, true, null),
      ResponseField.forString("headshotImageUrl", "headshotImageUrl", null, true, null),
      ResponseField.forString("imageUrl", "imageUrl", null, true, null),
      ResponseField.forString("groupBy", "groupBy", null, true, null),
      ResponseField.forInt("orderBy", "orderBy", null, false, null),
      ResponseField.forString("deeplinkUrl", "deeplinkUrl", null, true, null)
    )

    /**
     * trimMargin removes everything up to and including the leading | on each line. As a result,
     * each selected field starts with two spaces and the closing brace sits flush left.
     */
    val FRAGMENT_DEFINITION: String = """fragment PersonFragment on Person {
        |  __typename
        |  leagueCode
        |  teamCode
        |  id
        |  personType
        |  analyticsId
        |  analyticsTitle
        |  firstName
        |  lastName
        |  fullName
        |  title
        |  titleTranslationKey
        |  college
        |  homeTown
        |  tenure
        |  biography
        |  webUrl
        |  headshotImageUrl
        |  imageUrl
        |  groupBy
        |  orderBy
        |  deeplinkUrl
        |}""".trimMargin()

    /**
     * Every required value is read with !!. If the reader returns null for one of them, for
     * example a missing id, a NullPointerException is thrown and no partial object is built.
     * Optional fields simply stay null.
     */
    operator fun invoke(reader: ResponseReader): PersonFragment = PersonFragment(
      __typename = reader.readString(RESPONSE_FIELDS[0])!!,
      leagueCode = reader.readString(RESPONSE_FIELDS[1])!!,
      teamCode = reader.readString(RESPONSE_FIELDS[2])!!,
      id = reader.readString(RESPONSE_FIELDS[3])!!,
      personType = PersonType.safeValueOf(reader.readString(RESPONSE_FIELDS[4])!!),
      analyticsId = reader.readString(RESPONSE_FIELDS[5]),
      analyticsTitle = reader.readString(RESPONSE_FIELDS[6]),
      firstName = reader.readString(RESPONSE_FIELDS[7]),
      lastName = reader.readString(RESPONSE_FIELDS[8]),
      fullName = reader.readString(RESPONSE_FIELDS[9]),
      title = reader.readString(RESPONSE_FIELDS[10]),
      titleTranslationKey = reader.readString(RESPONSE_FIELDS[11]),
      college = reader.readString(RESPONSE_FIELDS[12]),
      homeTown = reader.readString(RESPONSE_FIELDS[13]),
      tenure = reader.readString(RESPONSE_FIELDS[14]),
      biography = reader.readString(RESPONSE_FIELDS[15]),
      webUrl = reader.readString(RESPONSE_FIELDS[16]),
      headshotImageUrl = reader.readString(RESPONSE_FIELDS[17]),
      imageUrl = reader.readString(RESPONSE_FIELDS[18]),
      groupBy = reader.readString(RESPONSE_FIELDS[19]),
      orderBy = reader.readInt(RESPONSE_FIELDS[20])!!,
      deeplinkUrl = reader.readString(RESPONSE_FIELDS[21])
    )

    /**
     * Wraps invoke in a ResponseFieldMapper, so code that expects a mapper object parses with
     * exactly the same field logic.
     */
    fun Mapper(): ResponseFieldMapper<PersonFragment> = ResponseFieldMapper { invoke(it) }
  }
}
