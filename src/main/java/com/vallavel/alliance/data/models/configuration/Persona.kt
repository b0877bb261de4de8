/*
 * Persona holds one configuration persona. box copies a PersonaFragment from either of two query
 * results into a new instance, turning nulls into "", 0, false or "en" and parsing both colors
 * through ColorParser. getEmpty and isEmpty share the "INVALID" id as a sentinel. The media code
 * getters fall back to the plain team and league codes.
 */
package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.config.PersonaQuery
import com.vallavel.alliance.config.ReleaseQuery
import com.vallavel.alliance.config.fragment.PersonaFragment
import com.vallavel.alliance.sys.util.ColorParser

class Persona {

    /**
     * The default is "", not "INVALID", so isEmpty is false for a plain Persona(). Only getEmpty
     * sets the sentinel.
     */
    var id: String? = ""
    var displayName: String = ""
    var menuLabel: String? = null
    var logoUrl: String? = null
    var lookupKey: String = ""
    var initialDeepLink: String? = null
    var teamCode: String? = null
    var leagueCode: String? = null
    var teamSourceId: String? = null
    var primaryColor: Int = 0
    var logoBackgroundColor: Int = 0
    var teamMainLogoUrl: String? = null
    var position: Int = 0
    var isShownInMenu: Boolean = false
    /**
     * Both media codes stay private and non-null. An empty value means the getters below fall back
     * to teamCode or leagueCode.
     */
    private var mediaTeamCode: String = ""
    private var mediaLeagueCode: String = ""
    var mediaAvailableLanguages: String = "en"
    var mediaDefaultLanguage: String = "en"

    /**
     * box never fills this map, so a boxed persona starts with no components and every lookup
     * returns null until it is replaced.
     */
    var components: Map<String, Component?> = mutableMapOf()
    var menu: Menu = Menu()

    companion object {
        // Placeholder persona marked with the "INVALID" id, see isEmpty()
        @JvmStatic
        val empty: Persona get() {
            val p = Persona()
            p.id = "INVALID"
            return p
        }

        @JvmStatic
        fun box(pItem: Any?): Persona? {
            // Any item that is not one of the two query types yields null rather than an empty
            // persona.
            val pf = getFragmentFromItem(pItem) ?: return null
            val persona = Persona()
            persona.id = pf.id ?: ""
            persona.displayName = pf.display_name ?: ""
            persona.menuLabel = pf.menu_label
            persona.logoUrl = pf.logo_url
            persona.lookupKey = pf.lookup_key ?: ""
            persona.initialDeepLink = pf.initial_deep_link
            persona.teamCode = pf.team_code
            persona.leagueCode = pf.league_code
            persona.teamSourceId = pf.team_source_id
            persona.primaryColor = ColorParser.parseColorString(pf.team_primary_color)
            persona.logoBackgroundColor = ColorParser.parseColorString(pf.logo_background_color)
            persona.teamMainLogoUrl = pf.team_main_logo_url
            persona.position = pf.position ?: 0
            persona.isShownInMenu = pf.is_shown_in_menu ?: false
            persona.mediaLeagueCode = pf.media_league_code ?: ""
            persona.mediaTeamCode = pf.media_team_code ?: ""
            persona.mediaAvailableLanguages = pf.media_available_languages ?: "en"
            persona.mediaDefaultLanguage = pf.media_default_language ?: "en"
            return persona
        }


        private fun getFragmentFromItem(mItem: Any?): PersonaFragment? {
            return when {
                mItem is ReleaseQuery.GetAllPersona -> mItem.fragments.personaFragment
                mItem is PersonaQuery.GetSinglePersona -> mItem.fragments.personaFragment
                else -> null
            }
        }
    }


    val adConfig: Component?
        @JvmName("adConfig") get() = getAdConfig()

    fun getAdConfig(): Component? {
        return components["ad_config"]
    }

    fun getStyleConfig(): Component? {
        return components["style_config"]
    }

    fun component(key: String): Component? {
        return components[key]
    }

    fun isEmpty(): Boolean {
        return this.id == "INVALID"
    }

    fun getTeamCodeNN(): String {
        // A null teamCode gives "", and "abc" gives "ABC".
        return this.teamCode?.uppercase() ?: ""
    }

    fun getLeagueCodeNN(): String {
        return this.leagueCode?.uppercase() ?: ""
    }

    fun getMediaLeagueCode(): String {
        // If mediaLeagueCode is "nfl", that value wins. If it is "", leagueCode is returned as
        // stored, without the uppercasing that getLeagueCodeNN applies, or "" when leagueCode is
        // null.
        return if (this.mediaLeagueCode.isNotEmpty()) this.mediaLeagueCode else this.leagueCode ?: ""
    }

    fun getMediaTeamCode(): String {
        return if (this.mediaTeamCode.isNotEmpty()) this.mediaTeamCode else this.teamCode ?: ""
    }

}
