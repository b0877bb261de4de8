/*
 * Base for list screens that show a RecyclerView fed by a DataBindingAdapter. onCreate asks
 * subclasses for their view model and adapter, resolves the component named by the
 * component_lookup_key argument through the current persona, and wires two Rx streams: scroll
 * events debounced by 300 ms and fragment visibility changes. Both streams check the visible rows
 * for tracking, but only while the fragment is resumed. onCreateView and onViewCreated find the
 * refresh layout, list and tabs, then call overridable hooks for layout manager, dividers, adapter
 * and scroll listener in that order. Data loads once on the first resume, and both subscriptions
 * are disposed in onDestroy.
 */
package com.vallavel.alliance.ui.fragments.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentRecyclerBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.ui.adapters.DataBindingAdapter
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.util.ListUtil
import com.vallavel.alliance.ui.views.ads.Ad
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Subclasses must assign mAdapter in setupAdapter, because onViewCreated attaches it to the list
 * without checking.
 */
abstract class AllianceListFragment : AllianceFragment() {
    lateinit var binding : FragmentRecyclerBinding

    // Ensures loadData only runs on the first resume.
    private var wasDataLoadCalled: Boolean = false

    lateinit var mRecyclerView: RecyclerView
    var mRefreshLayout: SwipeRefreshLayout? = null
    lateinit var mAdapter: DataBindingAdapter<Any>
    lateinit var mTabs: TabLayout

    private var mData: List<Any>? = null

    /**
     * Set by handleConfiguration from the resolved component's configurations; it stays null when
     * no component_lookup_key argument was given.
     */
    var mConfiguration: Map<String, Configuration>? = null
    var mPersonaLookupKey: String? = ""

    /**
     * Each scroll emits the RecyclerView itself, and the debounce in onCreate collapses a burst of
     * scrolls into one tracking check 300 ms after scrolling stops.
     */
    private val layoutScrollSubject: PublishSubject<RecyclerView> = PublishSubject.create()
    private var layoutScrollSubscription : Disposable? = null
    private var fragmentVisibilitySubscription : Disposable? = null

    open fun getLayoutId(): Int{
        return R.layout.fragment_recycler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model and adapter are set up before the component is fetched and before
        // listeners attach, so subclass overrides of setComponentToViewModel and
        // setupViewModelListeners can use them.
        getViewModel()
        setupAdapter()
        if (arguments != null && arguments!!.containsKey("component_lookup_key")) {
            getComponent(arguments?.getString("component_lookup_key", ""))
        }
        setupViewModelListeners()

        this.layoutScrollSubscription = layoutScrollSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe({
                recycler -> Handler(Looper.getMainLooper()).post { checkListItemsForTracking(recycler) }
            }, { err -> Timber.v("Error checking list items for trackables ${err.message}")})

        // distinctUntilChanged passes only real flips, so an input of true, true, false tells the
        // adapter true and then false.
        this.fragmentVisibilitySubscription = mFragmentIsVisibleSubject
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .subscribe({isVisible ->
                if (this::mAdapter.isInitialized) {
                    mAdapter.isUserVisible = isVisible

                    if (isVisible == true) {
                        // Becoming visible forces a tracking check at once instead of waiting for
                        // a scroll; null is passed if the view has not been created yet.
                        checkListItemsForTracking(if (this::mRecyclerView.isInitialized) mRecyclerView else null)
                    }
                }
            }, { err -> Timber.v("Error checking list items for trackables ${err.message}")})
    }

    private fun checkListItemsForTracking(recycler: RecyclerView?) {
        // Both streams can fire outside the resumed state, for example a debounced scroll arriving
        // late, so the check is skipped unless the fragment is resumed.
        if (isResumed) {
            ListUtil.checkRecyclerItemsForTracking(recycler)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // The layout starts in the loading, non-empty state, and nothing in this class changes
        // those flags afterwards.
        binding.setIsLoading(true)
        binding.setIsEmpty(false)
        this.mRootViewGroup = binding.root
        this.mRefreshLayout = mRootViewGroup!!.findViewById(R.id.alliance_refresh_layout)
        mRefreshLayout?.let {
            // Pull-to-refresh starts disabled. Once a subclass enables it, a pull calls
            // refreshData, and onRefreshComplete stops the spinner.
            it.setEnabled(false)
            it.setOnRefreshListener { refreshData() }
        }
        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mRootViewGroup was assigned in onCreateView, which runs before this, so the non-null
        // assertions hold here.
        this.mRecyclerView = mRootViewGroup!!.findViewById(R.id.alliance_listview)
        this.mTabs = mRootViewGroup!!.findViewById(R.id.tab_layout)
        setupRecyclerLayoutManager()
        setupRecyclerDividers()
        linkRecyclerViewAdapter()
        setupScrollHelper()
    }

    override fun onResume(){
        super.onResume()
        // The flag stops loadData from running again when the fragment resumes after a pause, such
        // as when the user returns from another screen.
        if(!wasDataLoadCalled){
            loadData()
            wasDataLoadCalled = true
        }
    }

    abstract fun getViewModel()
    abstract fun setupAdapter()
    abstract fun loadData()

    open fun getComponent(key: String?) {
        // The persona arrives through a callback, so the component and everything derived from it
        // may be set only after onCreate has returned.
        AppPersonaProvider.getCurrentPersona { persona ->
            Timber.i("Getting component for persona ${persona.lookupKey} with key $key")
            this.mPersonaLookupKey = persona.lookupKey
            // A null key becomes an empty lookup. If no component matches, the configuration, ad,
            // menu and view-model steps below are all skipped.
            this.mComponent = persona.component(key ?: "")
            this.mComponent?.let { component ->
                handleConfiguration(component.configurations)
                loadInterstitialAdForComponent(component)
                setOptionsMenu(component.navigation("top_bar_links")?.menu)
                setComponentToViewModel(component)
            }
        }
    }

    open fun setComponentToViewModel(component: Component) {
        Timber.i("Not implemented in base list.")
    }

    open fun handleConfiguration(configuration: Map<String, Configuration>) {
        this.mConfiguration = configuration
    }

    open fun setupRecyclerLayoutManager() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    open fun setupRecyclerDividers() {
        // for child inheritance
    }

    open fun linkRecyclerViewAdapter() {
        mRecyclerView.adapter = mAdapter
    }

    open fun setupViewModelListeners() {
        Timber.i("Setting up viewmodel listeners")
    }

    open fun setupScrollHelper() {
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                layoutScrollSubject.onNext(recyclerView)
            }
        })
    }

    override fun loadAdDetails(adConfigComponent: Component): Ad? {
        // Returns null, and shows no ad, when either the ad_unit_path configuration or the ad slot
        // of the current component is missing.
        val adUnit = adConfigComponent.getStringConfiguration("ad_unit_path") ?: return null
        val adSlot = Ad.getAdSlotFromComponent(mComponent) ?: return null
        return Ad.generateAd(
            adUnit, adSlot,
            mComponent?.trackingName, background = "style_config.floating_banner_bg_color"
        )
    }

    open fun refreshData() {
        // stubbed for children
    }

    /**
     * Posts to the main looper so that it can be called from a background thread when a refresh
     * finishes.
     */
    fun onRefreshComplete() {
        mRefreshLayout?.let {
            Handler(Looper.getMainLooper()).post { it.isRefreshing = false }
        }
    }

    /**
     * Disposing here keeps the scroll and visibility streams from calling into the fragment after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        layoutScrollSubscription?.dispose()
        fragmentVisibilitySubscription?.dispose()
    }
}
