/*
 * Shows a native ad as one page of the clip pager and reports its lifecycle to the pager's view
 * model. onCreateView inflates the layout and binds its ad container. onViewCreated then moves the
 * ad's own view into that container and starts collecting ad actions and player action states in
 * the view's lifecycle scope. It also registers the root view with the pager's clip view tracker
 * under the clip's ad id, and onDestroyView removes that entry, so the two must stay paired.
 * onStart, onResume and onPause push a start event and the isBuffering flag into the view models.
 */
package com.torsano.pager

import com.torsano.adrequest.AdsProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.poll.NativeAdBinding
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.playerui.PlaybackOwner
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NativeAdClipFragment : Fragment(), PlaybackOwner {
    companion object {
    }

    /**
     * This runs at construction, so injection is done before any lifecycle callback or lazy
     * delegate below is read.
     */
    init {
        (ComponentHolder.component() as StorytellerComponent).inject(this)
    }

    internal val clipPagerDelegate = lazy(NativeAdScopeContainerLambda(this))

    internal val clipDelegate = lazy(ClipArgumentReader(this))

    private val clipPlayerDelegate = lazy(ClipPlayerDelegateLambda(this))

    internal val clipPagerViewModel by ActivityViewModelDelegate()
    private var binding: NativeAdBinding? = null
    lateinit var clipsControllerManager: StorytellerClipsControllerManager
    internal lateinit var navigator: StorytellerPlayerBase

    /**
     * The view model is built on the first read of viewModel. The same lazy store owner feeds both
     * the store and the default creation extras, so both come from one owner.
     */
    private val viewModel by run {
        val factoryProducer = ClipPlayerViewModelFactoryLambda(this)
        val ownerProducer = FixedFragmentProvider(this)
        // NONE skips synchronization, so this lazy should only be read from one thread, as the
        // lifecycle callbacks are.
        val storeOwner = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerLambda(ownerProducer))
        createViewModelLazy(
            ClipPlayerViewModel::class,
            LazyOwnerViewModelStoreProvider(storeOwner),
            DefaultCreationExtrasLambda(storeOwner),
            factoryProducer,
        )
    }
    lateinit var adsProvider: AdsProvider

    /** The pager's analytics tracker, which this ad clip's actions reach (AdActionHandler). */
    internal val clipViewTracker get() = viewModel.clipPagerViewModel.clipViewTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        if (activity.isFinishing) {
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.storyteller_fragment_clip_native_ad, container, false)
        val view = root

        val i = R.id.storyteller_adContainer
        // findChildViewById returns null if the layout lacks the container, and the exception then
        // names the missing resource.
        val view2 = ViewBindings.findChildViewById<FrameLayout>(view, i)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))

        // The cast throws if the layout's root view is not a FrameLayout.
        this.binding = NativeAdBinding(view as FrameLayout, view2)
        return view
    }

    override fun onDestroyView() {
        // Releasing the binding keeps the fragment from holding destroyed views between
        // onDestroyView and the next onCreateView.
        this.binding = null
        val x = viewModel
        // Stop tracking this clip's ad view
        x.clipPagerViewModel.clipViewTracker.clipViews.remove(x.clip.adId)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        viewModel.isBuffering.value = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.isBuffering.value = true
    }

    override fun onStart() {
        super.onStart()
        // tryEmit does not suspend. If the flow cannot take the event at once, it returns false,
        // and because the result is ignored, the event is lost.
        viewModel.clipPagerViewModel.events.tryEmit(ClipStartEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the metadata or the ad is null, the container stays empty and no ad action collection
        // starts.
        val customData = this.clipDelegate.value.adMetaData
        val nativeAd = customData?.nativeAd
        val nativeAdView = nativeAd?.nativeAdView

        // Detach the ad view from any previous container before adding it here
        if (nativeAdView?.parent != null) {
            val viewGroup = nativeAdView.parent as ViewGroup
            viewGroup.removeView(nativeAdView)
        }
        // binding is set in onCreateView, which runs before this callback.
        val adContainerView: ViewGroup = binding!!.storytellerAdContainer
        if (nativeAdView != null) {
            adContainerView.addView(nativeAdView)
        }
        // Collection is tied to the view's lifecycle scope, so it runs until the view is
        // destroyed.
        nativeAd?.onAdAction?.onEach(AdActionHandler(customData, this))?.launchIn(viewLifecycleOwner.lifecycleScope)

        val x = viewModel
        val adView = binding!!.root
        val tracker = x.clipPagerViewModel.clipViewTracker
        val clip = x.clip
        // Only ad clips register their root view, keyed by the clip's ad id; onDestroyView removes
        // the entry.
        if (clip.isAd) {
            tracker.clipViews[clip.adId] = adView
        }

        // Player action states reach the handler only while the view exists, because collection
        // uses the view's lifecycle scope.
        viewModel.playerActionState.onEach(PlayerActionHandler(nativeAd)).launchIn(viewLifecycleOwner.lifecycleScope)

    }

}
