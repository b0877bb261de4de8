/*
 * Holds one Persona record from a GraphQL response and converts it in both directions with the
 * Apollo runtime. The companion's invoke reads each field from a ResponseReader by its index in
 * RESPONSE_FIELDS, and marshaller writes the fields back through a writer using the same indexes.
 * FRAGMENT_DEFINITION is the GraphQL text that selects the same nineteen fields. Index n in
 * RESPONSE_FIELDS, the nth read and the nth write must all name the same property, so adding or
 * reordering a field means editing every one of these places together. Mapper wraps invoke so the
 * runtime can build instances from a reader.
 */
package com.vallavel.alliance.config.fragment

import com.vallavel.alliance.config.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Every property except __typename is nullable, matching the optional flag of true on its
 * RESPONSE_FIELDS entry, so a missing value becomes null instead of an error; __typename defaults
 * to "Persona" when built by hand.
 */
data class PersonaFragment(
  val __typename: String = "Persona",
  val id: String?,
  val display_name: String?,
  val menu_label: String?,
  val logo_url: String?,
  val logo_background_color: String?,
  val is_shown_in_menu: Boolean?,
  val position: Int?,
  val initial_deep_link: String?,
  val lookup_key: String?,
  val team_code: String?,
  val team_source_id: String?,
  val team_primary_color: String?,
  val team_main_logo_url: String?,
  val league_code: String?,
  val media_league_code: String?,
  val media_team_code: String?,
  val media_available_languages: String?,
  val media_default_language: String?
) : GraphqlFragment {
  /**
   * Returns a lambda, so nothing is written when marshaller is called; the fields are written only
   * when Apollo later invokes the lambda with a writer.
   */
  override fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // id is declared with forCustomType, so it must be cast to CustomTypeField and written with
      // writeCustom, which handles it as the CustomType.ID scalar rather than as a plain string.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], display_name)
      writer.writeString(RESPONSE_FIELDS[3], menu_label)
      writer.writeString(RESPONSE_FIELDS[4], logo_url)
      writer.writeString(RESPONSE_FIELDS[5], logo_background_color)
      // Nullable Boolean and Int values are passed straight through, so a null read from the
      // response is written back as null.
      writer.writeBoolean(RESPONSE_FIELDS[6], is_shown_in_menu)
      writer.writeInt(RESPONSE_FIELDS[7], position)
      writer.writeString(RESPONSE_FIELDS[8], initial_deep_link)
      writer.writeString(RESPONSE_FIELDS[9], lookup_key)
      writer.writeString(RESPONSE_FIELDS[10], team_code)
      writer.writeString(RESPONSE_FIELDS[11], team_source_id)
      writer.writeString(RESPONSE_FIELDS[12], team_primary_color)
      writer.writeString(RESPONSE_FIELDS[13], team_main_logo_url)
      writer.writeString(RESPONSE_FIELDS[14], league_code)
      writer.writeString(RESPONSE_FIELDS[15], media_league_code)
      writer.writeString(RESPONSE_FIELDS[16], media_team_code)
      writer.writeString(RESPONSE_FIELDS[17], media_available_languages)
      writer.writeString(RESPONSE_FIELDS[18], media_default_language)
    }
  }

  companion object {
    /**
     * trimMargin strips everything up to and including the leading bar on each line, leaving plain
     * GraphQL text without the source indentation.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment PersonaFragment on Persona {
        |  __typename
        |  id
        |  display_name
        |  menu_label
        |  logo_url
        |  logo_background_color
        |  is_shown_in_menu
        |  position
        |  initial_deep_link
        |  lookup_key
        |  team_code
        |  team_source_id
        |  team_primary_color
        |  team_main_logo_url
        |  league_code
        |  media_league_code
        |  media_team_code
        |  media_available_languages
        |  media_default_language
        |}
        """.trimMargin()

    /**
     * Each entry gives the response name, the field name, arguments (null), the optional flag and
     * conditions (null). Only __typename has optional set to false. Array position is the contract
     * that invoke and marshaller depend on, for example index 7 is position, read with readInt and
     * written with writeInt.
     */
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
      ResponseField.forString("display_name", "display_name", null, true, null),
      ResponseField.forString("menu_label", "menu_label", null, true, null),
      ResponseField.forString("logo_url", "logo_url", null, true, null),
      ResponseField.forString("logo_background_color", "logo_background_color", null, true, null),
      ResponseField.forBoolean("is_shown_in_menu", "is_shown_in_menu", null, true, null),
      ResponseField.forInt("position", "position", null, true, null),
      ResponseField.forString("initial_deep_link", "initial_deep_link", null, true, null),
      ResponseField.forString("lookup_key", "lookup_key", null, true, null),
      ResponseField.forString("team_code", "team_code", null, true, null),
      ResponseField.forString("team_source_id", "team_source_id", null, true, null),
      ResponseField.forString("team_primary_color", "team_primary_color", null, true, null),
      ResponseField.forString("team_main_logo_url", "team_main_logo_url", null, true, null),
      ResponseField.forString("league_code", "league_code", null, true, null),
      ResponseField.forString("media_league_code", "media_league_code", null, true, null),
      ResponseField.forString("media_team_code", "media_team_code", null, true, null),
      ResponseField.forString("media_available_languages", "media_available_languages", null, true,
          null),
      ResponseField.forString("media_default_language", "media_default_language", null, true, null)
    )

    /**
     * As an operator, invoke lets callers write PersonaFragment(reader) to build an instance from
     * a response reader.
     */
    operator fun invoke(reader: ResponseReader): PersonaFragment = reader.run {
      // The !! throws a NullPointerException if __typename is absent, which enforces its
      // non-optional declaration; every other read may return null.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // The type argument String sets the Kotlin type that the ID scalar is read into, matching
      // the id property.
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
      val display_name = readString(RESPONSE_FIELDS[2])
      val menu_label = readString(RESPONSE_FIELDS[3])
      val logo_url = readString(RESPONSE_FIELDS[4])
      val logo_background_color = readString(RESPONSE_FIELDS[5])
      val is_shown_in_menu = readBoolean(RESPONSE_FIELDS[6])
      val position = readInt(RESPONSE_FIELDS[7])
      val initial_deep_link = readString(RESPONSE_FIELDS[8])
      val lookup_key = readString(RESPONSE_FIELDS[9])
      val team_code = readString(RESPONSE_FIELDS[10])
      val team_source_id = readString(RESPONSE_FIELDS[11])
      val team_primary_color = readString(RESPONSE_FIELDS[12])
      val team_main_logo_url = readString(RESPONSE_FIELDS[13])
      val league_code = readString(RESPONSE_FIELDS[14])
      val media_league_code = readString(RESPONSE_FIELDS[15])
      val media_team_code = readString(RESPONSE_FIELDS[16])
      val media_available_languages = readString(RESPONSE_FIELDS[17])
      val media_default_language = readString(RESPONSE_FIELDS[18])
      // Named arguments tie each local to its property by name, so a change to the constructor's
      // parameter order cannot silently swap two values of the same type.
      PersonaFragment(
        __typename = __typename,
        id = id,
        display_name = display_name,
        menu_label = menu_label,
        logo_url = logo_url,
        logo_background_color = logo_background_color,
        is_shown_in_menu = is_shown_in_menu,
        position = position,
        initial_deep_link = initial_deep_link,
        lookup_key = lookup_key,
        team_code = team_code,
        team_source_id = team_source_id,
        team_primary_color = team_primary_color,
        team_main_logo_url = team_main_logo_url,
        league_code = league_code,
        media_league_code = media_league_code,
        media_team_code = media_team_code,
        media_available_languages = media_available_languages,
        media_default_language = media_default_language
      )
    }

    /**
     * Returns a fresh ResponseFieldMapper on each call; it only forwards the reader to invoke, so
     * both paths always build the same object.
     */
    fun Mapper(): ResponseFieldMapper<PersonaFragment> = ResponseFieldMapper { reader ->
      PersonaFragment.invoke(reader)
    }
  }
}
