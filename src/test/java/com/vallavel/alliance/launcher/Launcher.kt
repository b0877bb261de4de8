/*
 * The start command: runs the app under Robolectric as a user starts it. It starts the stand-in
 * servers, launches the manifest's launcher intent (or, given -Dlink=<deep link>, opens that link
 * the way the system would, through RoutingActivity), lets the splash reach the first screen,
 * prints the activity on screen and its texts, and saves a picture of it as target/launcher.png
 * (-Dlauncher.png=<file> to choose another).
 *
 *     mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=alliance://roster]
 */
package com.vallavel.alliance.launcher

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import com.vallavel.alliance.server.StandInServers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        val runner = ScreenRunner()
        StandInServers.start().use { run(runner) }
    }

    private fun run(runner: ScreenRunner) {
        val app = runner.app
        val link = System.getProperty("link")
        val intent = if (link.isNullOrEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: throw IllegalStateException("The manifest names no launcher activity")
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        }

        val screen = runner.open(intent, quietMs = (System.getProperty("launcher.quiet") ?: "3000").toLong())
        println("Started: " + runner.started.joinToString(" -> ") { it.javaClass.simpleName })
        if (screen == null) {
            println("No screen is open.")
            return
        }
        println("On screen: " + screen.javaClass.name)
        ScreenRunner.visibleTexts(screen).forEach { println("  " + it) }

        val out = File(System.getProperty("launcher.png", "target/launcher.png"))
        out.parentFile?.mkdirs()
        save(screen.window.decorView, out)
        println("Picture: " + out.absolutePath)
    }

    private fun save(view: View, file: File) {
        if (view.width == 0 || view.height == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
