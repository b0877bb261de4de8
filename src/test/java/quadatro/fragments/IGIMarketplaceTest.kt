/*
 * Drives IGIMainActivity and its fragments against an IGotItServer for HTTP and a PusherServer for
 * realtime channels. It covers event and item lists, filtering and sorting, paging, bids and
 * purchases, error dialogs, and restoration after recreation. setUp points IGIPusherManager and
 * the shared IGIManager at these servers, initialises the manager in sandbox mode and logs in;
 * tearDown disconnects and clears the manager's baseUrl and currentUser, because that instance
 * outlives the test. Results arrive asynchronously, so each test waits through until and checks
 * what the app sent through server.requests and pusher.isSubscribed.
 */
package quadatro.fragments

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.igotitinc.igilibraryv2.R
import igotit.IGotItServer
import igotit.PusherServer
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quadatro.activities.IGIMainActivity
import quadatro.model.IGIBidItem
import quadatro.model.IGIManager
import quadatro.support.IGIPusherManager
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class IGIMarketplaceTest {
    private val pusher = PusherServer()
    /**
     * The HTTP server is built around the same PusherServer that the app's IGIPusherManager
     * connects to.
     */
    private val server = IGotItServer(pusher)
    /**
     * getInstance returns a shared manager, so its baseUrl and currentUser are reset in tearDown
     * for the next test.
     */
    private val manager = IGIManager.getInstance()

    @Before
    fun setUp() {
        // Picasso takes its context from its content provider, which the item cards need installed.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        // Any connection left from an earlier test is dropped before the host and port change.
        IGIPusherManager.getInstance().disconnect()
        IGIPusherManager.host = "127.0.0.1"
        // begin() starts the PusherServer and returns the port it listens on.
        IGIPusherManager.port = pusher.begin()
        IGIPusherManager.encrypted = false
        // start() returns the base URL, which tests also use to build expected page addresses such
        // as baseUrl + "settings".
        manager.baseUrl = server.start()
        var ready = false
        // The login runs inside initialize's callback, so it starts only after initialisation;
        // both callbacks ignore their arguments, so setUp waits for the calls to finish, not for
        // them to succeed.
        manager.initialize("key", IGIManager.MODE_SANDBOX, "team", RuntimeEnvironment.getApplication()) { _, _ ->
            manager.loginWithTickerMaster("42", null) { _, _ -> ready = true }
        }
        until { ready }
    }

    @After
    fun tearDown() {
        IGIPusherManager.getInstance().disconnect()
        pusher.end()
        server.stop()
        manager.baseUrl = null
        manager.currentUser = null
    }

    private fun until(condition: () -> Boolean) {
        // check throws IllegalStateException with "timed out" when awaitUntil gives false, which
        // fails the test at the wait that stalled.
        check(awaitUntil(check = condition)) { "timed out" }
    }

    /**
     * Each pair becomes a String extra on an explicit IGIMainActivity intent; with no pairs, the
     * activity opens on its default screen.
     */
    private fun open(vararg extras: Pair<String, String>): IGIMainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), IGIMainActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(IGIMainActivity::class.java, intent).setup().get()
    }

    /**
     * The fragment currently in the flFragment container; the !! fails if the container is empty.
     */
    private fun IGIMainActivity.top() = supportFragmentManager.findFragmentById(R.id.flFragment)!!

    private fun IGIMainActivity.text(id: Int) = top().requireView().findViewById<TextView>(id).text.toString()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.pick(label: String) {
        val list = listView!!
        // Clicks the row whose adapter item's text equals label; first throws
        // NoSuchElementException if no row matches, and the !! above fails if the dialog has no
        // list.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }, 0)
    }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun explore(activity: IGIMainActivity) = activity.top() as IGIItemsExploreFragment

    @Test
    fun collectionsListEventsThatOpenTheirItemsAndTheOtherTabsOpenTheirScreens() {
        val activity = open()
        val events = activity.top().requireView().findViewById<ListView>(R.id.events_list_view)
        // The collections screen must list exactly one event before it is clicked.
        until { events.adapter.count == 1 }
        events.performItemClick(null, 0, 0)
        until { activity.top() is IGIItemsExploreFragment && explore(activity).items.size == 7 }
        // Opening the event puts its name in the action bar title.
        assertEquals("Home Opener", activity.supportActionBar!!.title)

        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        tabs.selectedItemId = R.id.navigation_current
        // The "current" tab shows IGIMyItemsFragment, and the wait ends once its list holds one
        // item.
        until { (activity.top() as? IGIMyItemsFragment)?.view?.findViewById<RecyclerView>(R.id.my_recycler_view)?.adapter?.itemCount == 1 }
        for ((tab, page) in listOf(R.id.navigation_settings to "settings", R.id.navigation_more to "more")) {
            tabs.selectedItemId = tab
            // The title is compared ignoring case, and a screen that is not yet an
            // IGIWebViewFragment gives null, which never equals the page name.
            until { (activity.top() as? IGIWebViewFragment)?.title.equals(page, ignoreCase = true) }
            val web = activity.top().requireView().findViewById<WebView>(R.id.web_view)
            // Each tab loads its page name under the base URL, for example baseUrl + "more".
            assertEquals(manager.baseUrl + page, shadowOf(web).lastLoadedUrl)
        }
        // The action bar title follows the last tab opened.
        assertEquals("More", activity.supportActionBar!!.title)
    }

    @Test
    fun accountHistoryPagesOnScrollOnceHoweverOftenItIsRefreshed() {
        val activity = open()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_history
        val list = { activity.top().requireView().findViewById<RecyclerView>(R.id.my_recycler_view) }
        // The first history page holds 20 entries.
        until { activity.top() is IGIMyItemsFragment && list().adapter!!.itemCount == 20 }
        // Lets delayed main-looper work run for two seconds before the refreshes start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val refresh = activity.top().requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        // SwipeRefreshLayout keeps its listener in a private field, which is read by reflection so
        // that onRefresh can be called as a swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        for (times in 2..3) {
            listener.onRefresh()
            // The first load counts as one users/items request, so refreshing twice must bring the
            // count to 2 and then 3, with the spinner stopped each time.
            until { server.requests.count { it.path.endsWith("users/items") } == times && !refresh.isRefreshing }
        }

        // Scrolling far past the end loads the next page, which takes the list from 20 to 21
        // entries.
        list().scrollBy(0, 100000)
        until { list().adapter!!.itemCount == 21 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Splitting on '&' compares whole parameters, so page=20 would not match; exactly one
        // page=2 request proves the refreshes did not cause extra page loads.
        assertEquals(1, server.requests.count { it.query?.split('&')?.contains("page=2") == true })
        list().scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        val first = list().findViewHolderForAdapterPosition(0)!!.itemView
        // After the refreshes and the paging, the first row still shows the PAYMENT FAILED type.
        assertEquals("PAYMENT FAILED", first.findViewById<TextView>(R.id.item_type_text_view).text.toString())

        // The system recreates the screen, as on a rotation, and restores the account history.
        val screen = Robolectric.buildActivity(IGIMainActivity::class.java, activity.intent).setup()
        screen.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_history
        until { screen.get().top() is IGIMyItemsFragment }
        // recreate() saves and restores instance state, so the IGIMyItemsFragment found afterwards
        // comes from the restore, not from a new tab selection.
        screen.recreate()
        assertTrue(screen.get().supportFragmentManager.fragments.any { it is IGIMyItemsFragment })
    }

    @Test
    fun eventItemsNarrowBySortByAndGrowByTheirChannel() {
        // These extras open event ev1 directly, along with the name of its realtime channel.
        val activity = open(IGIManager.PAYLOAD_TYPE to "event", "event_id" to "ev1", "channel_name" to "ev1_channel", "event_name" to "Home Opener")
        // The wait also covers igiItemFilter, since the filter dialog is used below.
        until { activity.top() is IGIItemsExploreFragment && explore(activity).items.size == 7 && explore(activity).igiItemFilter != null }
        val adapters = (explore(activity).mRecyclerView.adapter as ConcatAdapter).adapters
        // The explore list is a ConcatAdapter; its first and third sub-adapters must each show one
        // entry.
        until { adapters[0].itemCount == 1 && adapters[2].itemCount == 1 }

        explore(activity).filterTv.performClick()
        dialog().pick("Category (All)")
        // The first pick opens the category choice, and the second narrows the list to it2.
        dialog().pick("Jerseys")
        until { explore(activity).items.map { it.ID } == listOf("it2") }

        explore(activity).filterTv.performClick()
        dialog().pick("Remove Filters")
        until { explore(activity).items.size == 7 }
        explore(activity).sortTv.performClick()
        dialog().pick("Price: High to Low")
        // Sorting by price, highest first, orders all seven items this way.
        until { explore(activity).items.map { it.ID } == listOf("it1", "it2", "it6", "it3", "it7", "it4", "it5") }

        until { pusher.isSubscribed("ev1_channel") }
        // Round-tripping through toString copies the seventh ev1 item from server.data, so giving
        // it the id it8 leaves the server's data unchanged.
        val added = JSONObject(server.data.getJSONObject("items").getJSONArray("ev1").getJSONObject(6).toString()).put("id", "it8")
        pusher.trigger("ev1_channel", "ev1_channel_item_added", JSONObject().put("data", JSONObject().put("item", added)))
        // The item_added event on the event channel grows the list from 7 to 8.
        until { explore(activity).items.size == 8 }
    }

    @Test
    fun aReloadedListKeepsItsItemsChannelsAndLeavesThoseOfItemsItDrops() {
        val activity = open(IGIManager.PAYLOAD_TYPE to "event", "event_id" to "ev1", "channel_name" to "ev1_channel", "event_name" to "Home Opener")
        until { activity.top() is IGIItemsExploreFragment && explore(activity).items.size == 7 && explore(activity).igiItemFilter != null }
        // Each item has its own channel, named after its id.
        until { pusher.isSubscribed("it1_channel") }

        explore(activity).sortTv.performClick()
        dialog().pick("Price: High to Low")
        until { explore(activity).items.map { it.ID } == listOf("it1", "it2", "it6", "it3", "it7", "it4", "it5") }
        // A bid_placed event on it1's channel carries the new bid of 120.
        pusher.trigger("it1_channel", "it1_channel_bid_placed", JSONObject().put("data", JSONObject()
            .put("bid", JSONObject().put("id", "b1").put("price", 120)).put("item_status", "open")))
        // The price arrives as the Int 120 and is read as the Double 120.0.
        until { (explore(activity).items.first { it.ID == "it1" } as IGIBidItem).currentBid.price == 120.0 }

        explore(activity).filterTv.performClick()
        dialog().pick("Category (All)")
        dialog().pick("Jerseys")
        until { explore(activity).items.map { it.ID } == listOf("it2") }
        // The filter drops it1, and the app leaves it1_channel, which the wait confirms.
        until { !pusher.isSubscribed("it1_channel") }
    }

    @Test
    fun aBidIsSentAndTheNewHighBidArrivesOverTheItemsChannel() {
        val activity = open(IGIManager.PAYLOAD_TYPE to "item", "item_id" to "it1")
        // An item payload opens its detail screen, where the first bid offered is the $100.00
        // starting bid.
        until { activity.top() is IGIBaseDetailViewFragment && activity.text(R.id.action_button) == "Bid $100.00" }
        assertEquals("Starting Bid:", activity.text(R.id.price_title_text_view))
        until { pusher.isSubscribed("it1_channel") }

        activity.top().requireView().findViewById<TextView>(R.id.action_button).performClick()
        // After the $100.00 bid, the button offers the next bid, $110.00, and the title switches
        // from Starting Bid to Current Bid.
        until { activity.text(R.id.action_button) == "Bid $110.00" }
        assertEquals("Current Bid:", activity.text(R.id.price_title_text_view))
        assertEquals("$100.00", activity.text(R.id.price_text_view))
        // The body of the last bids request carries the price 100; the 0.0 delta demands an exact
        // match.
        assertEquals(100.0, JSONObject(server.requests.last { it.path.endsWith("bids") }.body).getDouble("price"), 0.0)
    }

    @Test
    fun anItemThatCannotBeReadShowsItsError() {
        open(IGIManager.PAYLOAD_TYPE to "item", "item_id" to "it9")
        // Reading it9 fails, and the error is shown as the message of an AlertDialog.
        until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.message() == "No such item" }
    }

    @Test
    fun buyingIsUnpaidWhileRaffleEntryRedemptionAndRoundsAreRecordedAndClosedItemsOfferNothing() {
        // Opens an item, waits until its action button shows the expected label, and taps it.
        fun act(itemId: String, button: String): IGIMainActivity {
            val activity = open(IGIManager.PAYLOAD_TYPE to "item", "item_id" to itemId)
            until { activity.top() is IGIBaseDetailViewFragment && activity.text(R.id.action_button) == button }
            activity.top().requireView().findViewById<TextView>(R.id.action_button).performClick()
            return activity
        }
        act("it7", "Buy $25.00")
        // Tapping Buy ends in a Payment required dialog rather than a purchase.
        until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.message() == "Payment required" }

        val raffle = act("it4", "Enter Raffle")
        // Entering the raffle updates the info text so that it ends with the entry count.
        until { raffle.text(R.id.info_text_view).endsWith("Entries: 6") }
        act("it5", "Redeem")
        until { (ShadowDialog.getLatestDialog() as? AlertDialog)?.message() == "IT5-U-42" }
        val auction = act("it6", "Join Round $60.00")
        // After joining the round, the action button is anything but VISIBLE.
        until { auction.top().requireView().findViewById<TextView>(R.id.action_button).visibility != android.view.View.VISIBLE }

        val closed = open(IGIManager.PAYLOAD_TYPE to "item", "item_id" to "it3")
        until { closed.text(R.id.title_text_view) == "Match Ball" }
        // The closed item shows its title but keeps its action button GONE.
        assertEquals(android.view.View.GONE, closed.top().requireView().findViewById<TextView>(R.id.action_button).visibility)
    }

    @Test
    fun aGiftAdOpensItsDetailAndARaffleLeavesItsChannel() {
        val activity = open(IGIManager.PAYLOAD_TYPE to "event", "event_id" to "ev1")
        val explore = explore(activity)
        val recycler = { explore.mRecyclerView }
        // This event is opened without a channel name; the third sub-adapter must hold its one
        // entry before the end of the list is reached.
        until { explore.items.size == 7 && (recycler().adapter as ConcatAdapter).adapters[2].itemCount == 1 }
        recycler().scrollToPosition(recycler().adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The last position of the combined list is the gift ad, and clicking it opens the Free
        // Poster detail.
        recycler().findViewHolderForAdapterPosition(recycler().adapter!!.itemCount - 1)!!.itemView.performClick()
        until { activity.top() is IGIBaseDetailViewFragment && activity.text(R.id.title_text_view) == "Free Poster" }

        val raffle = explore.items.first { it.ID == "it4" }
        until { pusher.isSubscribed("it4_channel") }
        // Calling unsubscribeFromChannel on the raffle item itself makes the app leave
        // it4_channel.
        raffle.unsubscribeFromChannel()
        until { !pusher.isSubscribed("it4_channel") }
    }

    @Test
    fun aRecreatedItemDetailIsRestoredOnceOverItsTab() {
        val intent = Intent(RuntimeEnvironment.getApplication(), IGIMainActivity::class.java)
            .putExtra(IGIManager.PAYLOAD_TYPE, "item").putExtra("item_id", "it1")
        val controller = Robolectric.buildActivity(IGIMainActivity::class.java, intent).setup()
        until { controller.get().top() is IGIBaseDetailViewFragment && controller.get().text(R.id.action_button) == "Bid $100.00" }
        val activity = controller.recreate().get()
        until { activity.top() is IGIBaseDetailViewFragment && activity.text(R.id.action_button) == "Bid $100.00" }
        // A back stack of one entry shows that the restored detail screen was not added a second
        // time.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }
}
