/*
 * Hosts a full-screen clip player whose setup is driven by its launch intent: onCreate reads the
 * animation flag, the clip scope and the category, builds one StorytellerClipsFragment to suit the
 * scope, and adds it to the container unless the fragment manager restored one. Transient audio
 * focus is requested on each resume and abandoned on pause and destroy, but only when
 * DimensionUtils.isAtLeastOreo() is true. Back presses within 500 ms of the last resume are
 * dropped. Other back presses stamp the shared nav timer and go to the fragment. When the launch
 * was not animated, open and close transitions are zeroed, and the flag survives recreation
 * through saved state.
 */
package com.torsano.ui.pager

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.commit
import com.torsano.clip.SearchInput
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.embeddedclips.TimestampHolder
import com.torsano.activity.DimensionUtils
import com.torsano.activity.StorytellerBaseActivity
import com.torsano.common.WindowInsetsHelper
import com.torsano.pager.TimestampHolderLookup
import com.torsano.pager.ScopeIdIntentLambda
import com.torsano.poll.ClipPagerBinding
import com.torsano.scope.getEmbeddedCategoryId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * An activity which shows Storyteller Clips
 */
open class ClipPagerActivity : StorytellerBaseActivity() {
    private lateinit var binding: ClipPagerBinding
    /**
     * Stamped with the current time on each back press that is not dropped, before the fragment
     * handles it.
     */
    private val clipNavTimer: TimestampHolder by lazy(TimestampHolderLookup)
    private var audioManager: AudioManager? = null
    /**
     * Null when isAtLeastOreo() is false, which makes every focus request and abandon below a
     * no-op; otherwise it asks for transient media focus with movie content attributes.
     */
    private val audioFocusRequest: AudioFocusRequest? =
      DimensionUtils.isAtLeastOreo().takeIf { it }?.let {
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
          .setAudioAttributes(
              AudioAttributes.Builder()
                  .setUsage(AudioAttributes.USAGE_MEDIA)
                  .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                  .build()
          )
          .build()
      }
    /**
     * Built by ScopeIdIntentLambda from this activity the first time it is read, which is in the
     * scope switch in onCreate.
     */
    private val clipLoadState: ScopeId by lazy(ScopeIdIntentLambda(this))

    /** Reset to false once the root view has been attached to the window. */
    val openClosePending = MutableStateFlow(false)

    /** What the clip pager fragment watches to end its enter animation. */
    val pendingFlow: StateFlow<Boolean> get() = openClosePending
    private lateinit var storytellerEmbeddedClipsFragment: StorytellerClipsFragment
    /** Whether the activity was launched animated; otherwise its transitions are disabled. */
    private var willAnimate = false
    /** The time the activity was last resumed; back presses shortly after it are ignored. */
    private var lastBackPressTime = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // post defers the reset to the root view's message queue, so it runs after the current
        // attach pass rather than inside it.
        binding.root.post {
            openClosePending.value = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (ComponentHolder.getComponent() as StorytellerComponent).inject(this)
        binding = ClipPagerBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        // A saved value takes priority over the intent extra, so a recreated activity keeps its
        // original launch choice; the value defaults to false when neither is present.
        willAnimate =
            savedInstanceState?.getBoolean(SAVED_STATE_WILL_ANIMATE) ?: intent.getBooleanExtra(
                EXTRA_IS_ANIMATED,
                false
            )

        // The result is set before the finishing check, so an activity that bails out early still
        // reports RESULT_OK.
        setResult(Activity.RESULT_OK)

        // If the activity is already finishing at this point, no content, audio or fragment is set
        // up.
        if (isFinishing) {
            return
        }

        setContentView(binding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val embeddedCategoryId = intent.getEmbeddedCategoryId()

        if (!willAnimate) {
            // TIRAMISU is API 33; newer releases take the per-direction overrideActivityTransition
            // call instead.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                overridePendingTransition(0, 0)
            } else {
                overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0, 0)
            }
        }

        WindowInsetsHelper.applyWindowInsets(this, binding.root)

        // Each branch calls attachClipsFragment, which throws IllegalArgumentException when the
        // intent lacks ARG_CLIP_ID. Collection scopes pass their id as the logging entry point,
        // search scopes pass their input and set the Stories V2 flag, and empty and activity
        // scopes use the defaults.
        when (val loadState = clipLoadState) {
            is ClipCollectionScope -> {
                attachClipsFragment(
                    collectionId = loadState.collectionId,
                    categoryId = embeddedCategoryId
                )
            }

            is ClipLoadEmpty -> {
                attachClipsFragment(
                    categoryId = embeddedCategoryId
                )
            }

            is SearchScope -> {
                attachClipsFragment(
                    searchInput = loadState.searchInput,
                    categoryId = embeddedCategoryId,
                    isForStories = true,
                )
            }

            is ActivityScopeId -> {
                attachClipsFragment(
                    categoryId = embeddedCategoryId
                )
            }
        }

