/*
 * Maps one game record between a GraphQL response and an immutable Kotlin value, and writes it
 * back out again. Each class pairs a RESPONSE_FIELDS array with an invoke reader and a marshaller
 * writer. Both walk that array by index, so an entry's position ties it to one property in each
 * direction. Reading starts at GameFragment.invoke and descends into Decorations, then each Item,
 * then its Sponsor. Writing follows the same nesting through marshaller calls. FRAGMENT_DEFINITION
 * is the query text that the field array mirrors, and its decorations field depends on two
 * variables that the enclosing operation must supply.
 */
package com.vallavel.alliance.content.fragment

import com.vallavel.alliance.content.type.CustomType
import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Seven properties are non-null: __typename, leagueCode, seasonCode, id, startsAt, teamOneCode and
 * teamTwoCode. invoke asserts each of them with !!, so a response lacking any one fails with a
 * NullPointerException rather than yielding a partial object. startsAt is typed Any because it is
 * read through readCustomType for the AWSDATETIME scalar, so callers must know the concrete type
 * that reading produces. The __typename default only matters when building an instance by hand,
 * since invoke always passes the value it read.
 */
data class GameFragment(
  val __typename: String = "Game",
  val leagueCode: String,
  val seasonCode: String,
  val id: String,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val statId: String?,
  val seasonType: String?,
  val seasonTypeTranslationKey: String?,
  val gameType: String?,
  val startsAt: Any,
  val clock: String?,
  val phase: String?,
  val phaseTranslationKey: String?,
  val isFinal: Boolean?,
  val isUnplayed: Boolean?,
  val isPostponed: Boolean?,
  val startsAtDisplayOverride: String?,
  val startsAtDisplayOverrideTranslationKey: String?,
  val status: String?,
  val statusTranslationKey: String?,
  val venueName: String?,
  val venueLocation: String?,
  val broadcastChannels: String?,
  val homeTeamCode: String?,
  val homeTeamId: String?,
  val visitorTeamCode: String?,
  val visitorTeamId: String?,
  val teamOneCode: String,
  val teamOneId: String?,
  val teamOneName: String?,
  val teamOneScore: String?,
  val teamOneRecord: String?,
  val teamOneLogoUrl: String?,
  val teamTwoCode: String,
  val teamTwoId: String?,
  val teamTwoName: String?,
  val teamTwoScore: String?,
  val teamTwoRecord: String?,
  val teamTwoLogoUrl: String?,
  val winningTeamId: String?,
  val winningTeamCode: String?,
  val webUrl: String?,
  val ticketingUrl: String?,
  val deeplinkUrl: String?,
  val week: String?,
  val isBye: Boolean?,
  val decorations: Decorations?
) : GraphqlFragment {
  /**
   * Writes every property in RESPONSE_FIELDS order. Each call pairs index n with the property that
   * invoke reads from index n, so reordering one side without the other would put values under the
   * wrong field names. Nullable properties are passed as they are, so a null property is written
   * as a null field.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeString(RESPONSE_FIELDS[1], leagueCode)
    writer.writeString(RESPONSE_FIELDS[2], seasonCode)
    writer.writeString(RESPONSE_FIELDS[3], id)
    writer.writeString(RESPONSE_FIELDS[4], analyticsId)
    writer.writeString(RESPONSE_FIELDS[5], analyticsTitle)
    writer.writeString(RESPONSE_FIELDS[6], statId)
    writer.writeString(RESPONSE_FIELDS[7], seasonType)
    writer.writeString(RESPONSE_FIELDS[8], seasonTypeTranslationKey)
    writer.writeString(RESPONSE_FIELDS[9], gameType)
    // The array is typed as plain ResponseField, so entry 10 must be cast to CustomTypeField
    // before writeCustom accepts it. If that entry were not built with forCustomType, this cast
    // would throw a ClassCastException.
    writer.writeCustom(RESPONSE_FIELDS[10] as ResponseField.CustomTypeField, startsAt)
    writer.writeString(RESPONSE_FIELDS[11], clock)
    writer.writeString(RESPONSE_FIELDS[12], phase)
    writer.writeString(RESPONSE_FIELDS[13], phaseTranslationKey)
    writer.writeBoolean(RESPONSE_FIELDS[14], isFinal)
    writer.writeBoolean(RESPONSE_FIELDS[15], isUnplayed)
    writer.writeBoolean(RESPONSE_FIELDS[16], isPostponed)
    writer.writeString(RESPONSE_FIELDS[17], startsAtDisplayOverride)
    writer.writeString(RESPONSE_FIELDS[18], startsAtDisplayOverrideTranslationKey)
    writer.writeString(RESPONSE_FIELDS[19], status)
    writer.writeString(RESPONSE_FIELDS[20], statusTranslationKey)
    writer.writeString(RESPONSE_FIELDS[21], venueName)
    writer.writeString(RESPONSE_FIELDS[22], venueLocation)
    writer.writeString(RESPONSE_FIELDS[23], broadcastChannels)
    writer.writeString(RESPONSE_FIELDS[24], homeTeamCode)
    writer.writeString(RESPONSE_FIELDS[25], homeTeamId)
    writer.writeString(RESPONSE_FIELDS[26], visitorTeamCode)
    writer.writeString(RESPONSE_FIELDS[27], visitorTeamId)
    writer.writeString(RESPONSE_FIELDS[28], teamOneCode)
    writer.writeString(RESPONSE_FIELDS[29], teamOneId)
    writer.writeString(RESPONSE_FIELDS[30], teamOneName)
    writer.writeString(RESPONSE_FIELDS[31], teamOneScore)
    writer.writeString(RESPONSE_FIELDS[32], teamOneRecord)
    writer.writeString(RESPONSE_FIELDS[33], teamOneLogoUrl)
    writer.writeString(RESPONSE_FIELDS[34], teamTwoCode)
    writer.writeString(RESPONSE_FIELDS[35], teamTwoId)
    writer.writeString(RESPONSE_FIELDS[36], teamTwoName)
    writer.writeString(RESPONSE_FIELDS[37], teamTwoScore)
    writer.writeString(RESPONSE_FIELDS[38], teamTwoRecord)
    writer.writeString(RESPONSE_FIELDS[39], teamTwoLogoUrl)
    writer.writeString(RESPONSE_FIELDS[40], winningTeamId)
    writer.writeString(RESPONSE_FIELDS[41], winningTeamCode)
    writer.writeString(RESPONSE_FIELDS[42], webUrl)
    writer.writeString(RESPONSE_FIELDS[43], ticketingUrl)
    writer.writeString(RESPONSE_FIELDS[44], deeplinkUrl)
    writer.writeString(RESPONSE_FIELDS[45], week)
    writer.writeBoolean(RESPONSE_FIELDS[46], isBye)
    // A null decorations produces a null argument to writeObject instead of a nested marshaller.
    // This covers the case where withDecorations was false and the field was never read.
    writer.writeObject(RESPONSE_FIELDS[47], decorations?.marshaller())
  }

  /**
   * Wraps the list returned by the decorations field. items may itself be null and may also hold
   * null entries, and both levels of nullability are kept rather than collapsed into an empty
   * list.
   */
  data class Decorations(
    val __typename: String = "ModelGameDecorationConnection",
    val items: List<Item?>?
  ) {
    /**
     * RESPONSE_FIELDS here resolves to this class's own companion array, which shadows the outer
     * GameFragment one. Index 1 therefore means items, not leagueCode.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], items) { value, listItemWriter ->
        if (value != null) {
          for (item in value) {
            // A null element still produces one writeObject(null) entry, so positions are kept.
            // For example, items [A, null, B] writes three entries with the middle one null.
            listItemWriter.writeObject(item?.marshaller())
          }
        }
      }
    }

    /**
     * Holds the field table and the read entry points for Decorations, separate from the outer
     * GameFragment ones.
     */
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      /**
       * Builds a Decorations from a reader positioned on the decorations object. Each list element
       * is read as an object and handed to Item.invoke. Elements that the response gives as null
       * stay null entries in the resulting List<Item?>.
       */
      operator fun invoke(reader: ResponseReader): Decorations {
        // __typename is marked non-null in the field table, so a missing value throws here instead
        // of producing a Decorations.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val items = reader.readList<Item>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Item> { reader ->
            Item.invoke(reader)
          }
        }
        return Decorations(
          __typename = __typename,
          items = items
        )
      }

      /**
       * Wraps invoke as a ResponseFieldMapper so the library's reading code can build this type.
       * It adds no logic of its own.
       */
      fun Mapper(): ResponseFieldMapper<Decorations> = ResponseFieldMapper { responseReader ->
            invoke(responseReader)
          }
    }
  }

  /**
   * One decoration entry. Both teamCode and sponsor are optional, so an entry may name a team
   * without a sponsor, or the reverse.
   */
  data class Item(
    val __typename: String = "GameDecoration",
    val teamCode: String?,
    val sponsor: Sponsor?
  ) {
    /**
     * Uses the same index scheme as invoke below: 0 is __typename, 1 is teamCode and 2 is sponsor.
     * A null sponsor is written as a null object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], teamCode)
      writer.writeObject(RESPONSE_FIELDS[2], sponsor?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("teamCode", "teamCode", null, true, null),
        ResponseField.forObject("sponsor", "sponsor", null, true, null)
      )

      /**
       * Reads the three fields in table order. Sponsor.invoke runs only when the response holds a
       * sponsor object; otherwise sponsor stays null.
       */
      operator fun invoke(reader: ResponseReader): Item {
        // Only __typename is required in this class, so it is the only read asserted with !!.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val teamCode = reader.readString(RESPONSE_FIELDS[1])
        val sponsor = reader.readObject<Sponsor>(RESPONSE_FIELDS[2]) { reader ->
          Sponsor.invoke(reader)
        }
        return Item(
          __typename = __typename,
          teamCode = teamCode,
          sponsor = sponsor
        )
      }

      fun Mapper(): ResponseFieldMapper<Item> = ResponseFieldMapper { responseReader ->
            invoke(responseReader)
          }
    }
  }

  /**
   * Leaf of the decorations tree. It holds only strings, so its reader and marshaller need no
   * nested delegation.
   */
  data class Sponsor(
    val __typename: String = "Sponsor",
    val imageUrl: String?,
    val name: String?
  ) {
    /**
     * Writes the three string fields by their index in this class's own table; a null imageUrl or
     * name becomes a null field.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], imageUrl)
      writer.writeString(RESPONSE_FIELDS[2], name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("imageUrl", "imageUrl", null, true, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      /**
       * Reads __typename as required and both display fields as optional, then builds the Sponsor.
       */
      operator fun invoke(reader: ResponseReader): Sponsor {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val imageUrl = reader.readString(RESPONSE_FIELDS[1])
        val name = reader.readString(RESPONSE_FIELDS[2])
        return Sponsor(
          __typename = __typename,
          imageUrl = imageUrl,
          name = name
        )
      }

      /**
       * Mapper entry point for Sponsor, delegating straight to invoke.
       */
      fun Mapper(): ResponseFieldMapper<Sponsor> = ResponseFieldMapper { responseReader ->
            invoke(responseReader)
          }
    }
  }

  /**
   * Holds the fragment text, the top-level field table and the entry points that turn a reader
   * into a GameFragment.
   */
  companion object {
    /**
     * The GraphQL text of this fragment, sent within any operation that spreads it. The
     * decorations selection is filtered by personaLookupKey equal to
     * $decorationsForPersonaLookupKey, and it is included only when $withDecorations is true, so
     * the operation must declare both variables. These selections and the RESPONSE_FIELDS entries
     * describe the same shape and must change together.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment GameFragment on Game {\n  __typename\n  leagueCode\n  seasonCode\n  id\n  analyticsId\n  analyticsTitle\n  statId\n  seasonType\n  seasonTypeTranslationKey\n  gameType\n  startsAt\n  clock\n  phase\n  phaseTranslationKey\n  isFinal\n  isUnplayed\n  isPostponed\n  startsAtDisplayOverride\n  startsAtDisplayOverrideTranslationKey\n  status\n  statusTranslationKey\n  venueName\n  venueLocation\n  broadcastChannels\n  homeTeamCode\n  homeTeamId\n  visitorTeamCode\n  visitorTeamId\n  teamOneCode\n  teamOneId\n  teamOneName\n  teamOneScore\n  teamOneRecord\n  teamOneLogoUrl\n  teamTwoCode\n  teamTwoId\n  teamTwoName\n  teamTwoScore\n  teamTwoRecord\n  teamTwoLogoUrl\n  winningTeamId\n  winningTeamCode\n  webUrl\n  ticketingUrl\n  deeplinkUrl\n  leagueCode\n  week\n  isBye\n  decorations(personaLookupKey: {eq: \$decorationsForPersonaLookupKey}) @include(if: \$withDecorations) {\n    __typename\n    items {\n      __typename\n      teamCode\n      sponsor {\n        __typename\n        imageUrl\n        name\n      }\n    }\n  }\n}"

    /**
     * Index table shared by marshaller and invoke. The fourth constructor argument is the
     * nullability flag, false only for the seven required properties. Response key and field name
     * are the same in every entry, so no aliases are in play. The decorations entry stores its
     * argument as a nested map in which kind Variable and variableName mark a variable reference.
     * It also carries a booleanCondition on withDecorations that is not inverted, so the field is
     * read only when that variable is true.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("leagueCode", "leagueCode", null, false, null),
      ResponseField.forString("seasonCode", "seasonCode", null, false, null),
      ResponseField.forString("id", "id", null, false, null),
      ResponseField.forString("analyticsId", "analyticsId", null, true, null),
      ResponseField.forString("analyticsTitle", "analyticsTitle", null, true, null),
      ResponseField.forString("statId", "statId", null, true, null),
      ResponseField.forString("seasonType", "seasonType", null, true, null),
      ResponseField.forString("seasonTypeTranslationKey", "seasonTypeTranslationKey", null, true,
          null),
      ResponseField.forString("gameType", "gameType", null, true, null),
      ResponseField.forCustomType("startsAt", "startsAt", null, false, CustomType.AWSDATETIME, null),
      ResponseField.forString("clock", "clock", null, true, null),
      ResponseField.forString("phase", "phase", null, true, null),
      ResponseField.forString("phaseTranslationKey", "phaseTranslationKey", null, true, null),
      ResponseField.forBoolean("isFinal", "isFinal", null, true, null),
      ResponseField.forBoolean("isUnplayed", "isUnplayed", null, true, null),
      ResponseField.forBoolean("isPostponed", "isPostponed", null, true, null),
      ResponseField.forString("startsAtDisplayOverride", "startsAtDisplayOverride", null, true, null),
      ResponseField.forString("startsAtDisplayOverrideTranslationKey",
          "startsAtDisplayOverrideTranslationKey", null, true, null),
      ResponseField.forString("status", "status", null, true, null),
      ResponseField.forString("statusTranslationKey", "statusTranslationKey", null, true, null),
      ResponseField.forString("venueName", "venueName", null, true, null),
      ResponseField.forString("venueLocation", "venueLocation", null, true, null),
      ResponseField.forString("broadcastChannels", "broadcastChannels", null, true, null),
      ResponseField.forString("homeTeamCode", "homeTeamCode", null, true, null),
      ResponseField.forString("homeTeamId", "homeTeamId", null, true, null),
      ResponseField.forString("visitorTeamCode", "visitorTeamCode", null, true, null),
      ResponseField.forString("visitorTeamId", "visitorTeamId", null, true, null),
      ResponseField.forString("teamOneCode", "teamOneCode", null, false, null),
      ResponseField.forString("teamOneId", "teamOneId", null, true, null),
      ResponseField.forString("teamOneName", "teamOneName", null, true, null),
      ResponseField.forString("teamOneScore", "teamOneScore", null, true, null),
      ResponseField.forString("teamOneRecord", "teamOneRecord", null, true, null),
      ResponseField.forString("teamOneLogoUrl", "teamOneLogoUrl", null, true, null),
      ResponseField.forString("teamTwoCode", "teamTwoCode", null, false, null),
      ResponseField.forString("teamTwoId", "teamTwoId", null, true, null),
      ResponseField.forString("teamTwoName", "teamTwoName", null, true, null),
      ResponseField.forString("teamTwoScore", "teamTwoScore", null, true, null),
      ResponseField.forString("teamTwoRecord", "teamTwoRecord", null, true, null),
      ResponseField.forString("teamTwoLogoUrl", "teamTwoLogoUrl", null, true, null),
      ResponseField.forString("winningTeamId", "winningTeamId", null, true, null),
      ResponseField.forString("winningTeamCode", "winningTeamCode", null, true, null),
      ResponseField.forString("webUrl", "webUrl", null, true, null),
      ResponseField.forString("ticketingUrl", "ticketingUrl", null, true, null),
      ResponseField.forString("deeplinkUrl", "deeplinkUrl", null, true, null),
      ResponseField.forString("week", "week", null, true, null),
      ResponseField.forBoolean("isBye", "isBye", null, true, null),
      ResponseField.forObject("decorations", "decorations", mapOf<String, Any>(
        "personaLookupKey" to mapOf<String, Any>(
          "eq" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "decorationsForPersonaLookupKey"
          )
        )
      ), true, listOf(
        ResponseField.Condition.booleanCondition("withDecorations", inverted = false)
      ))
    )

    /**
     * Reads each field at its index and builds the fragment with named arguments, so the order of
     * reads matches the table rather than the constructor. Any !! below throws on a missing
     * required field before construction, so no GameFragment is ever created with a null required
     * property.
     */
    operator fun invoke(reader: ResponseReader): GameFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val leagueCode = reader.readString(RESPONSE_FIELDS[1])!!
      val seasonCode = reader.readString(RESPONSE_FIELDS[2])!!
      val id = reader.readString(RESPONSE_FIELDS[3])!!
      val analyticsId = reader.readString(RESPONSE_FIELDS[4])
      val analyticsTitle = reader.readString(RESPONSE_FIELDS[5])
      val statId = reader.readString(RESPONSE_FIELDS[6])
      val seasonType = reader.readString(RESPONSE_FIELDS[7])
      val seasonTypeTranslationKey = reader.readString(RESPONSE_FIELDS[8])
      val gameType = reader.readString(RESPONSE_FIELDS[9])
      // Uses the same CustomTypeField cast as the marshaller, then !! because startsAt is
      // required.
      val startsAt = reader.readCustomType<Any>(RESPONSE_FIELDS[10] as ResponseField.CustomTypeField)!!
      val clock = reader.readString(RESPONSE_FIELDS[11])
      val phase = reader.readString(RESPONSE_FIELDS[12])
      val phaseTranslationKey = reader.readString(RESPONSE_FIELDS[13])
      val isFinal = reader.readBoolean(RESPONSE_FIELDS[14])
      val isUnplayed = reader.readBoolean(RESPONSE_FIELDS[15])
      val isPostponed = reader.readBoolean(RESPONSE_FIELDS[16])
      val startsAtDisplayOverride = reader.readString(RESPONSE_FIELDS[17])
      val startsAtDisplayOverrideTranslationKey = reader.readString(RESPONSE_FIELDS[18])
      val status = reader.readString(RESPONSE_FIELDS[19])
      val statusTranslationKey = reader.readString(RESPONSE_FIELDS[20])
      val venueName = reader.readString(RESPONSE_FIELDS[21])
      val venueLocation = reader.readString(RESPONSE_FIELDS[22])
      val broadcastChannels = reader.readString(RESPONSE_FIELDS[23])
      val homeTeamCode = reader.readString(RESPONSE_FIELDS[24])
      val homeTeamId = reader.readString(RESPONSE_FIELDS[25])
      val visitorTeamCode = reader.readString(RESPONSE_FIELDS[26])
      val visitorTeamId = reader.readString(RESPONSE_FIELDS[27])
      // teamOneCode here and teamTwoCode below are the only required team fields. Ids, names,
      // scores, records and logos for both teams may be null.
      val teamOneCode = reader.readString(RESPONSE_FIELDS[28])!!
      val teamOneId = reader.readString(RESPONSE_FIELDS[29])
      val teamOneName = reader.readString(RESPONSE_FIELDS[30])
      val teamOneScore = reader.readString(RESPONSE_FIELDS[31])
      val teamOneRecord = reader.readString(RESPONSE_FIELDS[32])
      val teamOneLogoUrl = reader.readString(RESPONSE_FIELDS[33])
      val teamTwoCode = reader.readString(RESPONSE_FIELDS[34])!!
      val teamTwoId = reader.readString(RESPONSE_FIELDS[35])
      val teamTwoName = reader.readString(RESPONSE_FIELDS[36])
      val teamTwoScore = reader.readString(RESPONSE_FIELDS[37])
      val teamTwoRecord = reader.readString(RESPONSE_FIELDS[38])
      val teamTwoLogoUrl = reader.readString(RESPONSE_FIELDS[39])
      val winningTeamId = reader.readString(RESPONSE_FIELDS[40])
      val winningTeamCode = reader.readString(RESPONSE_FIELDS[41])
      val webUrl = reader.readString(RESPONSE_FIELDS[42])
      val ticketingUrl = reader.readString(RESPONSE_FIELDS[43])
      val deeplinkUrl = reader.readString(RESPONSE_FIELDS[44])
      val week = reader.readString(RESPONSE_FIELDS[45])
      val isBye = reader.readBoolean(RESPONSE_FIELDS[46])
      // When withDecorations is false the field's condition fails, so the reader yields null
      // without calling Decorations.invoke. decorations is therefore null whenever the operation
      // leaves it out, as well as when the response holds null.
      val decorations = reader.readObject<Decorations>(RESPONSE_FIELDS[47]) { reader ->
            Decorations.invoke(reader)
          }
      // Every value passed here was read above; none of the constructor defaults is used,
      // including the __typename default.
      return GameFragment(
        __typename = __typename,
        leagueCode = leagueCode,
        seasonCode = seasonCode,
        id = id,
        analyticsId = analyticsId,
        analyticsTitle = analyticsTitle,
        statId = statId,
        seasonType = seasonType,
        seasonTypeTranslationKey = seasonTypeTranslationKey,
        gameType = gameType,
        startsAt = startsAt,
        clock = clock,
        phase = phase,
        phaseTranslationKey = phaseTranslationKey,
        isFinal = isFinal,
        isUnplayed = isUnplayed,
        isPostponed = isPostponed,
        startsAtDisplayOverride = startsAtDisplayOverride,
        startsAtDisplayOverrideTranslationKey = startsAtDisplayOverrideTranslationKey,
        status = status,
        statusTranslationKey = statusTranslationKey,
        venueName = venueName,
        venueLocation = venueLocation,
        broadcastChannels = broadcastChannels,
        homeTeamCode = homeTeamCode,
        homeTeamId = homeTeamId,
        visitorTeamCode = visitorTeamCode,
        visitorTeamId = visitorTeamId,
        teamOneCode = teamOneCode,
        teamOneId = teamOneId,
        teamOneName = teamOneName,
        teamOneScore = teamOneScore,
        teamOneRecord = teamOneRecord,
        teamOneLogoUrl = teamOneLogoUrl,
        teamTwoCode = teamTwoCode,
        teamTwoId = teamTwoId,
        teamTwoName = teamTwoName,
        teamTwoScore = teamTwoScore,
        teamTwoRecord = teamTwoRecord,
        teamTwoLogoUrl = teamTwoLogoUrl,
        winningTeamId = winningTeamId,
        winningTeamCode = winningTeamCode,
        webUrl = webUrl,
        ticketingUrl = ticketingUrl,
        deeplinkUrl = deeplinkUrl,
        week = week,
        isBye = isBye,
        decorations = decorations
      )
    }

    /**
     * Entry point for code that expects a ResponseFieldMapper; each call returns a new mapper that
     * simply forwards to invoke.
     */
    fun Mapper(): ResponseFieldMapper<GameFragment> = ResponseFieldMapper { responseReader ->
          invoke(responseReader)
        }
  }
}
