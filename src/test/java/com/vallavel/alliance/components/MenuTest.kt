/*
 * Tests the drawer menu at two levels. AllianceMenuViewModel opens and closes submenus of a tree
 * built in memory and emits a leaf's link. A running roster screen, driven through ScreenRunner
 * with StandInServers, opens a screen from a drawer row tap and adds a toolbar item. Every test
 * ends with background() in stop.
 */
package com.vallavel.alliance.components

import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.vallavel.alliance.components.games.GameListingFragment
import com.vallavel.alliance.components.menu.AllianceMenuViewModel
import com.vallavel.alliance.components.menu.MenuItem
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.background

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @After
    fun stop() = background()

    /**
     * The display name equals the id, so rows can be compared by id. hasSubMenu is true only when
     * children are passed.
     */
    private fun item(id: String, link: String, vararg sub: MenuTreeItem) = MenuTreeItem().apply {
        this.id = id
        displayName = id
        deepLink = link
        subMenuItems = sub.toList()
        hasSubMenu = sub.isNotEmpty()
    }

    @Test
    fun drawerMenuOpensAndClosesSubmenusAndOpensLeafLinks() {
        // The persona is set directly, so the view model finds its persona_menu component with no
        // server running.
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
        // rows() reads the current flat list, where an open node's children come right after it.
        val vm = AllianceMenuViewModel().init(menu)
        fun rows() = vm.getLiveItems().value!!.map(MenuItem::id)

        assertEquals(listOf("media", "team", "schedule"), rows())
        // Clicking media, the first row, inserts its two children after it.
        vm.handleItemClick(vm.getLiveItems().value!![0])
        assertEquals(listOf("media", "videos", "news", "team", "schedule"), rows())
        // opening a sibling closes the open one
        vm.handleItemClick(vm.getLiveItems().value!!.first { it.id == "team" })
        assertEquals(listOf("media", "team", "roster", "schedule"), rows())
        // A second click on the open team row closes it again.
        vm.handleItemClick(vm.getLiveItems().value!!.first { it.id == "team" })
        assertEquals(listOf("media", "team", "schedule"), rows())

        // The last row is schedule, a leaf with a link, so the click publishes that link as a Uri.
        vm.handleItemClick(vm.getLiveItems().value!!.last())
        assertEquals(Uri.parse("alliance://team_schedule"), vm.onClickDeepLink.value)
    }

    @Test
    fun aTapOnADrawerRowOpensItsLink() {
        val runner = ScreenRunner()
        StandInServers.start().use {
            AppPersonaProvider.reset()
            val screen = runner.open("alliance://roster") as SinglePaneDrawerActivity
            val list = screen.mMenuRecycler
            // The drawer list is measured and laid out so its view holders exist; otherwise
            // findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            val schedule = screen.mAllianceMenuViewModel.getLiveItems().value!!.indexOfFirst { it.displayName == "Schedule" }
            // a finger down and up in the middle of the row
            val row = list.findViewHolderForAdapterPosition(schedule)!!.itemView
            val time = SystemClock.uptimeMillis()
            // Both events use the same time and the same point, so the row sees a tap with no
            // movement.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                row.dispatchTouchEvent(MotionEvent.obtain(time, time, action, row.width / 2f, row.height / 2f, 0))
            }
            // Lets the started screen come up, so current() returns the screen the tap opened.
            runner.run()

            assertTrue((runner.current() as SinglePaneDrawerActivity).mFragment is GameListingFragment)
        }
    }

    @Test
    fun aToolbarLinkWithoutAnIconIsAddedByItsTitle() {
        val runner = ScreenRunner()
        StandInServers.start().use {
            AppPersonaProvider.reset()
            val screen = runner.open("alliance://roster") as SinglePaneDrawerActivity
            // The item id "7" becomes menu id 7, which findItem looks up below.
            screen.mFragment.setOptionsMenu(listOf(item("7", "alliance://settings").apply { displayName = "My tickets" }))
            runner.run()

            assertEquals("My tickets", screen.findViewById<Toolbar>(R.id.main_toolbar).menu.findItem(7)!!.title)
        }
    }
}
