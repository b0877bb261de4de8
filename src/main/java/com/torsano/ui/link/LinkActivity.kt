/*
 * Shows a web page inside an in-app WebView, with a header (close and "more" buttons) and a pop-up
 * menu of browser actions: back, forward, refresh, share and open in an external browser. onCreate
 * pulls dependencies from the component holder, builds the view binding by hand, registers buttons
 * with the optional keyboard focus manager, configures the WebView and paints the views with
 * colours from buildColors. The focus list changes with the menu: while it is closed, it holds
 * close and "more"; opening it swaps "more" for the five menu buttons, and hideMoreMenu swaps them
 * back. The close button and the back key both post LinkAction.EXIT to viewModel.action, which
 * actionObserver handles only between onStart and onStop.
 */
package com.torsano.ui.link

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBindings
import com.torsano.R
import com.torsano.activity.ButtonViews
import com.torsano.activity.DimensionUtils
import com.torsano.activity.StorytellerBaseActivity
import com.torsano.activity.TextStyler
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.focus.KeyboardFocusManager
import com.torsano.focus.FocusOverlayView
import com.torsano.intents.ChooserBuilder
import com.torsano.poll.ActivityLinkBinding
import com.torsano.weblink.ActionObserverFactory
import com.torsano.weblink.LinkAction
import com.torsano.weblink.LinkActivityResultCallback
import com.torsano.weblink.LinkColors
import com.torsano.weblink.LinkNavigator
import com.torsano.weblink.LinkViewModel
import com.torsano.weblink.LinkWebChromeClient
import com.torsano.weblink.LinkWebViewClient
import com.torsano.weblink.FocusOverlayFactory
import com.torsano.weblink.StateObserverFactory
import com.torsano.weblink.ThemeLazyFactory
import com.torsano.weblink.ThemeProviderFactory
import com.torsano.weblink.UrlProviderFactory
import com.torsano.weblink.ViewModelExtrasProducer
import com.torsano.weblink.ViewModelFactoryProducer
import com.torsano.weblink.ViewModelStoreProducer

class LinkActivity : StorytellerBaseActivity(R.layout.storyteller_activity_link) {

