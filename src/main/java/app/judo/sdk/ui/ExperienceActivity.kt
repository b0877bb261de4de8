package app.judo.sdk.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.judo.sdk.api.Judo
import app.judo.sdk.api.models.Experience
import app.judo.sdk.ui.layout.ScreenFragment
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Shows the experience at the URL of its intent, starting at its initial screen. It comes from the cache
 * when a sync has fetched it, and is fetched otherwise.
 */
class ExperienceActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = containerID })
        if (savedInstanceState != null && supportFragmentManager.fragments.isNotEmpty()) return
        val url = intent.getStringExtra(Judo.EXTRA_URL) ?: return finish()
        val cached = Judo.cachedExperience(url)
        if (cached != null) {
            show(url, cached)
        } else {
            loader.execute {
                try {
                    val experience = Judo.loadExperience(url)
                    runOnUiThread { if (!isFinishing && !isDestroyed) show(url, experience) }
                } catch (e: IOException) {
                    Log.w("Judo", "Experience $url could not be loaded", e)
                    runOnUiThread { finish() }
                }
            }
        }
    }

    private fun show(url: String, experience: Experience) {
        val container = findViewById<View>(android.R.id.content).let { (it as FrameLayout).getChildAt(0) }
        supportFragmentManager.beginTransaction()
            .replace(container.id, ScreenFragment.newInstance(url, experience.initialScreenID))
            .commitAllowingStateLoss()
    }

    private companion object {
        val loader = Executors.newSingleThreadExecutor()

        /** One id for every instance, so the fragment restored on recreation finds its container. */
        val containerID = View.generateViewId()
    }
}
