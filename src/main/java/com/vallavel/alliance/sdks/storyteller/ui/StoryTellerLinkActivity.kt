/*
 * Routes an incoming intent into the Storyteller SDK and then finishes itself. onCreate compares
 * the intent's data host and scheme with three resource strings: a match hands the whole URI to
 * Storyteller.openDeepLink, and anything else uses the data_host and group_uuid extras to resolve
 * a Component whose host picks the screen launchLink opens. Both paths first initialize the SDK
 * through StorytellerProvider when it exists and is not yet initialized, then run a listener that
 * launches and finishes. The component field must be set before launchLink runs, because
 * launchLink reads its configuration.
 */
package com.vallavel.alliance.sdks.storyteller.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.storyteller.providers.StorytellerProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.torsano.Storyteller
import timber.log.Timber

class StoryTellerLinkActivity : AppCompatActivity() {

    private var component: Component? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The OR keeps any system UI flags already set and only adds layout-stable.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The branches are tried in order and the first match wins. Without a data URI, host and
        // scheme are null, so a non-null resource string never matches and the internal path is
        // used.
        when {
            intent.data?.host == ResourceProvider.getString("STORY_TELLER_ASSOCIATED_DOMAIN") -> openStorytellerWithDirectDeeplink()
            intent.data?.host == ResourceProvider.getString("STORY_TELLER_SHARING_ASSOCIATED_DOMAIN") -> openStorytellerWithDirectDeeplink()
            intent.data?.scheme == ResourceProvider.getString("STORY_TELLER_URI_SCHEME") -> openStorytellerWithDirectDeeplink()
            else -> openStorytellerWithInternalDeeplink()
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)

    }

    private fun openStorytellerWithInternalDeeplink() {
        // The as? cast yields null when no provider is registered under that key or it has another
        // type; then the listener runs at once with no initialization.
        val sdkProvider = ProviderManager.getSdkProvider("storyteller") as? StorytellerProvider

        val host = intent.getStringExtra("data_host")
        val groupUuid = intent.getStringExtra("group_uuid")
        // A present group_uuid picks the two-argument lookup; host itself may still be null.
        component = if (groupUuid != null) ComponentProvider.component(host, groupUuid) else ComponentProvider.component(host)

        component?.let { _ ->
            val listener: (Boolean) -> Unit = { _ ->
                launchLink(host ?: "")
                finish()
            }

            // Initialization runs only once per provider state; an already initialized or missing
            // provider runs the listener synchronously.
            if (sdkProvider != null && !sdkProvider.isInitialized) {
                sdkProvider.initStoryteller(callback = listener)
            } else {
                listener.invoke(true)
            }
        } ?: run {
            // With no resolvable component the SDK is never touched; the user sees the host and
            // guid, and the activity closes.
            Toast.makeText(
                this,
                "There was an issue loading component with host $host and guid $groupUuid",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    private fun openStorytellerWithDirectDeeplink() {
        val sdkProvider = ProviderManager.getSdkProvider("storyteller") as? StorytellerProvider
        // The full URI string, not just its path, is passed to the SDK.
        val listener: (Boolean) -> Unit = { _ ->
            intent.data?.let { Storyteller.openDeepLink(this, it.toString()) }
            finish()
        }

        if (sdkProvider != null && !sdkProvider.isInitialized) {
            sdkProvider.initStoryteller(callback = listener)
        } else {
            listener.invoke(true)
        }
    }

    // Opens the Storyteller screen that matches the component's host
    private fun launchLink(host: String) {
        // A host that matches none of the four cases opens nothing, yet the caller still finishes
        // the activity. For example, "storyteller_single_clip_modal" with clip_id set but no
        // collection_id opens the clip with collectionId "".
        when (host) {
            "storyteller_single_story_modal" -> {
                val storyId = component?.getStringConfiguration("story_id")
                Storyteller.openStory(this, storyId) {
                    Timber.i("Storyteller error: ${it.message}")
                }
            }
            "storyteller_clip_collection_modal" -> {
                // A missing collection_id becomes an empty string, while story_id and clip_id are
                // passed on as nullable values.
                val collectionId = component?.getStringConfiguration("collection_id") ?: ""
                Storyteller.openCollection(
                    this,
                    Storyteller.StorytellerClipCollectionConfiguration(collectionId)
                ) {
                    Timber.i("Storyteller error: ${it.message}")
                }
            }
            "storyteller_single_clip_modal" -> {
                val clipId = component?.getStringConfiguration("clip_id")
                val collectionId = component?.getStringConfiguration("collection_id") ?: ""
                Storyteller.openCollection(
                    this,
                    Storyteller.StorytellerClipCollectionConfiguration(
                        collectionId = collectionId,
                        clipId = clipId
                    )
                ) {
                    Timber.i("Storyteller error: ${it.message}")
                }
            }
            "storyteller_category_modal" -> {
                val storyId = component?.getStringConfiguration("story_id")
                val categoryId = component?.getStringConfiguration("category_id") ?: ""
                Storyteller.openCategory(
                    this,
                    categoryId,
                    storyId
                ) {
                    Timber.i("Storyteller error: ${it.message}")
                }
            }
        }
    }

}
