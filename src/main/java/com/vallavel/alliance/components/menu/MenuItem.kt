package com.vallavel.alliance.components.menu

import android.graphics.Color
import androidx.annotation.ColorInt
import com.vallavel.alliance.data.models.configuration.MenuTreeItem

/**
 * One row of the drawer menu. Top-level rows have group id "-1"; rows of a submenu carry their
 * parent's id and are shown only while the parent's submenu is open.
 */
class MenuItem(
    val groupId: String,
    val id: String,
    val displayName: String,
    val link: String,
    val iconIdentifier: String,
    val shouldShowIcon: Boolean,
    val depth: Int
) {
    var submenu: MutableList<MenuItem> = mutableListOf()
    var isSubmenuOpened: Boolean = false

    fun hasSubmenu(): Boolean = submenu.isNotEmpty()

    fun isInGroup(): Boolean = groupId != "-1"

    /**
     * Submenu rows are shaded a little darker than the top-level rows.
     */
    @ColorInt
    fun getBackgroundColor(): Int = if (isInGroup()) Color.argb(0x22, 0, 0, 0) else Color.TRANSPARENT

    fun getAccessibilityText(): String = when {
        !hasSubmenu() -> displayName
        isSubmenuOpened -> "$displayName, expanded"
        else -> "$displayName, collapsed"
    }

    companion object {
        @JvmStatic
        fun fromMenuTreeItem(groupId: String, item: MenuTreeItem, shouldShowIcon: Boolean, depth: Int): MenuItem =
            MenuItem(groupId, item.id, item.displayName, item.deepLink, item.iconIdentifier,
                shouldShowIcon && item.iconIdentifier.isNotEmpty(), depth)
    }
}
