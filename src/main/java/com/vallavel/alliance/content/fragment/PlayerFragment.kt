/*
 * Holds a player record from a GraphQL response and converts it in both directions. The
 * companion's invoke reads each field through a ResponseReader into a PlayerFragment, and
 * marshaller writes the same fields back through a ResponseFieldMarshaller. Mapper wraps invoke
 * for callers that expect a ResponseFieldMapper. Both directions address fields by position in
 * RESPONSE_FIELDS, so the array order, the reads and the writes must stay aligned.
 * FRAGMENT_DEFINITION is the GraphQL text naming the same eighteen fields.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The nullable properties match the fields marked optional in RESPONSE_FIELDS. __typename, id,
 * leagueCode and teamCode are non-null, and __typename defaults to "Player" when a PlayerFragment
 * is built directly.
 */
data class PlayerFragment(
  val __typename: String = "Player",
  val id: String,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val statId: String?,
  val firstName: String?,
  val lastName: String?,
  val jerseyNumber: String?,
  val height: Int?,
  val weight: Int?,
  val fieldPosition: String?,
  val fieldPositionAbbreviationTranslationKey: String?,
  val webUrl: String?,
  val imageUrl: String?,
  val groupBy: String?,
  val deeplinkUrl: String?,
  val leagueCode: String,
  val teamCode: String
) : GraphqlFragment {
  /**
   * Writes every field in RESPONSE_FIELDS order, and each index must name the field whose value is
   * passed. For example, index 8 is the Int field height, so a shifted index would write a value
   * under the wrong key.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], id)
    writer.writeString(RESPONSE_FIELDS[2], analyticsId)
    writer.writeString(RESPONSE_FIELDS[3], analyticsTitle)
    writer.writeString(RESPONSE_FIELDS[4], statId)
    writer.writeString(RESPONSE_FIELDS[5], firstName)
    writer.writeString(RESPONSE_FIELDS[6], lastName)
    writer.writeString(RESPONSE_FIELDS[7], jerseyNumber)
    // height and weight are the only Int fields, so they use writeInt to match their forInt
    // descriptors.
    writer.writeInt(RESPONSE_FIELDS[8], height)
    writer.writeInt(RESPONSE_FIELDS[9], weight)
    writer.writeString(RESPONSE_FIELDS[10], fieldPosition)
    writer.writeString(RESPONSE_FIELDS[11], fieldPositionAbbreviationTranslationKey)
    writer.writeString(RESPONSE_FIELDS[12], webUrl)
    writer.writeString(RESPONSE_FIELDS[13], imageUrl)
    writer.writeString(RESPONSE_FIELDS[14], groupBy)
    writer.writeString(RESPONSE_FIELDS[15], deeplinkUrl)
    writer.writeString(RESPONSE_FIELDS[16], leagueCode)
    writer.writeString(RESPONSE_FIELDS[17], teamCode)
  }

  companion object {
    /**
     * Each entry gives the response name, the field name, no arguments, an optional flag and no
     * conditions. The optional flag is false only for __typename, id, leagueCode and teamCode.
     * Adding a field needs an entry here, a write in marshaller, a read in invoke and a line in
     * FRAGMENT_DEFINITION.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("id", "id", null, false, null),
      ResponseField.forString("analyticsId", "analyticsId", null, true, null),
      ResponseField.forString("analyticsTitle", "analyticsTitle", null, true, null),
      ResponseField.forString("statId", "statId", null, true, null),
      ResponseField.forString("firstName", "firstName", null, true, null),
      ResponseField.forString("lastName", "lastName", null, true, null),
      ResponseField.forString("jerseyNumber", "jerseyNumber", null, true, null),
      ResponseField.forInt("height", "height", null, true, null),
      ResponseField.forInt("weight", "weight", null, true, null),
      ResponseField.forString("fieldPosition", "fieldPosition", null, true, null),
      ResponseField.forString("fieldPositionAbbreviationTranslationKey",
      "fieldPositionAbbreviationTranslationKey", null, true, null),
      ResponseField.forString("webUrl", "webUrl", null, true, null),
      ResponseField.forString("imageUrl", "imageUrl", null, true, null),
      ResponseField.forString("groupBy", "groupBy", null, true, null),
      ResponseField.forString("deeplinkUrl", "deeplinkUrl", null, true, null),
      ResponseField.forString("leagueCode", "leagueCode", null, false, null),
      ResponseField.forString("teamCode", "teamCode", null, false, null)
    )

    /**
     * trimMargin strips everything up to and including each leading "|", which leaves the fragment
     * text without the source indentation.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment PlayerFragment on Player {
        |  __typename
        |  id
        |  analyticsId
        |  analyticsTitle
        |  statId
        |  firstName
        |  lastName
        |  jerseyNumber
        |  height
        |  weight
        |  fieldPosition
        |  fieldPositionAbbreviationTranslationKey
        |  webUrl
        |  imageUrl
        |  groupBy
        |  deeplinkUrl
        |  leagueCode
        |  teamCode
        |}
        """.trimMargin()

    /**
     * Reads the fields in index order inside reader.run, so readString and readInt resolve on the
     * reader.
     */
    operator fun invoke(reader: ResponseReader): PlayerFragment = reader.run {
      // On the four required fields, !! throws a NullPointerException if the reader yields null,
      // rather than building a player with a missing id or code.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readString(RESPONSE_FIELDS[1])!!
      val analyticsId = readString(RESPONSE_FIELDS[2])
      val analyticsTitle = readString(RESPONSE_FIELDS[3])
      val statId = readString(RESPONSE_FIELDS[4])
      val firstName = readString(RESPONSE_FIELDS[5])
      val lastName = readString(RESPONSE_FIELDS[6])
      val jerseyNumber = readString(RESPONSE_FIELDS[7])
      val height = readInt(RESPONSE_FIELDS[8])
      val weight = readInt(RESPONSE_FIELDS[9])
      val fieldPosition = readString(RESPONSE_FIELDS[10])
      val fieldPositionAbbreviationTranslationKey = readString(RESPONSE_FIELDS[11])
      val webUrl = readString(RESPONSE_FIELDS[12])
      val imageUrl = readString(RESPONSE_FIELDS[13])
      val groupBy = readString(RESPONSE_FIELDS[14])
      val deeplinkUrl = readString(RESPONSE_FIELDS[15])
      val leagueCode = readString(RESPONSE_FIELDS[16])!!
      val teamCode = readString(RESPONSE_FIELDS[17])!!
      PlayerFragment(
        __typename = __typename,
        id = id,
        analyticsId = analyticsId,
        analyticsTitle = analyticsTitle,
        statId = statId,
        firstName = firstName,
        lastName = lastName,
        jerseyNumber = jerseyNumber,
        height = height,
        weight = weight,
        fieldPosition = fieldPosition,
        fieldPositionAbbreviationTranslationKey = fieldPositionAbbreviationTranslationKey,
        webUrl = webUrl,
        imageUrl = imageUrl,
        groupBy = groupBy,
        deeplinkUrl = deeplinkUrl,
        leagueCode = leagueCode,
        teamCode = teamCode
      )
    }

    /**
     * Adapts invoke to the ResponseFieldMapper interface, so a PlayerFragment can be built from a
     * reader wherever a mapper object is required.
     */
    fun Mapper(): ResponseFieldMapper<PlayerFragment> = ResponseFieldMapper { invoke(it) }
  }
}
