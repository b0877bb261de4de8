/*
 * Shows a banner ad page. Dependencies are injected during construction, and the layout is bound
 * by hand after checking its two required children. In onViewCreated the ad view model observes
 * the fragment lifecycle, and its engagement events are collected. The progress bar is then tinted
 * with the theme's primary colour, and the banner ad's view is moved into the container. Finally,
 * page-active changes are forwarded to the ad, and the page is flagged ready.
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
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.pager.StoryPageViewModel
import com.torsano.poll.FragmentBannerAdBinding
import com.torsano.activity.ButtonViews
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class StoryBannerAdFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists. The !! uses in onViewCreated rely on this.
     */
    private var binding: FragmentBannerAdBinding? = null

    @Inject
    lateinit var adViewController: AdViewController

    /**
     * Injects in the constructor so adViewController is set before any lazy delegate or view model factory
     * reads it; this escapes the constructor, hence the suppression.
     */
    init {
        @Suppress("LeakingThis")
        (ComponentHolder.component() as StorytellerComponent).inject(this)
    }

    /**
     * Scoped to the owner that ParentFragmentProvider returns, not to this fragment.
     */
    private val storyPageViewModel: StoryPageViewModel by viewModels(
        ownerProducer = ParentFragmentProvider(this)
    )

    /**
     * Lazy, like the properties below, so the value is computed on first use rather than during
     * construction.
     */
    private val storyId by lazy(StoryIdArgument(this))

    /**
     * Created on first access, which happens in onViewCreated, from the owner and factory
     * producers built on this fragment.
     */
    internal val adViewModel: PlayerViewModel by viewModels(
        ownerProducer = AdViewModelOwnerLambda(this),
        factoryProducer = AdViewModelFactoryLambda(this)
    )

    private val pageSource by lazy(PageSourceLambda(this))
    private val analyticsMetadata by lazy(AnalyticsMetadataLambda(this))
    private val pageId by lazy(PageIdArgument(this))
    private val untappableThemeProvider by lazy(PageScopeThemeProviderLookup(this))

    init {
        lazy(StaticLazyInitializer)
    }

    private val bannerAdMetadata by lazy(BannerAdMetadataLambda(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().isFinishing
    }

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // missingId tracks the view currently being looked up, so the exception names the first
        // absent child. For example, it reports the progress bar's resource name when only the
        // progress bar is missing.
        val view = inflater.inflate(R.layout.storyteller_fragment_story_banner_ad, container, false)
        var missingId = R.id.storyteller_adContainer
        val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
        if (adContainer != null) {
            missingId = R.id.storyteller_content_progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, missingId)
            if (progressBar != null) {
                val root = view as FrameLayout
                binding = FragmentBannerAdBinding(root, adContainer, progressBar)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the ad view model with the fragment's lifecycle, not the view's lifecycle.
        lifecycle.addObserver(adViewModel)

        // This flow and the ones below are collected in the view lifecycle scope, so collection
        // stops when the view is destroyed.
        adViewModel.engagementEvents.value
            .onEach(EngagementEventLambda(this))
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding!!.apply {
            ButtonViews.setTint(
                storytellerContentProgressBar,
                untappableThemeProvider.activeTheme(requireContext())
                    .colors.primary
            )
        }

        val page = adViewModel.page
        // Without ad metadata or a banner ad, nothing is attached and isReady is left unchanged.
        val metaBannerAd = page.standardAdMetaData ?: return
        val bannerAd = metaBannerAd.bannerAd ?: return

        bannerAd.onAdAction
            ?.onEach(AdActionLambda(metaBannerAd, this))
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        val adView = bannerAd.bannerAdView
        // The banner view may still be attached to an earlier container. A view can have only one
        // parent, so it is detached before being added here.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeView(adView)
        }

        binding!!.storytellerAdContainer.addView(adView)

        adViewModel.isPageActive
            .onEach(BannerAdStateLambda(bannerAd))
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Marks the ad page ready when it is the page currently shown
        val viewModel = adViewModel
        if (pageId == viewModel.pageId) {
            viewModel.isReady.value = true
        }
    }

//endregion

    companion object
}
