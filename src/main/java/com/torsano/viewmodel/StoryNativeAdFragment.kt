/*
 * Shows one native ad page inside a story pager and wires its flows to the view lifecycle.
 * Dependencies are injected at construction; the arguments, the parent fragment and the view
 * models are resolved lazily on first use. onCreateView inflates the layout and builds the binding
 * by hand. onViewCreated then tints the progress bar, detaches the ad's view from any old parent
 * and adds it to the container, forwards ad actions to tracking, and marks the page current.
 * onDestroyView cancels the page-events job and clears the binding.
 */
package com.torsano.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.activity.ButtonViews
import com.torsano.config.ScopeComponent
import com.torsano.databinding.StorytellerFragmentStoryNativeAdBinding
import com.torsano.di.StorytellerComponent
import com.torsano.di.componentForHost
import com.torsano.pager.StoryPageViewModel as ClipPlayerController
import com.torsano.settings.ThemeProvider
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class StoryNativeAdFragment : Fragment() {
    @Inject
    lateinit var adViewController: AdViewController

    /**
     * Non-null only between a successful onCreateView and onDestroyView; onViewCreated relies on
     * this with !!.
     */
    private var binding: StorytellerFragmentStoryNativeAdBinding? = null
    /**
     * Holds only the pageEvents collection; the other launched flows end when the view lifecycle
     * scope is cancelled.
     */
    private var flowJob: Job? = null

    /**
     * Injection runs at construction, so adViewController is set before any lifecycle
     * callback or factoryProducer reads it.
     */
    init {
        (componentForHost() as StorytellerComponent).inject(this)
    }

    /**
     * Stored in the parent fragment's ViewModelStore, so every fragment asking that same parent
     * for this class gets the same instance.
     */
    private val clipPlayerController by viewModels<ClipPlayerController>(ownerProducer = { hostFragment })

    val configHolder: Lazy<ScopeComponent> = lazy { componentForHost() as ScopeComponent }

    /**
     * Resolved on first access, so the arguments must be set by then; requireNotNull raises
     * IllegalArgumentException with this message when the key is missing.
     */
    private val storyId by lazy {
        requireNotNull(requireArguments().getString("ARG_STORY_ID")) {
            "Bundle missing required extra: [storyId] ARG_STORY_ID"
        }
    }
    private val hostFragment by lazy { requireParentFragment() }

    private val pageId by lazy {
        requireNotNull(requireArguments().getString("ARG_PAGE_ID")) {
            "Bundle missing required extra: [pageId] ARG_PAGE_ID"
        }
    }

    /**
     * The factory runs only when no instance exists yet in this fragment's store; at that point it
     * forces clipPlayerController, configHolder, storyId and pageId, so the parent and the
     * arguments must be available.
     */
    private val pageViewModel by viewModels<PlayerViewModel>(
        factoryProducer = {
            PlayerViewModel.provideViewModelFactory(
                adViewController,
                clipPlayerController,
                configHolder.value,
                storyId,
                pageId
            )
        }
    )
    /**
     * Resolved once through NativeAdThemeProviderLookup and cast to ThemeProvider when the
     * progress bar is tinted.
     */
    private val themeProvider: Lazy<Any> = lazy(NativeAdThemeProviderLookup(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (requireActivity().isFinishing) return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.storyteller_fragment_story_native_ad, container, false)
        // id is reassigned before each lookup, so the error path names the view that was actually
        // missing: the ad container first, then the progress bar.
        var id = R.id.storyteller_adContainer
        val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, id)
        if (adContainer != null) {
            // The layout root is assumed to be a FrameLayout; the binding takes it as its root.
            val root = view as FrameLayout
            id = R.id.storyteller_content_progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
            if (progressBar != null) {
                binding = StorytellerFragmentStoryNativeAdBinding(root, adContainer, progressBar)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Stops the pageEvents collection before the binding is released.
        flowJob?.cancel()
        flowJob = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycle.addObserver(pageViewModel)

        val job = pageViewModel.pageEvents.value
            .onEach { _ ->

            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Cancels any earlier collection so at most one pageEvents job is kept in flowJob.
        flowJob?.cancel()
        flowJob = job

        binding!!.storytellerContentProgressBar.apply {
            ButtonViews.setTint(
                this,
                (themeProvider.value as ThemeProvider).activeTheme(requireContext()).colors.primary
            )
        }
        val nativeAdSlide = pageViewModel.page

        val standardAdMetaData = nativeAdSlide.standardAdMetaData
        val nativeAd = standardAdMetaData?.nativeAd

        // A View can have only one parent; a native ad view still attached from an earlier view
        // creation would make addView throw, so it is detached first.
        val view = nativeAd?.nativeAdView?.apply {
            parent?.let {
                (it as ViewGroup).removeView(this)
            }
        }

        pageViewModel.visibility
            .onEach { isPageVisible ->
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        pageViewModel.playbackEvents
            .onEach { event ->
                when (event) {
                    is com.torsano.contracts.StorytellerPlaybackEvents.Paused -> {

                    }

                    is com.torsano.contracts.StorytellerPlaybackEvents.Resumed -> {
                    }

                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each ad action becomes one tracking event with click type "native", sent as a
        // single-item list.
        nativeAd?.onAdAction
            ?.onEach { adAction ->
                com.torsano.ads.AdTrackingHelpers.make(
                    adAction = adAction,
                    adMetaData = standardAdMetaData,
                    clickEvtType = "native"
                ).let { event ->
                    pageViewModel.trackEvents(listOf(event))
                }
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
        // Null when the slide has no native ad, leaving the container empty.
        view?.let { binding!!.storytellerAdContainer.addView(it) }
        val pageViewModel = pageViewModel

        // Only a match with the view model's current page id sets isCurrentPage; otherwise the
        // value is left unchanged.
        if (pageId == pageViewModel.currentPageId) {
            pageViewModel.isCurrentPage.value = true
        }
    }

    companion object {
    }
}
