/*
 * Builds a nested navigation menu for the current persona and exposes the visible rows through
 * LiveData. init turns the configured Menu tree into MenuItem objects recursively, hands them to
 * AllianceMenu and publishes its adapterItems. Taps on items with a submenu let AllianceMenu
 * change what is shown, and the new rows are published again; taps on leaf items emit a parsed
 * deep link instead. The footer image and link URLs come from the persona's "persona_menu"
 * component. They are read in the same persona callback, so they stay null until that callback
 * runs.
 */
package com.vallavel.alliance.components.menu

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.ColorInt
import androidx.lifecycle.MutableLiveData

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.viewmodel.ConfigViewModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.safeLaunchIntent

class AllianceMenuViewModel : ConfigViewModel() {

    var footerDeeplinkUrl: String? = null
    var footerImageUrl: String? = null
    private var mPersonaMenuComponent: Component? = null

    private val liveMenuItems: MutableLiveData<List<MenuItem>> = MutableLiveData()

    private val allianceMenu: AllianceMenu = AllianceMenu()

    /**
     * Icons are shown only when the app has a single persona; this is evaluated once, when the
     * view model is constructed.
     */
    private val shouldShowIcons = !AppPersonaProvider.hasMultiplePersonas()

    var isDark = false

    /**
     * Resolved once at construction from the current persona's menu component, falling back to the
     * PrimaryMenuText color resource.
     */
    @ColorInt
    val textColor = ColorProvider
        .getSafeComponentColor(
            CoreModule.appContext,
            AppPersonaProvider.currentPersona.component("persona_menu"),
            "list_text_color",
            R.color.PrimaryMenuText
        )

    /**
     * Returns this for chaining; the footer fields and live items are set only when the persona
     * callback runs.
     */
    fun init(menu: Menu): AllianceMenuViewModel {

        AppPersonaProvider.getCurrentPersona { persona ->
            mPersonaMenuComponent = persona.component("persona_menu")
            val accountCenterComponent = persona.component("persona_menu")

            footerImageUrl = mPersonaMenuComponent?.getStringConfigurationOrNull("footer_image_url")
            footerDeeplinkUrl =
                getFooterDeeplinkUrl(mPersonaMenuComponent, accountCenterComponent)

            allianceMenu.items = menu.menuItems.map { buildMenu(it) }
            liveMenuItems.value = allianceMenu.adapterItems
        }

        return this
    }

    fun getLiveItems(): MutableLiveData<List<MenuItem>> {
        return liveMenuItems
    }

    private fun getFooterDeeplinkUrl(
        menuComponent: Component?,
        accountCenterComponent: Component?
    ): String? {
        // A persona-specific footer_deep_link wins; footer_deep_link_default is used only when the
        // first is absent or the menu component is null.
        return menuComponent?.getStringConfigurationOrNull("footer_deep_link")
            ?: accountCenterComponent?.getStringConfigurationOrNull("footer_deep_link_default")
    }

    /**
     * Top-level items get group id "-1" and depth 0; each child receives its parent's id and the
     * built item's depth plus one, so a third-level item ends at depth 2.
     */
    private fun buildMenu(menuItem: MenuTreeItem, gId: String = "-1", depth: Int = 0): MenuItem {
        val item = MenuItem.fromMenuTreeItem(gId, menuItem, shouldShowIcons, depth)
        item.submenu = menuItem.subMenuItems.map { buildMenu(it, menuItem.id, item.depth + 1) }.toMutableList()
        return item
    }

    /**
     * Values that are not MenuItem are ignored.
     */
    override fun handleItemClick(item: Any) {
        if (item is MenuItem) {
            if (item.hasSubmenu()) {
                allianceMenu.onItemPressed(item)
                liveMenuItems.value = allianceMenu.adapterItems
            } else {
                onClickDeepLink.value = UriProvider.parseUri(item.link)
            }
        }
    }

    fun onFooterDeepLinkClick(context: Context) {
        // Nothing happens when no footer link was configured; otherwise the current user is passed
        // in the parse map along with the URL.
        footerDeeplinkUrl?.let {
            val uri: Uri = UriProvider
                .parseUri(it, mutableMapOf("user" to UserProvider.user))

            val launchIntent = Intent(Intent.ACTION_VIEW, uri)

            context.safeLaunchIntent(launchIntent)
        }
    }

    /**
     * Falls back to an empty list before the persona callback has published any items.
     */
    override fun getItemList(): List<MenuItem> {
        return liveMenuItems.value ?: emptyList()
    }
}
