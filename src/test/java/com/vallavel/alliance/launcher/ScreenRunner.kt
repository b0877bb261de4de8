/*
 * Does the host's part of starting screens under Robolectric: builds the activity an intent
 * resolves to (through the manifest), follows every activity the app starts from there, answers
 * its permission requests as a user who allows them, gives its services their binders and start
 * commands, and lets the main looper and the app's background threads run in step with real time,
 * until the screen stays put. The launcher and the screen tests share it.
 */
package com.vallavel.alliance.launcher

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.media.MediaBrowserServiceCompat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class ScreenRunner {

    val app: Application = RuntimeEnvironment.getApplication()

    /** Every activity built so far, in order. */
    val started = mutableListOf<Activity>()

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The app's services by class name, and the start commands already given to them. */
    private val services = mutableMapOf<String, Service>()
    private val serviceStarts = mutableListOf<Intent>()

    init {
        // What the system does at process start: create the content providers the manifest names,
        // as it declares them (a file provider must grant URI permissions).
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // The services the manifest names: binding one connects to the service's own binder.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services?.forEach {
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(it.name) as Class<Service>).create().get()
            services[it.name] = service
            val name = ComponentName(app, it.name)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(name), name, service.onBind(Intent()))
            // A media browser binds with its service action and gets the browser's binder.
            if (service is MediaBrowserServiceCompat) {
                val browse = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name)
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(browse, name, service.onBind(browse))
            }
        }
    }

    /**
     * Starts [intent] and follows the activities it leads to. Returns the activity on screen once
     * nothing new has started for [quietMs] (or [timeoutMs] passed): the last one not finishing.
     */
    fun open(intent: Intent, quietMs: Long = 1500, timeoutMs: Long = 30000): Activity? {
        launch(intent)
        run(quietMs, timeoutMs)
        return current()
    }

    /** Opens [url] as a link the system hands to this app. */
    fun open(url: String): Activity? = open(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName))

    /** Lets [ms] of real and looper time pass, following the activities started meanwhile. */
    fun run(quietMs: Long = 1500, timeoutMs: Long = 30000) {
        val end = System.currentTimeMillis() + timeoutMs
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            Thread.sleep(STEP_MS)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            startServices()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                launch(next)
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince > quietMs) {
                return
            }
        }
    }

    /** The activity on screen: the last started one that is not finishing. */
    fun current(): Activity? = started.lastOrNull { !it.isFinishing && !it.isDestroyed }

    /** Gives each service of the app the start commands sent to it since the last step. */
    private fun startServices() {
        shadowOf(app).allStartedServices.filter { started -> serviceStarts.none { it === started } }.forEach {
            serviceStarts.add(it)
            services[it.component?.className]?.onStartCommand(it, 0, serviceStarts.size)
        }
    }

    /** What the system's permission dialog does when the user allows: grants them and returns the result. */
    private fun allow(request: Intent) {
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        val activity = started.last { shadowOf(it).lastRequestedPermission?.requestedPermissions?.contentEquals(names) == true }
        shadowOf(app).grantPermissions(*names)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
    }

    private fun launch(intent: Intent) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return allow(intent)
        val target = intent.component?.className
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: throw IllegalStateException("No activity of this app handles $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(target) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        started.add(controller.get())
    }

    companion object {
        private const val STEP_MS = 50L

        /** The texts the user sees on [activity], in layout order. */
        fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

        /** The texts the user sees in [root], in layout order (a Compose view's from its semantics). */
        @OptIn(ExperimentalComposeUiApi::class)
        fun visibleTexts(root: View): List<String> {
            val texts = mutableListOf<String>()
            fun walk(view: View) {
                if (!view.isShown) return
                if (view is TextView && !view.text.isNullOrBlank()) texts.add(view.text.toString())
                if (view is ViewRootForTest) {
                    // What a frame's draw does on a device (Robolectric draws none): lay out what was composed.
                    view.measureAndLayoutForTest()
                    view.semanticsOwner.getAllSemanticsNodes(true).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.mapTo(texts) { it.text }
                }
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(root)
            return texts
        }
    }
}
