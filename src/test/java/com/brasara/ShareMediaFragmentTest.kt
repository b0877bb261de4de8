/*
 * Checks, under Robolectric, that tapping the share button of a ShareMediaFragment starts a system
 * chooser that wraps the fragment's send intent. The test clears the HolomojiSDK singleton and
 * writes a photo into the activity's cache. It registers one resolver for the send intent and
 * passes the intent, path and title resource in the fragment's arguments. It then attaches the
 * fragment, runs the main looper, clicks and inspects the next started activity.
 */
package com.brasara

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.brasara.fragments.ShareMediaFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareMediaFragmentTest {
    @Test
    fun shareOpensTheChooserWithTheCapturedMedia() {
        // A new process: no host analytics handler yet (its share event needs an active moment).
        HolomojiSDK::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The capture's bytes are copied from a placeholder image under stubs/, a path resolved
        // against the test's working directory.
        val photo = File(activity.cacheDir, "capture.jpeg").apply { writeBytes(File("stubs/server/data/brasara/assets/placeholder.png").readBytes()) }
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
        }
        // Gives the shadow package manager one activity that answers the send intent, for any code
        // that resolves it before sharing.
        shadowOf(activity.packageManager).addResolveInfoForIntent(send, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "share.target"; name = "share.target.Share" }
        })
        val fragment = ShareMediaFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ARG_SHARE_INTENT", send)
                putString("ARG_MEDIA_PATH", photo.absolutePath)
                putInt("ARG_SHARE_TITLE_ID", R.string.share_photo)
            }
        }
        // commitNow attaches the fragment synchronously, and idling the main looper runs any work
        // it posted, so its view and share button exist before the click.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        fragment.requireView().findViewById<android.view.View>(R.id.share_button).performClick()

        // nextStartedActivity pops the first recorded intent; it must be the chooser, with the
        // original send intent under EXTRA_INTENT and the title resolved from the string resource.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals(Uri.fromFile(photo), shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(activity.getString(R.string.share_photo), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
    }
}
