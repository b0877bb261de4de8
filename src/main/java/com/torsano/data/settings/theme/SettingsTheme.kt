/*
 * Holds a theme configuration decoded with kotlinx.serialization, split into behavior settings and
 * light and dark appearance. Every property is nullable with a null default, so a key missing from
 * the input decodes to null instead of failing, and readers must handle null at each level.
 */
package com.torsano.data.settings.theme

import com.torsano.remote.dtos.ActionTypeDto
import kotlinx.serialization.Serializable

@Serializable
data class SettingsTheme(
    val behavior: Behavior? = null,
    val light: Light? = null,
    val dark: Dark? = null,

    ) {

    /**
     * Declares its own Following, so inside Behavior that name means Behavior.Following, which
     * carries empty-state text and an action, not the top-level SettingsTheme.Following that Light
     * and Dark use.
     */
    @Serializable
    data class Behavior(
        val following: Following? = null,
        val reloading: Reloading? = null,
        val player: Player? = null,
    ) {
        @Serializable
        data class Following(
            val emptyState: EmptyState? = null,
        ) {
            @Serializable
            data class EmptyState(
                val title: String? = null,
                val subTitle: String? = null,
                val action: Action? = null,
            ) {
                /**
                 * Each field may be absent on its own, so a set url does not imply that text,
                 * playStoreBundleId or type is set.
                 */
                @Serializable
                data class Action(
                    val url: String? = null,
                    val text: String? = null,
                    val playStoreBundleId: String? = null,
                    val type: ActionTypeDto? = null,
                )
            }
        }

        /**
         * Null here means the input gave no value, which is not the same as false.
         */
        @Serializable
        data class Reloading(
            val reloadOnExit: Boolean? = null,
            val reloadOnForeground: Boolean? = null
        )

        @Serializable
        data class Player(
            val followableCategoryIcons: FollowableCategoryIcons? = null
        ) {
            @Serializable
            data class FollowableCategoryIcons(
                val unfollowed: String? = null,
                val followed: String? = null
            )
        }
    }

    /**
     * Light declares no Following of its own, so its following field resolves to
     * SettingsTheme.Following, whose EmptyState holds only an icon.
     */
    @Serializable
    data class Light(
        val following: Following? = null,
        val categoryScreen: CategoryScreen? = null
    ) {
        @Serializable
        data class CategoryScreen(
            val followIcons: FollowIcons? = null
        ) {
            @Serializable
            data class FollowIcons(
                val unfollowed: String? = null,
                val followed: String? = null
            )
        }
    }

    /**
     * Matches Light field for field but is a separate type, so a shape change to one mode must be
     * repeated in the other to keep them alike.
     */
    @Serializable
    data class Dark(
        val following: Following? = null,
        val categoryScreen: CategoryScreen? = null
    ) {
        @Serializable
        data class CategoryScreen(
            val followIcons: FollowIcons? = null
        ) {
            @Serializable
            data class FollowIcons(
                val unfollowed: String? = null,
                val followed: String? = null
            )
        }
    }

    /**
     * Shared by Light and Dark, and unrelated to Behavior.Following despite the same simple name.
     */
    @Serializable
    data class Following(
        val emptyState: EmptyState? = null,
    ) {
        @Serializable
        data class EmptyState(
            val icon: String? = null
        )
    }

}
