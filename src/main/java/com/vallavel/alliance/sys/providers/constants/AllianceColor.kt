/*
 * Holds the string keys that UI layers use to look up configured colors, plus helpers that build
 * composite keys from them. Dotted values such as "persona_menu." or "style_config." already carry
 * a section prefix. The helper methods prepend a component's lookupKey, or a raw key string, with
 * a dot, and can join two keys with a comma into one list string. Every helper returns the plain
 * color key unchanged when there is nothing to prefix.
 */
package com.vallavel.alliance.sys.providers.constants

import com.vallavel.alliance.data.models.configuration.Component

import kotlin.jvm.JvmStatic

object AllianceColor {
    const val BACKGROUND_COLOR = "background_color"

    const val PRIMARY = "primary"

    const val PRIMARYTEXT = "primary_text"

    const val SECONDARY = "secondary"

    const val TERTIARY = "tertiary"

    /**
     * Unlike most neighbours this value is not snake_case, and it must match the configuration key
     * exactly as written.
     */
    const val CONTENT_TEXT_COLOR = "PrimaryContentText"

    const val NAME_TEXT_COLOR = "name_text_color"

    //Persona Color
    const val PERSONA_SELECTOR = "persona_menu.persona_selector_background"

    const val PERSONA_SELECTOR_OUTER = "persona_menu.persona_selector_outer_border"

    const val PERSONA_SELECTOR_INNER = "persona_menu.persona_selector_inner_border"

    const val ACCOUNT_CENTER = "persona_menu.account_center_background"

    const val ACCOUNT_CENTER_BORDER = "persona_menu.account_center_border"

    const val FOOTER = "persona_menu.footer_background"

    const val FOOTER_BORDER = "persona_menu.footer_border"

    const val DATETEXT = "TimeSinceText"

    const val PLAYER_BORDER_COLOR = "player_border_color"

    const val PLAYER_NAME_COLOR = "player_name_text_color"

    const val GAME_WIN_SCORE_COLOR = "game_win_score_color"

    const val GAME_LOSE_SCORE_COLOR = "game_lose_score_color"

    // Style Config -- Top Bar
    const val TOOLBAR = "style_config.toolbar_background_color"

    const val TOOLBAR_ICON_TINT = "style_config.top_bar_icon_tint"

    const val TAB = "style_config.tab_background_color"

    const val TAB_TEXT_ACTICE = "style_config.active_tab_text"

    const val TAB_TEXT_INACTIVE = "style_config.inactive_tab_text"


    const val FLOATING_AD = "style_config.floating_banner_bg_color"

    const val INLINE_AD = "ad_config.inline_ad_background"

    const val MEDIA_INLINE_AD = "media_detail_listing_ad_background"

    const val PRIMARY_COLOR = "style_config.primary_color"


    //Onboarding Pitch Button colors
    const val ONBOARDING_PITCH_BUTTON = "onboarding_pitch.button_text_color"

    // Loyalty Pitch Button colors
    const val LOYALTY_PITCH_BUTTON = "loyalty_setup.button_text_color"

    //Schedule Header Section
        const val SCHEDULE_HEADER_BG = "schedule_group_header_background_color"

        const val SCHEDULE_HEADER_TEXT = "schedule_group_header_text_color"



    /**
     * Get color with component prepended if component is non-null.
     *
     * For example, if a component "stats" is provided and the color input is primary, this would return "stats.primary"
     *
     * @param component the component to prefix the color key
     * @param color the color to return
     * @return The concatenated color to be used by the UI layers
     */
    @JvmStatic
    fun getColorWithComponent(component: Component?, color: String): String {
        // A null component, or an empty color, returns color as given, so no bare "lookupKey." key
        // is ever produced.
        var computed = color

        if (component != null) {
            if (color.isNotEmpty()) {
                // Example: lookupKey "stats" with color "primary" gives "stats.primary".
                computed = component.lookupKey + "." + color
            }
        }

        return computed
    }

    /**
     * Plain join with no prefixing: ("primary", "secondary") gives "primary,secondary".
     */
    @JvmStatic
    fun getColorList(color: String, secondaryColor: String): String {
        return color + "," + secondaryColor
    }

    @JvmStatic
    fun getColorList(component: Component?, color: String, secondaryColor: String): String {
        var computed = color + "," + secondaryColor

        if (component != null) {
            if (color.isNotEmpty()) {
                // Only the first color gets the prefix and secondaryColor stays bare, so lookupKey
                // "stats" gives "stats.primary,secondary". An empty color keeps the unprefixed
                // list, which then starts with a comma.
                computed = component.lookupKey + "." + color + "," + secondaryColor
            }
        }

        return computed
    }

    @JvmStatic
    fun getColorWithComponentKey(key: String?, color: String): String {
        var computed = color

        // Same rule as getColorWithComponent but takes the prefix as a string: ("stats",
        // "primary") gives "stats.primary", while a null or empty key, or an empty color, returns
        // color unchanged.
        if (!key.isNullOrEmpty()) {
            if (color.isNotEmpty()) {
                computed = "$key.$color"
            }
        }

        return computed
    }
}
