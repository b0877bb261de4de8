package testsupport

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallavel.alliance.sys.user.UserProvider

/** The app in the foreground, as the process lifecycle reports it: outside a ScreenRunner nothing starts it under Robolectric, and Storyteller.initialize waits for it. */
fun foreground() {
    (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
}

/**
 * The process lifecycle as a test finds it, never started: it outlives a test, and later ones must not find the app
 * started (nor created: the app's own observers would then run its start). A ScreenRunner's start-up provider attached
 * it to that test's app, whose activities moved it: the next one attaches it to its own app. The started app fetched
 * the user's tags into the process-wide user; they go too.
 */
fun background() {
    val owner = ProcessLifecycleOwner.get()
    mapOf("registry" to LifecycleRegistry(owner), "startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)
        .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
    Class.forName("androidx.startup.AppInitializer").getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    UserProvider.tags = emptyList()
}
