/*
 * Builds toolbar action items from configured menu tree entries and a fixed photo share item, and
 * routes their taps either to a share handler or to a view intent. createToolbarMenu walks the
 * configured list and hands each id not yet in the menu to createToolbarMenuItem. That method
 * picks an animated action view, a large action view, or a plain tinted drawable icon. Plain items
 * and the share item both end in handleItemClick, which parses the deep link and checks its host.
 * Without a context, items are still added with a title and label, but they get no icon, action
 * view, show-as-action flag or click listener.
 */
package com.vallavel.alliance.ui.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.ShareHelper
import com.vallavel.alliance.ui.views.menu.LargeAnimatedMenuItem
import com.vallavel.alliance.ui.views.menu.LargeMenuItem

object MenuHelper {
    private const val SHARE_ITEM = "share"

    fun createToolbarMenu(context: Context?, menu: Menu, menuItems: List<MenuTreeItem>?) {
        // The list is walked in reverse, and ids already in the menu are skipped. If two entries
        // share an id, only the later one in list order is added, and calling this again with the
        // same list adds nothing.
        menuItems?.reversed()?.forEach { item ->
            if (menu.findItem(item.id.toInt()) == null) {
                createToolbarMenuItem(context, menu, item)
            }
        }
    }

    fun createPhotoDetailShareMenuItem(context: Context?, menu: Menu) {
        // No findItem check is made here, so each call adds another share item to the menu.
        val menuItem = menu.add(0, "573".toInt(), 0, LanguageProvider.getString(SHARE_ITEM))
        // MenuItem.setContentDescription exists only from API 26, so older devices keep just the
        // title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menuItem.contentDescription = ContentDescriptionHelper.getTraitedLabel(SHARE_ITEM, ContentDescriptionHelper.ADATrait.BUTTON)
        }

        if (context != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // getIdentifier returns 0 when the app package has no drawable named share, and the
            // item then keeps no icon of its own.
            val shareIcon: Int = context.resources.getIdentifier(SHARE_ITEM, "drawable", context.packageName)
            if (shareIcon != 0) {
                menuItem.setIcon(shareIcon)
            }

            // The tint is applied after the icon is set, because tintMenuIcon wraps whatever icon
            // the item holds at that moment.
            tintMenuIcon(context, menuItem, ColorProvider.getColor("style_config.top_bar_icon_tint"))

            menuItem.setOnMenuItemClickListener {
                // The link's host, photo_share, contains share, so handleItemClick passes it to
                // ShareHelper rather than launching a view intent. The braced placeholders are
                // passed along unchanged.
                handleItemClick(context, "alliance-new-sandbox://photo_share?content_type=photo&analytics_title={Photo.analytics_title}&analytics_id={Photo.analytics_id}&share_url={Photo.imageUrl}&image_url={Photo.imageUrl}&click_tracking_name=Share")
                // Returning true marks the click as consumed.
                true
            }
        }
    }

    private fun createToolbarMenuItem(context: Context?, menu: Menu, item: MenuTreeItem) {
        val menuItem = menu.add(0, item.id.toInt(), item.position, item.displayName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            menuItem.contentDescription = ContentDescriptionHelper.getTraitedLabel(item.displayName, ContentDescriptionHelper.ADATrait.BUTTON)
        }

        if (context != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // The animated flag is checked before iconIsLarge, and null counts as false for both.
            // The action-view branches take the deep link themselves and get no listener or tint
            // here.
            if (item.imageIsAnimated == true) {
                val largeMenuItem = LargeAnimatedMenuItem(context)
                largeMenuItem.setIdentifier(item.iconIdentifier)
                largeMenuItem.setDeepLink(item.deepLink)
                largeMenuItem.contentDescription = ContentDescriptionHelper.getTraitedLabel(item.displayName, ContentDescriptionHelper.ADATrait.BUTTON)
                menuItem.setActionView(largeMenuItem)
            } else if (item.iconIsLarge == true) {
                val largeMenuItem = LargeMenuItem(context)
                largeMenuItem.setIdentifier(item.iconIdentifier)
                largeMenuItem.setDeepLink(item.deepLink)
                largeMenuItem.contentDescription = ContentDescriptionHelper.getTraitedLabel(item.displayName, ContentDescriptionHelper.ADATrait.BUTTON)
                menuItem.setActionView(largeMenuItem)
            } else {
                // An iconIdentifier that resolves to no drawable gives 0, which leaves the item
                // without an icon.
                val iconIdentifier: Int = context.resources.getIdentifier(item.iconIdentifier, "drawable", context.packageName)
                if (iconIdentifier != 0) {
                    menuItem.setIcon(iconIdentifier)
                }

                tintMenuIcon(context, menuItem, ColorProvider.getColor("style_config.top_bar_icon_tint"))

                menuItem.setOnMenuItemClickListener {
                    handleItemClick(context, item)
                    true
                }
            }
        }
    }

    private fun tintMenuIcon(
        context: Context,
        item: MenuItem,
        @ColorInt color: Int
    ) {
        // DrawableCompat.wrap lets the tint apply on every API level. The wrapped drawable must be
        // set back on the item for the tint to show.
        val drawable = DrawableCompat.wrap(item.icon ?: return)
        DrawableCompat.setTint(drawable, color)
        item.setIcon(drawable)
    }

    private fun handleItemClick(context: Context, item: MenuTreeItem) {
        handleItemClick(context, item.deepLink)
    }

    private fun handleItemClick(context: Context, uri: String?) {
        // A null or empty link does nothing.
        if (!uri.isNullOrEmpty()) {
            val parsedUri = Uri.parse(uri)
            // Share deep links are handled in-app; everything else is launched as a view intent.
            if (parsedUri.host?.contains(SHARE_ITEM, true) == true) {
                ShareHelper.handleShareItem(context, parsedUri)
            } else {
                PackageUtils.safeLaunchIntent(
                    context,
                    Intent(Intent.ACTION_VIEW, parsedUri)
                )
            }
        }
    }
}