    /**
     * Assigned in onCreate before super.onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLinkBinding
    var fileCallback: ValueCallback<*>? = null
    var dialog: AlertDialog? = null
    var navigator: LinkNavigator? = null

    /**
     * Computed on first read, which is the isEmpty check in onCreate, then cached for the
     * activity's lifetime.
     */
    val url: String by lazy { UrlProviderFactory(this).invoke() }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity reaches STARTED, as registerForActivityResult requires.
     */
    val activityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            LinkActivityResultCallback(this)
        )

    /**
     * Resolved on first access from the given store, factory and extras producers; the
     * ViewModelStore keeps the same instance across configuration changes.
     */
    val viewModel: LinkViewModel by ViewModelLazy(
        LinkViewModel::class,
        ViewModelStoreProducer(this),
        ViewModelFactoryProducer(this),
        ViewModelExtrasProducer(this)
    )
    /**
     * Each observer is built once, so the instance passed to observe in onStart is the same one
     * removeObserver detaches in onStop.
     */
    val stateObserver by lazy { StateObserverFactory(this).invoke() }
    val actionObserver by lazy { ActionObserverFactory(this).invoke() }
    val themeLazy by lazy { ThemeLazyFactory(this).invoke() }
    val themeProvider by lazy { ThemeProviderFactory(this).invoke() }
    val overlayFactory by lazy { FocusOverlayFactory(this).invoke() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These fields are filled from the component before super.onCreate runs.
        with(ComponentHolder.get() as StorytellerComponent) {
            dataSourceManager = scopeContainerManagerProvider.get()
            this@LinkActivity.loggingService = loggingService()
            this@LinkActivity.navigator = LinkNavigator(this@LinkActivity)
        }
        // Plays storyteller_slide_up as the enter animation.
        overridePendingTransition(R.anim.storyteller_slide_up, -1)

        // Bind the layout's views, failing on the first one that is missing
        val rootView = layoutInflater.inflate(R.layout.storyteller_activity_link, null, false)
        // The view type is inferred from the ActivityLinkBinding parameter it fills. A missing id
        // fails fast with its full resource name, for example "Missing required view with ID:
        // com.torsano:id/storyteller_back".
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        // Arguments are positional, so their order must match the constructor's parameter order. A
        // root that is not a ConstraintLayout throws ClassCastException.
        binding = ActivityLinkBinding(
            rootView as ConstraintLayout,
            requireChild(R.id.storyteller_back),
            requireChild(R.id.storyteller_dissmiss_area),
            requireChild(R.id.storyteller_forward),
            requireChild(R.id.storyteller_header_background),
            requireChild(R.id.storyteller_link_closeBtn),
            requireChild(R.id.storyteller_link_progressBar),
            requireChild(R.id.storyteller_link_subTitle),
            requireChild(R.id.storyteller_link_title),
            requireChild(R.id.storyteller_link_webView),
            requireChild(R.id.storyteller_more),
            requireChild(R.id.storyteller_more_menu),
            requireChild(R.id.storyteller_open_new),
            requireChild(R.id.storyteller_refresh),
            requireChild(R.id.storyteller_share)
        )
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Attach focus manager
        focusManager?.let { fm ->
            val overlayRes = if (DimensionUtils.isDarkTheme(this)) {
                R.drawable.focus_overlay_dark_background
            } else {
                R.drawable.focus_overlay_light_background
            }
            val overlay = FocusOverlayView(overlayRes, fm.rootView.context)
            fm.overlayView = overlay
            fm.hasTopInset = true
            KeyboardFocusManager.disableFocus(binding.root)
        }

        // Refreshes back/forward tints before showing the menu, so they match the current WebView
        // history. Focus moves from "more" to the menu buttons.
        binding.storytellerMore.setOnClickListener { _ ->
            updateToolbarTints()
            focusManager?.removeItem(ButtonViews.from(binding.storytellerMore))
            focusManager?.addItems(collectToolbarViews())
            binding.storytellerDissmissArea.visibility = View.VISIBLE
            binding.storytellerMoreMenu.visibility = View.VISIBLE
        }

        // Tapping anywhere on the dismiss area, shown only with the menu, closes the menu.
        binding.storytellerDissmissArea.setOnClickListener {
            hideMoreMenu()
        }

        binding.storytellerBack.setOnClickListener {
            // Tints are updated right after navigation, so canGoBack/canGoForward reflect the
            // history at that moment.
            binding.storytellerLinkWebView.goBack()
            updateToolbarTints()
        }

        binding.storytellerForward.setOnClickListener {
            binding.storytellerLinkWebView.goForward()
            updateToolbarTints()
        }

        binding.storytellerRefresh.setOnClickListener {
            binding.storytellerLinkWebView.reload()
        }

        binding.storytellerShare.setOnClickListener {
            // The menu is hidden before sharing, so it stays hidden even if no sharing app is
            // found and the exception is logged.
            try {
                hideMoreMenu()
                viewModel.share(this@LinkActivity, binding.storytellerLinkWebView.url)
            } catch (e: ActivityNotFoundException) {
                logger().error("Failed to find sharing app ", e, "Storyteller")
            }
        }

        binding.storytellerOpenNew.setOnClickListener {
            try {
                // When the WebView has no URL yet, nothing runs and the menu stays open.
                binding.storytellerLinkWebView.url?.let {
                    hideMoreMenu()
                    val browserOpener = viewModel.browserOpener
                    val intent = Intent()
                    intent.data = Uri.parse(it)
                    intent.action = "android.intent.action.VIEW"
                    intent.addCategory("android.intent.category.BROWSABLE")
                    ChooserBuilder(browserOpener.context, intent, null).launch()
                }
            } catch (e: ActivityNotFoundException) {
                logger().error("Failed to find browsing app ", e, "Storyteller")
            }
        }

        binding.storytellerLinkCloseBtn.setOnClickListener {
            // Exiting goes through the view model, and actionObserver reacts to it.
            viewModel.action.value = LinkAction.EXIT
        }

        // Initial focus list while the menu is closed: the close and "more" buttons.
        focusManager?.apply {
            addItems(
                listOf(
                    binding.storytellerLinkCloseBtn,
                    binding.storytellerMore
                ).map { ButtonViews.from(it) }
            )
        }
        // finish() only schedules closing, so the rest of onCreate still runs with an empty url.
        if (url.isEmpty()) {
            finish()
        }

        with(binding.storytellerLinkWebView) {
            webChromeClient = LinkWebChromeClient(this@LinkActivity)
            webViewClient = LinkWebViewClient(this@LinkActivity)
            settings.let {
                // JavaScript, DOM storage, databases and script-opened windows are enabled, so
                // full web apps can run in the page.
                it.javaScriptEnabled = true
                it.databaseEnabled = true
                it.domStorageEnabled = true
                it.useWideViewPort = true
                it.javaScriptCanOpenWindowsAutomatically = true
            }
        }
        // The theme is resolved here for fonts; buildColors resolves it again on its own.
        val theme = themeProvider.uiTheme.activeTheme(this, themeProvider.themeMode)
        val colors = buildColors()

        binding.storytellerLinkTitle.setTextColor(colors.primaryColor)
        binding.storytellerLinkSubTitle.setTextColor(colors.secondaryColor)

        // --- Toolbar texts
        binding.storytellerShare.setTextColor(colors.primaryColor)
        binding.storytellerOpenNew.setTextColor(colors.primaryColor)

        // --- Header & menu backgrounds
        binding.storytellerHeaderBackground.setBackgroundColor(colors.surfaceColor)
        binding.storytellerMoreMenu.setBackgroundColor(colors.surfaceColor)

        // --- Fonts ---
        TextStyler.applyFont(binding.storytellerLinkTitle, theme.font)
        TextStyler.applyFont(binding.storytellerLinkSubTitle, theme.font)

        // --- Close button icon
        ImageViewCompat.setImageTintList(
            binding.storytellerLinkCloseBtn, colors.inactiveTint
        )

        // --- Toolbar icons ---
        ImageViewCompat.setImageTintList(
            binding.storytellerBack,
            colors.activeTint
        )

        ImageViewCompat.setImageTintList(
            binding.storytellerForward,
            colors.activeTint
        )

        ImageViewCompat.setImageTintList(
            binding.storytellerRefresh,
            colors.activeTint
        )

        ImageViewCompat.setImageTintList(
            binding.storytellerMore,
            colors.activeTint
        )
    }

    override fun onDestroy() {
        // Dismisses any open dialog before the window goes away.
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Observing only from onStart pairs with removal in onStop, so state and action changes
        // are not handled while the activity is stopped.
        viewModel.state.observe(this, stateObserver)
        viewModel.action.observe(this, actionObserver)
    }

    override fun onStop() {
        super.onStop()
        viewModel.state.removeObserver(stateObserver)
        viewModel.action.removeObserver(actionObserver)
    }

    /**
     * Reverses the "more" click handler: hides the menu and dismiss area, then puts "more" back in
     * place of the menu buttons in the focus list.
     */
    fun hideMoreMenu() {
        binding.storytellerDissmissArea.visibility = View.GONE
        binding.storytellerMoreMenu.visibility = View.GONE
        focusManager?.removeItems(collectToolbarViews())
        focusManager?.addItem(ButtonViews.from(binding.storytellerMore))
    }

    /**
     * Example: on the first page after one forward navigation and then back, canGoBack is false
     * and canGoForward is true. So back gets the inactive tint and forward the active one.
     */
    fun updateToolbarTints() {
        val colors = buildColors()
        val canGoBack = binding.storytellerLinkWebView.canGoBack()
        val canGoForward = binding.storytellerLinkWebView.canGoForward()
        ImageViewCompat.setImageTintList(
            binding.storytellerForward,
            if (canGoForward) colors.activeTint else colors.inactiveTint
        )
        ImageViewCompat.setImageTintList(
            binding.storytellerBack,
            if (canGoBack) colors.activeTint else colors.inactiveTint
        )
    }

    override fun onBackPressed() {
        // super is not called, so the system does not finish the activity here; closing is left to
        // the EXIT action handler.
        viewModel.action.value = LinkAction.EXIT
    }

    /**
     * @return A list of the toolbar buttons to allow for managing focus correctly.
     */
    fun collectToolbarViews(): ArrayList<ButtonViews> {
        // A new list is built on each call, in the order back, forward, refresh, share, open new.
        return listOf(
            binding.storytellerBack,
            binding.storytellerForward,
            binding.storytellerRefresh,
            binding.storytellerShare,
            binding.storytellerOpenNew
        ).mapTo(ArrayList()) { ButtonViews.from(it) }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The focus manager sees each key first; if it returns true, the event is consumed and the
        // default dispatch is skipped.
        if (focusManager?.handleKeyEvent(event) == true) return true
        return super.dispatchKeyEvent(event)
    }

    fun buildColors(): LinkColors {
        // The colour set depends only on whether the active theme is dark. Both branches pass the
        // theme's primary colour as the fourth argument.
        val theme = themeProvider.uiTheme.activeTheme(this, themeProvider.themeMode)
        val isDark = theme.isDark
        val primary = theme.colors.primary
        return if (!isDark) {
            // Light theme: primary, secondary, surface and progress background come from the
            // non-dark colour resources.
            LinkColors(
                ContextCompat.getColor(
                    this,
                    R.color.storyteller_link_primary_color
                ),
                ContextCompat.getColor(
                    this,
                    R.color.storyteller_link_secondary_color
                ),
                ContextCompat.getColor(
                    this,
                    R.color.storyteller_link_surface_color
                ),
                primary,
                ContextCompat.getColor(
                    this,
                    R.color.storyteller_link_progress_background
                )
            )
        } else {
            // Dark theme: the same slots are filled from the _dark variants of each resource.
            LinkColors(
                ContextCompat.getColor(
                    this,
                    R.color.storyteller_link_primary_color_dark
                ),
                ContextCompat.getColor(
                    this,
                    R.color.storyteller_link_secondary_color_dark
                ),
                ContextCompat.getColor(
                    this,
                    R.color.storyteller_link_surface_color_dark
                ),
                primary,
                ContextCompat.getColor(
                    this,
                    R.color.storyteller_link_progress_background_dark
                )
            )
        }
    }

    companion object {
        /**
         * Key for the URL extra.
         */
        const val ARG_URL = "ARG_URL"
    }
}
