/*
 * Adds a navigation drawer to the toolbar activity. Once a valid persona is known, it attaches a
 * drawer toggle, builds view models and adapters for the persona list, account header, mini menu
 * and main menu, then observes their LiveData to refresh lists and launch deep links. The steps
 * depend on each other: the recyclers found in setupBindings must exist before setupMenu gives
 * them adapters, and the view models that setupMenu assigns must exist before setupObservers reads
 * them. On resume and on persona updates, the menu view model is re-initialised from the current
 * persona's menu.
 */
package com.vallavel.alliance.ui.activities.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.components.accountcenter.AccountCenterViewModel
import com.vallavel.alliance.components.accountcenter.MiniMenuRecyclerAdapter
import com.vallavel.alliance.components.accountcenter.MiniMenuViewModel
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.components.audioplayer.utils.AllianceAudio
import com.vallavel.alliance.components.favoritepersona.PersonaPickerActivity
import com.vallavel.alliance.components.menu.AllianceMenuViewModel
import com.vallavel.alliance.components.menu.MenuRecyclerAdapter
import com.vallavel.alliance.components.persona.PersonaRecyclerAdapter
import com.vallavel.alliance.components.persona.PersonaSelectorViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.NavAccountCenterBinding
import com.vallavel.alliance.core.databinding.VwNavigationComponentBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.util.DesignUtils
import com.vallavel.alliance.sys.util.PackageUtils

/**
 * Open so subclasses can override setupNavigation and handleInitialArguments, which are the two
 * open hooks here.
 */
open class AllianceDrawerActivity : AllianceToolbarActivity() {
    protected lateinit var mDrawerLayout: DrawerLayout
    protected lateinit var mDrawerToggle: ActionBarDrawerToggle
    lateinit var miniMenuViewModel: MiniMenuViewModel
    lateinit var miniMenuAdapter: MiniMenuRecyclerAdapter
    lateinit var miniMenuRecycler: RecyclerView
    lateinit var mMenuRecycler: RecyclerView
    lateinit var mAllianceMenuViewModel: AllianceMenuViewModel
    lateinit var mMenuAdapter: MenuRecyclerAdapter
    lateinit var mPersonaSelectorViewModel: PersonaSelectorViewModel
    /**
     * Both bindings are nullable and only used through safe calls, so if binding fails, the
     * view-model assignments and visibility changes on them are skipped.
     */
    private var mNavigationComponentBinding: VwNavigationComponentBinding? = null
    private var mAccountCenterBinding: NavAccountCenterBinding? = null
    lateinit var mPersonaAdapter: PersonaRecyclerAdapter
    lateinit var mPersonaRecycler: RecyclerView
    lateinit var mAccountCenterViewModel: AccountCenterViewModel

    lateinit var audioButton: ImageButton

    override fun onResume() {
        super.onResume()
        // Refreshes the account header each time the activity returns to the foreground, then
        // re-applies the current persona's menu.
        mAccountCenterViewModel.updateUI()

        reloadMenu()
    }

    /**
     * Order matters: the drawer comes first, then setupMenu creates the view models, then
     * setupObservers subscribes to them, and only then are launch extras handled.
     */
    override fun onValidPersona(savedInstanceState: Bundle?) {
        super.onValidPersona(savedInstanceState)
        setupNavigation()
        setupMenu()
        setupObservers()
        reloadMenu()
        handleInitialArguments()
    }