        // After recreation the manager already holds a fragment in the container, and reusing it
        // avoids stacking a second one. The instance just built above is then discarded.
        val restoredFragment =
            supportFragmentManager.findFragmentById(binding.clipsContainer.id) as? StorytellerClipsFragment
        if (restoredFragment != null) {
            storytellerEmbeddedClipsFragment = restoredFragment
        } else {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(binding.clipsContainer.id, storytellerEmbeddedClipsFragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume opens the back-press dead window, and back presses never move it. For
        // example, a resume at 10,000 ms means a back press at 10,300 ms is dropped (300 < 500)
        // and one at 10,600 ms is handled.
        lastBackPressTime = System.currentTimeMillis()
        loggingService.log("${javaClass.simpleName}: Lifecycle onResume", "Storyteller")
        audioFocusRequest?.let {
            // Requested on every resume and abandoned on every pause.
            audioManager?.requestAudioFocus(it)
        }
    }

    override fun onPause() {
        audioFocusRequest?.let {
            audioManager?.abandonAudioFocusRequest(it)
        }
        super.onPause()
    }

    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime < BACK_PRESS_TRIGGER_TIME_IN_MS) {
            return
        }
        // super.onBackPressed is not called, so closing the activity is left to the fragment.
        clipNavTimer.timestamp = System.currentTimeMillis()
        storytellerEmbeddedClipsFragment.onClipNavBackPressed()
    }

    /**
     * Initialize clips fragment
     *
     * @param collectionId The id of the collection to launch from if needed
     * @param categoryId The id of the category to launch from if needed
     * @param isForStories a boolean to determine if it's search for Stories V2
     *
     * @throws IllegalArgumentException if the intent has no clip id
     *
     */
    private fun attachClipsFragment(
        collectionId: String? = "",
        searchInput: SearchInput? = null,
        categoryId: String? = null,
        isForStories: Boolean = false
    ) {
        // collectionId defaults to "", so scopes other than collections pass an empty entry point
        // instead of null.
        storytellerEmbeddedClipsFragment = StorytellerClipsFragment.create(
            entryPointForLoggingAction = collectionId,
            embeddedCategoryId = categoryId,
            searchInput = searchInput,
            clipId = intent.getStringExtra(ARG_CLIP_ID)
                ?: throw IllegalArgumentException(
                    "Intent missing required extra:[clipId] $ARG_CLIP_ID"
                ),
            true,
            false,
            true,
            isForStoriesV2 = isForStories
        )
    }

    override fun onDestroy() {
        // Mirrors the open-transition override in onCreate, using the CLOSE direction.
        if (!willAnimate) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                overridePendingTransition(0, 0)
            } else {
                overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0, 0)
            }
        }
        audioFocusRequest?.let {
            audioManager?.abandonAudioFocusRequest(it)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate ahead of the intent extra.
        outState.putBoolean(SAVED_STATE_WILL_ANIMATE, willAnimate)
    }

    override fun onStop() {
        super.onStop()
        loggingService.log("${javaClass.simpleName}: Lifecycle onStop", "Storyteller")
    }

    companion object {
        private const val EXTRA_IS_ANIMATED = "ARG_IS_ANIMATED"
        private const val SAVED_STATE_WILL_ANIMATE = "SAVED_STATE_WILL_ANIMATE"
        private const val ARG_CLIP_ID = "ARG_CLIP_ID"

        /**
         * Measured in milliseconds against the time of the last onResume.
         */
        private const val BACK_PRESS_TRIGGER_TIME_IN_MS = 500

        /** Starts the clips player on [clipId] of [scope]; [initialCategory] opens that category's clips first. */
        fun open(
            activity: Activity,
            scope: ScopeId,
            clipId: String,
            animated: Boolean,
            initialCategory: String? = null,
        ) {
            // The clip id is always put on the intent, which meets attachClipsFragment's
            // requirement. A null initialCategory is stored as a null extra.
            val intent = android.content.Intent(activity, ClipPagerActivity::class.java)
                .putExtra("ARG_SCOPE_ID", scope)
                .putExtra(ARG_CLIP_ID, clipId)
                .putExtra(EXTRA_IS_ANIMATED, animated)
                .putExtra("ARG_CLIP_EMBEDDED_CATEGORY_ID", initialCategory)
            activity.startActivity(intent)
        }
    }
}
