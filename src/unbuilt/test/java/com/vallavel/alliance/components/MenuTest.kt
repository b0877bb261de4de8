package com.vallavel.alliance.components

import android.net.Uri
import com.vallavel.alliance.components.menu.AllianceMenuViewModel
import com.vallavel.alliance.components.menu.MenuItem
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.configuration.Persona
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    private fun item(id: String, link: String, vararg sub: MenuTreeItem) = MenuTreeItem().apply {
        this.id = id
        displayName = id
        deepLink = link
        subMenuItems = sub.toList()
        hasSubMenu = sub.isNotEmpty()
    }

    @Test
    fun drawerMenuOpensAndClosesSubmenusAndOpensLeafLinks() {
        AppPersonaProvider.currentPersona = Persona().apply {
            lookupKey = "team"
            components = mapOf("persona_menu" to component("persona_menu"))
        }
        val menu = Menu().apply {
            menuItems = listOf(
                item("media", "", item("videos", "alliance://video_listing"), item("news", "alliance://article_listing")),
                item("team", "", item("roster", "alliance://roster")),
                item("schedule", "alliance://team_schedule"))
        }
        val vm = AllianceMenuViewModel().init(menu)
        fun rows() = vm.getLiveItems().value!!.map(MenuItem::id)

        assertEquals(listOf("media", "team", "schedule"), rows())
        vm.handleItemClick(vm.getLiveItems().value!![0])
        assertEquals(listOf("media", "videos", "news", "team", "schedule"), rows())
        // opening a sibling closes the open one
        vm.handleItemClick(vm.getLiveItems().value!!.first { it.id == "team" })
        assertEquals(listOf("media", "team", "roster", "schedule"), rows())
        vm.handleItemClick(vm.getLiveItems().value!!.first { it.id == "team" })
        assertEquals(listOf("media", "team", "schedule"), rows())

        vm.handleItemClick(vm.getLiveItems().value!!.last())
        assertEquals(Uri.parse("alliance://team_schedule"), vm.onClickDeepLink.value)
    }
}