    protected override fun setupBindings() {
        super.setupBindings()

        val navigationComponent = findViewById<RelativeLayout>(R.id.navigation_component)
        mNavigationComponentBinding =
            DataBindingUtil.bind<VwNavigationComponentBinding>(navigationComponent)
        // Setting a lifecycle owner lets LiveData used in the layout's binding expressions update
        // the views.
        mNavigationComponentBinding?.lifecycleOwner = this
        mPersonaRecycler = navigationComponent.findViewById(R.id.persona_container)

        // The account header binding is the header nested inside the navigation binding, so it is
        // null whenever that binding is null.
        mAccountCenterBinding = mNavigationComponentBinding?.navigationHeader
        mAccountCenterBinding?.lifecycleOwner = this

        mMenuRecycler = navigationComponent.findViewById(R.id.menu_recycler_view)
        miniMenuRecycler = navigationComponent.findViewById(R.id.account_center_menu)

        mPersonaRecycler.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        mMenuRecycler.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    /**
     * Replaces the toolbar's up caret with a drawer icon and hides the title.
     */
    protected open fun setupNavigation() {
        mDrawerLayout = findViewById(R.id.drawer_layout)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = ActionBarDrawerToggle(
            this,  /* host Activity */
            mDrawerLayout,  /* DrawerLayout object */
            mToolbar,  /* nav drawer icon to replace 'Up' caret */
            R.string.open_main_menu_button,  /* "open drawer" description */
            R.string.close  /* "close drawer" description */
        )

        // Registering the toggle as a listener makes its icon follow the drawer's slide. The
        // second listener refreshes the account header and reports a "Menu" screen view every time
        // the drawer opens.
        mDrawerLayout.addDrawerListener(mDrawerToggle)
        mDrawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                mAccountCenterViewModel.setupUI()
                CoreModule.mainStore.dispatch(ScreenViewedAnalyticsAction(null, "Menu"))
            }
        })
        // Aligns the toggle icon with the drawer's current open or closed state.
        mDrawerToggle.syncState()
    }

    override fun onPersonasUpdated() {
        super.onPersonasUpdated()
        reloadMenu()
    }

    /**
     * When "force_loyalty_open" is present, only the loyalty screen is launched. Otherwise
     * "force_initial_deeplink" and "force_intent" are each launched if present, the deep link
     * first.
     */
    protected open fun handleInitialArguments() {
        if (intent != null && intent.hasExtra("force_loyalty_open")) {
            val loyaltyProvider = ProviderManager.getLoyaltyProvider()
            loyaltyProvider?.launch(this@AllianceDrawerActivity)

            // Skip forwarding the initial deep link to the loyalty page
            return
        }

        val arguments = intent?.extras
        arguments?.getString("force_initial_deeplink")?.let { urlString ->
            PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, UriProvider.parseUri(urlString)))
        }
        // An intent that arrived before the app had loaded (e.g. a notification tap) runs now.
        arguments?.getParcelable<Intent>("force_intent")?.let { PackageUtils.safeLaunchIntent(this, it) }
    }

    private fun setupMenu() {
        // Everything in this callback runs only when the provider hands back the current persona;
        // the lateinit view models and adapters are assigned here.
        AppPersonaProvider.getCurrentPersona { persona ->
            val menu = persona.menu

            mPersonaSelectorViewModel = getPersonaSelectorViewModel()
            // persona menu
            mPersonaAdapter = PersonaRecyclerAdapter(mPersonaSelectorViewModel)

            mPersonaRecycler.adapter = mPersonaAdapter

            // ViewModelProvider(this) returns the same instance for a class throughout this
            // activity's scope, so repeated lookups share state.
            miniMenuViewModel = ViewModelProvider(this).get(MiniMenuViewModel::class.java)
            miniMenuAdapter = MiniMenuRecyclerAdapter(miniMenuViewModel)

            miniMenuRecycler.adapter = miniMenuAdapter

            mAccountCenterViewModel = getAccountCenterViewModel()
            mAccountCenterBinding?.vm = mAccountCenterViewModel

            mAllianceMenuViewModel = getAllianceMenuViewModel(menu)
            mNavigationComponentBinding?.vm = mAllianceMenuViewModel

            // Two colour keys are passed, the persona-specific one first. Whether the resulting
            // colour is dark is copied onto the menu view model.
            val listBackgroundColor = ColorProvider.getColor(
                listOf(
                    "persona_menu.list_background_color",
                    "menu_list_background_color"
                )
            )
            // hacking dark mode
            mAllianceMenuViewModel.isDark = DesignUtils.isColorDark(listBackgroundColor)

            mMenuAdapter = MenuRecyclerAdapter(mAllianceMenuViewModel)
            mMenuRecycler.adapter = mMenuAdapter
        }

        findViewById<View?>(R.id.persona_container_settings_button)?.setOnClickListener {
            PackageUtils.safeLaunchIntent(
                this,
                Intent(Intent.ACTION_VIEW, UriProvider.generateInternalDeeplink("settings"))
            )
        }

        // Shows the audio button only while the shared controller reports PLAYING. The visibility
        // is set from the current state, then kept in step by the observer.
        val controller = AudioDetailController.getInstance()
        audioButton = findViewById(R.id.background_audio)
        audioButton.visibility =
            if (controller.getAudioState().getValue() === AudioDetailController.AudioState.PLAYING) View.VISIBLE else View.GONE

        controller.getAudioState().observe(this) { state ->
            audioButton.visibility =
                if (state === AudioDetailController.AudioState.PLAYING) View.VISIBLE else View.GONE
        }

        // Tapping the button reopens the audio detail screen so playback can be resumed there.
        audioButton.setOnClickListener { AllianceAudio.launchAudioDetailActivityForResume(this) }
    }

    /**
     * The returned view model is discarded because it is the same activity-scoped instance already
     * held in mAllianceMenuViewModel; calling init with the persona's latest menu is the point.
     */
    private fun reloadMenu() {
        AppPersonaProvider.getCurrentPersona { persona ->
            val menu = persona.menu
            getAllianceMenuViewModel(menu)
        }
    }

    protected fun setupObservers() {
        // Each deep-link observer parses the emitted value, launches it as an ACTION_VIEW intent,
        // then closes the drawer.
        mAccountCenterViewModel.onClickDeepLink.observe(this) {
            val uri = UriProvider.parseUri(it.toString())
            PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, uri))
            mDrawerLayout.closeDrawers()
        }

        mAccountCenterViewModel.showButtons.observe(this) {
            mAccountCenterBinding?.loginButtonGroup?.visibility =
                if (it) View.VISIBLE else View.GONE
        }

        mAccountCenterViewModel.showMenu.observe(this) {
            mAccountCenterBinding?.accountCenterMenu?.visibility =
                if (it) View.VISIBLE else View.GONE
        }

        // After submitting the list, the whole adapter is also told to rebind.
        mAllianceMenuViewModel.getLiveItems().observe(this) {
            mMenuAdapter.submitList(it)
            mMenuAdapter.notifyDataSetChanged()
        }

        mAllianceMenuViewModel.onClickDeepLink.observe(this) {
            val uri = UriProvider.parseUri(it.toString())
            // Unlike the other deep-link launches, this call passes false as the extra argument to
            // safeLaunchIntent.
            PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, uri), false)
            mDrawerLayout.closeDrawers()
        }

        mPersonaSelectorViewModel.livePersonaItems.observe(this) {
            mPersonaAdapter.submitList(it)
        }

        mPersonaSelectorViewModel.onClickDeepLink.observe(this) { uri ->
            if (uri.toString() == "chooser") {
                PackageUtils.safeLaunchIntent(
                    this,
                    Intent(this@AllianceDrawerActivity, PersonaPickerActivity::class.java)
                )
            } else {
                val persona = mPersonaSelectorViewModel.selectedPersona
                persona?.let {
                    mDrawerLayout.closeDrawers()
                    showProgressDialog()
                    // The callback receives the persona that is now current. If its
                    // initialDeepLink is null or empty, the first menu item's deep link is used;
                    // for example, with "" and items [home, news], home's link is launched.
                    // first() throws if the menu has no items.
                    AppPersonaProvider.updateCurrentPersonaIfNeeded(persona.lookupKey) { persona ->
                        // we need to use the current default persona here so we can launch the persona's default screen
                        // and not User selected persona that may have clicked in this screen.
                        hideProgressDialog()
                        val url = persona.initialDeepLink.takeUnless { it.isNullOrEmpty() }
                            ?: persona.menu.menuItems.first().deepLink

                        // Closing every activity in the task means the new persona starts from a
                        // fresh screen, not on top of the old persona's stack.
                        this@AllianceDrawerActivity.finishAffinity()
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        PackageUtils.safeLaunchIntent(this@AllianceDrawerActivity, intent)
                    }
                }
            }
        }

        miniMenuViewModel.menuItems.observe(this) {
            this.miniMenuAdapter.submitList(it)
        }

        miniMenuViewModel.onClickDeepLink.observe(this) {
            val uri = UriProvider.parseUri(it.toString())
            PackageUtils.safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, uri))
            mDrawerLayout.closeDrawers()
        }
    }

    /**
     * Fetches the activity-scoped menu view model and initialises it with the given menu,
     * returning whatever init returns.
     */
    private fun getAllianceMenuViewModel(menu: Menu): AllianceMenuViewModel =
        ViewModelProvider(this).get(AllianceMenuViewModel::class.java).init(menu)

    private fun getPersonaSelectorViewModel(): PersonaSelectorViewModel =
        ViewModelProvider(this).get(PersonaSelectorViewModel::class.java)

    private fun getAccountCenterViewModel(): AccountCenterViewModel =
        ViewModelProvider(this).get(AccountCenterViewModel::class.java)

}
