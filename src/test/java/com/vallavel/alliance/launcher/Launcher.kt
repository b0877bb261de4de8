/*
 * The start command: runs the app under Robolectric as a user starts it. It starts every stand-in
 * server, installs the streaming engine and fused location stand-ins, launches the manifest's
 * launcher intent (or, given -Dlink=<deep link>, opens that link the way the system would, through
 * RoutingActivity), lets the splash reach the first screen, prints the activity on screen and its
 * texts, and saves a picture of it as target/launcher.png (-Dlauncher.png=<file> to choose
 * another). Several links, separated by spaces, open in turn in the one app process ("launcher"
 * stands for the launcher intent); the N-th one's picture is target/launcher-N.png.
 *
 *     mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dlink="launcher alliance://settings"]
 */
package com.vallavel.alliance.launcher

import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import brameren.StandInEngine
import com.vallavel.alliance.server.StandInServers
import location.StandInFusedLocation
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    instrumentedPackages = ["com.brameren"],
    shadows = [StandInEngine.Builder::class, StandInEngine.Express::class, StandInEngine.Channel::class, StandInEngine.Surface::class,
        StandInFusedLocation::class]
)
class Launcher {

    @Test
    fun start() {
        // The device's media player: no media host of the stand-in data can be reached, so each source plays as a
        // one-minute track.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val runner = ScreenRunner()
        StandInServers.start().use { run(runner) }
    }

    private fun run(runner: ScreenRunner) {
        val app = runner.app
        val links = System.getProperty("link").orEmpty().split(" ").filter { it.isNotEmpty() }.ifEmpty { listOf("launcher") }
        val png = System.getProperty("launcher.png", "target/launcher.png")
        links.forEachIndexed { index, link ->
            val intent = if (link == "launcher") {
                app.packageManager.getLaunchIntentForPackage(app.packageName)
                    ?: throw IllegalStateException("The manifest names no launcher activity")
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
            }
            println("Link: $link")
            val before = runner.started.size
            val screen = runner.open(intent, quietMs = (System.getProperty("launcher.quiet") ?: "3000").toLong())
            println("Started: " + runner.started.drop(before).joinToString(" -> ") { it.javaClass.simpleName })
            if (screen == null) {
                println("No screen is open.")
                return@forEachIndexed
            }
            println("On screen: " + screen.javaClass.name)
            ScreenRunner.visibleTexts(screen).forEach { println("  " + it) }
            // A dialog the screen shows is a window of its own, drawn over the screen.
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { d ->
                d.isShowing && generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === screen }
            }?.window?.decorView
            dialog?.let { println("  Dialog:"); ScreenRunner.visibleTexts(it).forEach { text -> println("    " + text) } }

            val out = File(if (links.size == 1) png else png.removeSuffix(".png") + "-${index + 1}.png")
            out.parentFile?.mkdirs()
            // A screen whose views draw through render nodes can't be drawn on Robolectric's software canvas.
            runCatching { save(screen.window.decorView, dialog, out) }
                .onSuccess { println("Picture: " + out.absolutePath) }
                .onFailure { println("Picture: none (" + it.message + ")") }
        }
    }

    private fun save(view: View, dialog: View?, file: File) {
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        if (dialog != null && dialog.width > 0) {
            canvas.translate((view.width - dialog.width) / 2f, (view.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
