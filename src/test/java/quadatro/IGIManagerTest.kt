package quadatro

import android.os.Looper
import igotit.IGotItServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quadatro.model.IGIBidItem
import quadatro.model.IGIItem
import quadatro.model.IGIManager
import quadatro.model.IGIPagination
import quadatro.support.IGIPusherManager

@RunWith(RobolectricTestRunner::class)
class IGIManagerTest {
    private val server = IGotItServer()

    @Before
    fun setUp() {
        val manager = IGIManager.getInstance()
        manager.context = RuntimeEnvironment.getApplication()
        manager.baseUrl = server.start()
        // Open items subscribe to their channel: keep the Pusher client on this machine.
        IGIPusherManager.host = "127.0.0.1"
        IGIPusherManager.encrypted = false
        IGIPusherManager.port = 9
    }

    @After
    fun tearDown() {
        IGIPusherManager.getInstance().disconnect()
        server.stop()
    }

    private fun call(run: ((Any?, org.json.JSONObject?) -> Unit) -> Unit): Pair<Any?, org.json.JSONObject?> {
        var result: Pair<Any?, org.json.JSONObject?>? = null
        run { response, error -> result = response to error }
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun items(category: String?): List<IGIItem> {
        val (response, error) = call { cb -> IGIManager.getInstance().getItemsByFilter(null, null, category, null, null, null, "ev1", 1, 20) { r, e -> cb(r, e) } }
        assertNull(error)
        val list = response as ArrayList<Any>
        assertEquals(-1, (list[1] as IGIPagination).nextPage)
        return list[0] as List<IGIItem>
    }

    @Test
    fun eventItemsLoadAsTheirModelsAndFiltersNarrowThem() {
        val all = items(null)
        assertEquals(listOf("it1", "it2", "it3"), all.map { it.ID })
        val helmet = all[0] as IGIBidItem
        assertEquals("Starting Bid:", helmet.priceTitleString())
        assertEquals("$100.00", helmet.priceString())
        assertEquals("Sold", all[2].timeLeftAsString())

        assertEquals(listOf("it2"), items("Jerseys").map { it.ID })
    }
}
