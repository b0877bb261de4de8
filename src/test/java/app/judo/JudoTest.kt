/*
 * Robolectric tests that run the Judo SDK against a local JudoServer, covering syncing, stack
 * layout, opening experience URLs in ExperienceActivity, scroll content added on demand, analytics
 * batching and push-triggered syncs. Each test gets a new server and points Judo at it once the
 * start-up sync has drained. Helpers wait for syncs, open screens with the main looper idled, and
 * read back the shown texts.
 */
package app.judo

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.judo.sdk.api.Judo
import app.judo.sdk.api.models.HStack
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.Screen
import app.judo.sdk.api.models.Spacer
import app.judo.sdk.api.models.Text
import app.judo.sdk.api.models.VStack
import app.judo.sdk.ui.ExperienceActivity
import app.judo.sdk.ui.layout.composition.TreeNode
import app.judo.sdk.ui.layout.composition.computeLayout
import app.judo.sdk.ui.views.ExperienceScrollView
import judo.JudoServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.awaitUntil
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class JudoTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A field initializer, so JUnit's new instance per test starts a new server, which tearDown
     * closes.
     */
    private val server = JudoServer().start()
    /**
     * Full URL of the welcome experience on this server, and the default screen that open shows.
     */
    private val welcome get() = "${server.domain}/welcome"

    @Before
    fun setUp() {
        // The app's start (JudoProvider) queued a sync on Judo's one thread, which reads the domain only when it
        // runs: let it finish before Judo points at this server, or it syncs from here too.
        val startSync = CountDownLatch(1)
        Judo.performSync(false) { startSync.countDown() }
        startSync.await(30, TimeUnit.SECONDS)
        Judo.initialize(app, Judo.Configuration.Builder("token-1", server.domain).build())
    }

    @After
    fun tearDown() = server.close()

    private fun sync() {
        val done = CountDownLatch(1)
        Judo.performSync { done.countDown() }
        // Fails the test if the sync callback hasn't run within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    private fun open(url: String = welcome): ExperienceActivity {
        // setup() drives the activity to resumed; idling the main looper then runs the work posted
        // while it started.
        val activity = Robolectric.buildActivity(ExperienceActivity::class.java, Judo.makeIntent(app, url)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Depth-first search that checks a view before its children and returns the first view of the
     * type.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view) else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    /**
     * Collects every TextView's text in tree order; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun syncedExperienceDecodesAndLaysOutItsStacks() {
        sync()
        // Reads what the sync stored; the !! fails the test if the experience wasn't cached.
        val experience = Judo.cachedExperience(welcome)!!
        val nodes = experience.nodesByID
        assertEquals("Welcome to Alliance", (nodes["title"] as Text).text)

        val tree = TreeNode.build(nodes["screen"] as Screen, nodes, experience.appearance)
        // Lays the screen out in a 320 by 470 viewport.
        tree.computeLayout(app, 320f, 470f)
        fun layer(id: String) = (nodes[id] as Layer).sizeAndCoordinates
        val column = layer("column")
        val title = layer("title")
        val row = layer("row")
        val badge = layer("badge")
        val bar = layer("bar")

        // The row stretches to the column's 288px content width; the spacer takes what the rectangles and
        // the two 8px gaps leave.
        assertEquals(320f, column.width)
        assertEquals(288f, row.width)
        assertEquals(288f - 40f - 60f - 16f, layer("gap").width)
        // 16 of padding plus 288 minus the 60px bar gives 244, so the bar ends flush with the
        // row's right edge.
        assertEquals(16f + 288f - 60f, bar.x)
        assertEquals(16f, badge.x)
        // Centred in the 40px row, the 20px bar sits 10px below the badge's top.
        assertEquals(10f, bar.y - badge.y)
        // The column is centred on the screen and its children follow each other 10px apart.
        assertEquals((470f - column.height) / 2f + 20f, title.y)
        assertEquals(title.y + title.height + 10f, row.y)
        // The title is centred within the 288px content, shifted right by the 16px padding.
        assertEquals((288f - title.width) / 2f + 16f, title.x)
        assertTrue(nodes["row"] is HStack && nodes["column"] is VStack && nodes["gap"] is Spacer)
    }

    @Test
    fun experienceURLOpensItsScreenAndReportsTheView() {
        sync()
        val viewed = mutableListOf<String>()
        // Records experience and screen names so the test can check that the view callback fired
        // on open.
        Judo.addScreenViewedCallback { viewed.add("${it.experience.name}/${it.screen.name}") }

        val activity = open()

        val shown = texts(activity.window.decorView)
        // The failure message shows the collected texts.
        assertTrue(shown.toString(), shown.containsAll(listOf("Welcome to Alliance", "Get your tickets")))
        assertTrue(viewed.contains("Welcome/Home"))
    }

    @Test
    fun aPathLinkOpensTheExperienceFromTheDomain() {
        // No sync first: the relative path is resolved against the configured domain and loaded on
        // demand, so the test polls until the title shows and then finds the experience cached.
        val activity = Robolectric.buildActivity(ExperienceActivity::class.java, Judo.makeIntent(app, "/welcome")).setup().get()
        assertTrue(awaitUntil { texts(activity.window.decorView).contains("Welcome to Alliance") })
        assertNotNull(Judo.cachedExperience(welcome))
    }

    @Test
    fun scrollContentBelowTheViewportIsAddedWhenScrolledTo() {
        sync()
        val activity = open("${server.domain}/schedule")
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), "Alliance vs Rovers" in shown && "Alliance vs Kings" !in shown)

        // Scrolling far past the end brings the later rows into the viewport; idling the looper
        // lets them be added.
        find(activity.window.decorView, ExperienceScrollView::class.java)!!.scrollTo(0, 10_000)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(texts(activity.window.decorView).contains("Alliance vs Kings"))
    }

    /** A stand-in serving the welcome experience under [name], and [others] as given. */
    private fun serverWith(name: String, vararg others: Pair<String, String>): JudoServer {
        // Each call uses its own temporary directory: the welcome JSON is copied under the given
        // name, and each extra pair is written as raw JSON.
        val dir = Files.createTempDirectory("judo").toFile()
        File("stubs/server/data/judo/welcome.json").copyTo(File(dir, "$name.json"))
        others.forEach { (other, json) -> File(dir, "$other.json").writeText(json) }
        return JudoServer(dir).start()
    }

    @Test
    fun anExperienceThatDoesNotDecodeLeavesTheOthersSynced() {
        // use closes the second server even if an assertion fails; the experience {} doesn't
        // decode, yet the sync still caches later.
        serverWith("later", "broken" to "{}").use { other ->
            Judo.initialize(app, Judo.Configuration.Builder("token-1", other.domain).build())
            sync()
            assertNotNull(Judo.cachedExperience("${other.domain}/later"))
        }
    }

    @Test
    fun screenRecreatedWhileItsExperienceLoadsShowsIt() {
        serverWith("recreated").use { other ->
            // Holds the screens' loads until both the first screen and the one that replaces it have asked.
            val loader = ExperienceActivity::class.java.getDeclaredField("loader").apply { isAccessible = true }.get(null) as ExecutorService
            val gate = CountDownLatch(1)
            loader.execute { gate.await(10, TimeUnit.SECONDS) }
            val controller = Robolectric.buildActivity(ExperienceActivity::class.java, Judo.makeIntent(app, "${other.domain}/recreated")).setup()
            // Recreating before the gate opens leaves both the first screen's load and its
            // replacement's waiting.
            controller.recreate()
            gate.countDown()
            assertTrue(awaitUntil(10) { "Welcome to Alliance" in texts(controller.get().window.decorView) })
            // Recreated once it shows, the screen keeps showing it.
            controller.recreate()
            assertTrue(awaitUntil(10) { "Welcome to Alliance" in texts(controller.get().window.decorView) })
        }
    }

    @Test
    fun identifyThenScreenViewSendsOneBatchWithBoth() {
        sync()
        // identify runs before the screen opens, so both events are expected in the same batch.
        Judo.identify("fan-42", mutableMapOf("tier" to "gold"))
        open()

        // The !! fails the test if no batch arrives.
        val batch = server.takeBatch(10)!!
        assertTrue(batch, batch.contains("\"type\":\"identify\"") && batch.contains("\"type\":\"screen\""))
        assertTrue(batch, batch.contains("\"userID\":\"fan-42\"") && batch.contains("\"experienceName\":\"Welcome\""))
    }

    @Test
    fun onlyJudoPushMessagesTriggerASync() {
        // This map has no judo key, so it must not start a sync.
        Judo.onFirebaseRemoteMessageReceived(mapOf("other" to "hello"))
        Judo.onFirebaseRemoteMessageReceived(mapOf("judo" to "{\"action\":\"SYNC\"}"))

        // Reads requests until takeRequest returns null and drops the analytics batch posts; what
        // remains must be the sync request and then the two experience fetches.
        val paths = generateSequence { server.takeRequest(2)?.path }.filter { it != "/batch" }.toList()
        assertEquals(listOf("/sync", "/schedule", "/welcome"), paths)
    }
}
