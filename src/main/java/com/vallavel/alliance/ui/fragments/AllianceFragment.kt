/*
 * Base fragment that handles screen tracking, banner and interstitial ads, toolbar menu items,
 * parent view pager control and share intents. onCreate registers a lifecycle observer and calls
 * handleArguments, and onViewCreated finds the ad container in mRootViewGroup. Each onResume then
 * tracks the view once, loads the banner once and dispatches a viewed-component action. Subclasses
 * supply the component, root view and ad details; the base loadAdDetails returns null, so no
 * banner is shown unless it is overridden.
 */
package com.vallavel.alliance.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import butterknife.Unbinder

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.ui.activities.interfaces.SharableContext
import com.vallavel.alliance.ui.interfaces.ViewPagerInterface
import com.vallavel.alliance.ui.util.MenuHelper
import com.vallavel.alliance.ui.views.ads.Ad
import com.vallavel.alliance.ui.views.ads.AdeptInterstitialAd
import com.vallavel.alliance.ui.views.ads.dfp.DFPBannerAdView
import com.vallavel.alliance.ui.views.widgets.AllianceViewPager

import io.reactivex.subjects.PublishSubject

import timber.log.Timber

/**
 * Acts as a base class for default `onCreate`, `onResume`, and view related operations as well as implements
 * interfaces for triggered events that can effect menu rendering and menu tab changes.
 */
open class AllianceFragment : Fragment(), ViewPagerInterface, SharableContext {

    protected var mParentViewPager: AllianceViewPager? = null
    protected lateinit var mRootViewGroup: View
    protected var mHasChildrenFragments = false
    var mPagingDeepLink: Uri? = null
    var mPagingTitle: String? = null
    protected var mUnbinder: Unbinder? = null
    protected var mHasTracked = false
    /**
     * Emits true only when an ON_RESUME event arrives while the fragment is resumed; every other
     * lifecycle event emits false.
     */
    protected var mFragmentIsVisibleSubject: PublishSubject<Boolean> = PublishSubject.create()
    var mComponent: Component? = null

    /** The activity this fragment is attached to, or null when it is not attached. */
    val lifecycleActivity: FragmentActivity? get() = activity

    protected var mShareIntent: Intent? = null

    protected var mOptionsMenuItems: List<MenuTreeItem>? = null

    protected var mLeftOptionsMenuItems: List<MenuTreeItem>? = null

    open fun handleArguments() {}

    /**
     * Options menu support is only switched on, never off: an empty or null list leaves the
     * earlier setting unchanged but still invalidates the menu, so onPrepareOptionsMenu redraws
     * from mOptionsMenuItems.
     */
    open fun setOptionsMenu(menuItems: List<MenuTreeItem>?) {
        this.mOptionsMenuItems = menuItems
        if (menuItems != null && !menuItems.isEmpty()) setHasOptionsMenu(true)
        lifecycleActivity?.invalidateOptionsMenu()
    }

    /**
     * A component's "alt_links": items the toolbar shows beside the options menu's own. The
     * options menu has no left side, so they join the same menu.
     */
    open fun setLeftOptionsMenu(menuItems: List<MenuTreeItem>?) {
        this.mLeftOptionsMenuItems = menuItems
        if (menuItems != null && !menuItems.isEmpty()) setHasOptionsMenu(true)
        lifecycleActivity?.invalidateOptionsMenu()
    }

    override fun setViewPager(pager: AllianceViewPager?) {
        this.mParentViewPager = pager
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        MenuHelper.createToolbarMenu(context, menu, mOptionsMenuItems)
        MenuHelper.createToolbarMenu(context, menu, mLeftOptionsMenuItems)
    }

    override fun setPagerEnabled(enabled: Boolean) {
        Timber.i("setPagerEnabled $enabled is pager null? ${mParentViewPager == null}")

        // Does nothing when no pager has been set through setViewPager.
        mParentViewPager?.setPagingEnabled(enabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            mFragmentIsVisibleSubject.onNext(isResumed && event == Lifecycle.Event.ON_RESUME)
        })

        // Runs after the visibility observer is registered, so subclasses reading arguments here
        // already have the subject in place.
        handleArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mRootViewGroup is lateinit, so subclasses must assign it before calling this, or it
        // throws; the container stays null when the layout has no ad_container view.
        mAdeptAdContainer = mRootViewGroup.findViewById(R.id.adept_ad_container)
    }

    override fun onResume() {
        super.onResume()
        // Tracking and ad loading guard themselves to run once, while viewResumed dispatches on
        // every resume.
        trackViewed()
        loadAd()
        viewResumed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases view bindings made by the subclass, since the view is gone while the fragment
        // may live on.
        mUnbinder?.unbind()
    }

    /**
     * Track screen view as user enters fragment
     */
    open fun trackViewed() {
        // Screen tracking is skipped for fragments with child fragments and for components with no
        // tracking name, and happens at most once per fragment instance.
        if (mHasTracked) return
        if (mHasChildrenFragments) return
        if (mComponent?.trackingName == null) return
        CoreModule.mainStore.dispatch(
            ScreenViewedAnalyticsAction(
                null,
                mComponent?.trackingName,
                null,
                mComponent
            )
        )
        mHasTracked = true
    }

    protected open fun viewResumed() {
        CoreModule.mainStore.dispatch(UserViewedComponent(mComponent))
    }

    protected var mAdeptAdContainer: ViewGroup? = null
    protected var mHasCalledLoadAd = false

    open fun loadAd() {
        if (mHasCalledLoadAd) return
        // The flag is set before the container is checked, so if there is no container on the
        // first resume, later resumes do not retry.
        mHasCalledLoadAd = true
        mAdeptAdContainer?.let { container ->
            AppPersonaProvider.getCurrentPersona().adConfig?.let { adComponent ->
                loadAdIntoView(container,loadAdDetails(adComponent))
            }
        }
    }

    protected var mAdeptInterstitial: AdeptInterstitialAd? = null

    open fun loadInterstitialAdForComponent(component: Component?) {
        AppPersonaProvider.getCurrentPersona().adConfig?.let {
            // A route_url argument creates a new interstitial; without one, loadInterstitialAd is
            // called on whatever mAdeptInterstitial already holds, if anything.
            if (it.getBooleanConfiguration("show_interstitial")) {
                arguments?.getString("route_url")?.let {
                    mAdeptInterstitial = AdeptInterstitialAd.create(context, it, "Interstitial")
                }
                mAdeptInterstitial?.loadInterstitialAd(lifecycleActivity)
            }
        }
    }

    open fun loadAdDetails(adConfigComponent: Component): Ad? {
        Timber.i("Loading Ad Details with valid AdConfig component. loadAdDetails is not defined for this view.")
        return null
    }

    open fun loadAdIntoView(adContainer: ViewGroup,
                                   ad: Ad?) {
        // Nothing is added when the fragment has no context or the ad is null, which is always the
        // case with the base loadAdDetails.
        context?.let { ctx ->
            ad?.let {
                Timber.i("${javaClass.simpleName} - loadAdIntoView $ad")
                DFPBannerAdView(ctx).apply {
                    setAd(ad)
                }.let {
                    // The banner view is attached to the container before its ad request starts;
                    // each call adds another view.
                    adContainer.addView(it)
                    it.loadAd()
                }
            }
        }
    }

    override fun getShareIntent(): Intent? = mShareIntent
}
