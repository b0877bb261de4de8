/*
 * Builds a Player content model from the player fragment of either a single-player or a
 * player-list query result. box copies the fragment's fields, and then derives the accessibility
 * text from the fields it has already filled. quickStat formats height in inches as feet and
 * inches, followed by weight, and it feeds that text. The id and accessibility text are
 * private-set, so box is the only place that fills them.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.PlayerQuery
import com.vallavel.alliance.content.PlayersQuery
import com.vallavel.alliance.content.fragment.PlayerFragment
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.ui.util.ContentDescriptionHelper
import kotlin.jvm.JvmStatic

class Player : Trackable, IContent {
  var leagueCode: String? = null
  var leaguePlayerId: String? = null
  var seasonCode: String? = null
  var leagueTeamCode: String? = null
  var leagueStatsId: String? = null
  var firstName: String? = null
  var lastName: String? = null
  var jerseyNumber: String? = null
  var jersey: Int = 0
  var height: String? = null
  var weight: String? = null
  var fieldPosition: String? = null
  var fieldPositionAbbreviation: String? = null
  var groupByKey: String? = null
  var analytics_title: String? = null
  var analytics_id: String? = null
  var imageUrl: String? = null
  var deeplinkUrl: String? = null
  var url: String? = null

  override var id: String? = null
    private set

  override val analyticsId: String?
    get() = analytics_id

  override val analyticsTitle: String?
    get() = analytics_title

  /**
   * Assigned only in box, after the fields it describes have been set.
   */
  override var accessibilityText: String = ""
    private set

  override val isHidden: Boolean
    get() = false

  /**
   * If the lookup throws NullPointerException, the raw translation key is returned instead of a
   * localized one.
   */
  fun getLocalizedFieldPositionAbbreviation(): String? {
    return try {
      LanguageProvider.getString(fieldPositionAbbreviation, true)
    } catch (npe: NullPointerException) {
      fieldPositionAbbreviation
    }
  }

  /** Roster sort keys: numbers sort numerically (players without one last), names ignore case. */
  fun getJerseySortKey(): Int = jerseyNumber?.trim()?.toIntOrNull() ?: Int.MAX_VALUE

  fun getLastNameSortKey(): String = lastName?.lowercase() ?: ""

  fun getFirstNameSortKey(): String = firstName?.lowercase() ?: ""

  fun getPositionNumberKey(): String = (fieldPositionAbbreviation ?: fieldPosition)?.lowercase() ?: ""

  /**
   * height holds a whole number of inches, because box sets it from the fragment's height. A null
   * height gives 0.
   */
  private fun getHeightInInches(): Int {
    return height?.toInt() ?: 0
  }

  /**
   * For example, a height of 74 and a weight of "210" give the height label, ": 6′ 2″ ", then the
   * weight label and ": 210". A height of 0 or less omits the height part, a null weight omits the
   * weight part, and with both missing the result is empty.
   */
  val quickStat: String
    get() {
      val heightInches = getHeightInInches()
      return StringBuilder().apply {
        if (heightInches > 0) {
          append(LanguageProvider.getString("ht", false))
          append(": ")
          append(heightInches / 12)
          append("\u2032 ")
          append(heightInches % 12)
          append("\u2033 ")
        }
        if (weight != null) {
          append(LanguageProvider.getString("wt", false))
          append(": ")
          append(weight)
        }
      }.toString()
    }

  companion object {
    @JvmStatic
    fun box(pItem: Any?): Player? {
      return getFragmentFromItem(pItem)?.let { frag ->
        Player().apply {
          // The fragment id serves as both the model id and leaguePlayerId.
          id = frag.id
          leagueCode = frag.leagueCode
          leagueTeamCode = frag.teamCode
          leagueStatsId = frag.statId
          leaguePlayerId = frag.id
          firstName = frag.firstName
          lastName = frag.lastName
          jerseyNumber = frag.jerseyNumber
          height = frag.height?.toString()
          weight = frag.weight?.toString()
          fieldPosition = frag.fieldPosition
          fieldPositionAbbreviation = frag.fieldPositionAbbreviationTranslationKey
          imageUrl = frag.imageUrl
          url = frag.webUrl
          groupByKey = frag.groupBy
          analytics_title = frag.analyticsTitle
          analytics_id = frag.analyticsId
          // This call reads jersey number, names, position, height and weight from this object, so
          // it must stay after those assignments.
          accessibilityText = ContentDescriptionHelper.getTraitedLabel(generateAccessibilityText(this),
              ContentDescriptionHelper.ADATrait.BUTTON)
          // Missing or non-numeric jersey numbers fall back to 10000
          jersey = jerseyNumber?.toIntOrNull() ?: 10000
        }
      }
    }

    @JvmStatic
    private fun getFragmentFromItem(mItem: Any?): PlayerFragment? {
      // Only these two query result types are recognized, and any other input makes box return
      // null.
      return when (mItem) {
        is PlayerQuery.GetPlayer -> mItem.fragments.playerFragment
        is PlayersQuery.Item -> mItem.fragments.playerFragment
        else -> null
      }
    }

    /**
     * Builds "jersey. first last. position." and then appends quickStat, with the substrings "ht"
     * and "wt" replaced by the localized height and weight words.
     */
    private fun generateAccessibilityText(player: Player): String {
      return StringBuilder().apply {
        append("${player.jerseyNumber}. ${player.firstName} ${player.lastName}. ${player.fieldPosition}.")
        val stat = player.quickStat
            ?.replace("ht", LanguageProvider.getString(R.string.height))
            ?.replace("wt", LanguageProvider.getString(R.string.weight))
        if (!stat.isNullOrEmpty()) {
          append(stat)
        }
      }.toString()
    }
  }
}
