/*
 * Builds a tabbed pager from the "tabs" navigation menu of a configured component, with one child
 * fragment per tab. onCreateView inflates the layout in a loading state. onViewCreated then links
 * the tabs to the pager, creates the adapter and reads the lookup key from the arguments before
 * calling loadComponent. loadComponent resolves the component from the current persona and
 * rebuilds the shared fragments list through reloadTabs. The adapter reads that list directly, so
 * the adapter must exist before any load runs and must be notified after every rebuild.
 */
package com.vallavel.alliance.ui.fragments.component

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentPagingBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.views.widgets.AllianceViewPager
import com.google.android.material.tabs.TabLayout
import timber.log.Timber

open class ComponentPagingFragment : AllianceFragment() {

    lateinit var binding: FragmentPagingBinding

    lateinit var mViewPager: AllianceViewPager
    lateinit var mTabs: TabLayout

    private lateinit var mPagerAdapter: PagerFragmentAdapter
    /**
     * Backing store for the pager adapter, indexed by page position; it is created in onCreate and
     * cleared and refilled by reloadTabs.
     */
    private lateinit var fragments: MutableList<AllianceFragment>

    /**
     * lookup key for this component
     */
    private var mLookupKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHasChildrenFragments = true
        fragments = ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_paging, container, false
        )
        // The layout stays in its loading state until loadComponent finds a component; with no
        // arguments or an unknown key it never leaves it.
        binding.isLoading = true
        binding.isEmpty = false

        mRootViewGroup = binding.getRoot()
        mViewPager = mRootViewGroup.findViewById(R.id.pager_with_tabs)
        mTabs = mRootViewGroup.findViewById(R.id.tabs)

        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs before the adapter is set; TabLayout watches the pager for adapter changes, so
        // the tabs fill in once the adapter is attached and notified.
        mTabs.setupWithViewPager(mViewPager)

        mPagerAdapter = PagerFragmentAdapter(childFragmentManager)
        mViewPager.setAdapter(mPagerAdapter)

        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mViewPager.setEnabled(true)
                handlePageClickTracking(position)
            }

            fun handlePageClickTracking(position: Int) {
                // The size check keeps the index in range if a page is selected while the list is
                // shorter than the pager's count.
                if (fragments.size > position) {
                    val deepLink = fragments[position].mPagingDeepLink
                    if (deepLink != null) {
                        RoutingProvider.getInstance().handleClickTracking(deepLink)
                    }
                }
            }
        })

        arguments?.let {
            mLookupKey = it.getString("component_lookup_key", null)
            if (mLookupKey != null) {
                loadComponent(mLookupKey!!)
            } else {
                Timber.wtf("You shouldn't be able to get to this component if it doesn't exist")
                Toast.makeText(context, "This shouldn't happen.", Toast.LENGTH_LONG).show()
            }
        }
    }

    open fun loadComponent(key: String) {
        // The persona arrives through a callback, so the component and tabs are applied when it is
        // delivered rather than on return.
        AppPersonaProvider.getCurrentPersona { persona ->
            mComponent = persona.component(key)

            mComponent?.let { component ->

                getConfigurations(component)

                // Reload a tabbed view with this component
                reloadTabs(component.navigation("tabs")?.menu)

                // Update the view
                binding.isLoading = false
                // This is true only when a "tabs" menu exists and is empty; a missing "tabs"
                // navigation gives null, and null == true is false.
                binding.isEmpty = component.navigation("tabs")?.menu?.isEmpty() == true
                setOptionsMenu(component.navigation("top_bar_links")?.menu)

                // Load interstitial Ad
                loadInterstitialAdForComponent(mComponent)
            }
        }
    }

    open fun reloadTabs(menu: List<MenuTreeItem>?) {
        fragments.clear()

        menu?.let {

            // Keep at least four pages (or all of them) alive off screen
            mViewPager.setOffscreenPageLimit(Math.max(4, it.size))

            for (menuTreeItem in it) {
                addTabForMenuItem(menuTreeItem)
            }
        }

        // This also runs when the menu is null, leaving the pager with zero pages.
        mPagerAdapter.notifyDataSetChanged()

        // Show the position requested in the arguments
        arguments?.let {
            // The position argument is a string, defaulting to "0", and is parsed as a decimal
            // integer.
            val position = it.getString("position", "0")
            setDisplayedPosition(Integer.parseInt(position))
        }
    }

    open fun getConfigurations(component: Component) {}

    private fun setDisplayedPosition(position: Int) {
        // With 3 pages, a requested position of 5 is greater than the count, so page 0 is shown
        // instead.
        mViewPager.setCurrentItem(if (position > mPagerAdapter.count) 0 else position)
    }

    /**
     * Pages come straight from the outer fragments list. With this behavior only the current page
     * reaches the resumed state.
     */
    protected inner class PagerFragmentAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): AllianceFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Positions past the end of the list get an empty title.
            return if (position < fragments.size) {
                fragments[position].mPagingTitle
            } else {
                ""
            }
        }
    }

    private fun addTabForMenuItem(tabMenuItem: MenuTreeItem) {
        // A tab is skipped when its deep link has no host, the context is gone or the provider
        // returns no fragment. Any exception is logged and that tab is dropped, so the remaining
        // tabs keep menu order.
        try {

            val deepLinkUri = Uri.parse(tabMenuItem.deepLink) ?: return
            val context = context ?: return
            // The deep link's host is used as the component key for the provider.
            val host = deepLinkUri.host ?: return

            val tabFragment =
                FragmentProvider.getFragmentForComponentKey(
                    context,
                    host,
                    getMenuTreeItemArguments(deepLinkUri)
                )

            tabFragment?.let {
                it.mPagingTitle = tabMenuItem.displayName
                it.mPagingDeepLink = tabMenuItem.deepLinkUri()
                // Each child holds this pager until onDestroyView clears it.
                it.setViewPager(mViewPager)

                fragments.add(it)
            }

        } catch (e: Exception) {
            Timber.w("Failed adding tab to menu item")
        }
    }

    /**
     * Each query parameter is copied as a string, and the full link is added under "route_url".
     * For example, ?component_lookup_key=abc yields both component_lookup_key and
     * component_uri_lookup_key set to "abc".
     */
    private fun getMenuTreeItemArguments(deepLinkUri: Uri): Bundle {
        val arguments = Bundle()

        val queryArgs = deepLinkUri.queryParameterNames
        for (arg in queryArgs) {
            arguments.putString(arg, deepLinkUri.getQueryParameter(arg))
        }

        // Special case
        if (arguments.containsKey("component_lookup_key")) {
            arguments.putString(
                "component_uri_lookup_key",
                arguments.getString("component_lookup_key")
            )
        }

        arguments.putString("route_url", deepLinkUri.toString())

        return arguments
    }

    override fun onDestroyView() {
        // Each child's reference to the pager is dropped before this fragment's view is destroyed.
        for (fragment in fragments) {
            fragment.setViewPager(null)
        }

        super.onDestroyView()
    }

    /**
     * Only this method is overridden to log; the interstitial ad is requested separately in
     * loadComponent.
     */
    override fun loadAd() {
        Timber.i("Paging fragments do not load ads")
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle? = Bundle()): ComponentPagingFragment {
            return ComponentPagingFragment().apply {
                setArguments(args)
            }
        }
    }
}
