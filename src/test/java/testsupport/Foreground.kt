package testsupport

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallavel.alliance.sys.user.UserProvider

/** The app in the foreground, as the process lifecycle reports it: nothing starts it under Robolectric, and Storyteller.initialize waits for it. */
fun foreground() {
    (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
}

/**
 * The process lifecycle as a test finds it, never started: it outlives a test, and later ones must not find the app
 * started (nor created: the app's own observers would then run its start). The started app fetched the user's tags
 * into the process-wide user; they go too.
 */
fun background() {
    val owner = ProcessLifecycleOwner.get()
    ProcessLifecycleOwner::class.java.getDeclaredField("registry").apply { isAccessible = true }.set(owner, LifecycleRegistry(owner))
    UserProvider.tags = emptyList()
}
