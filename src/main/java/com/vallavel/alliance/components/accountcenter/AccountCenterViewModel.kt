/*
 * Backs an account-center panel: it decides once, at construction, whether auth is enabled, then
 * fills LiveData and plain properties that a view binds to. The path runs init → updateUI →
 * reloadComponent → setupButtons → drawables and colors → setupUI → the auth or non-auth message
 * lines → setupButtons again. Configuration comes from two components: account_center_config on
 * the app store release and persona_menu on the current persona. The click handlers read deep
 * links from the account-center component and launch ACTION_VIEW intents.
 */
package com.vallavel.alliance.components.accountcenter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.ReflectionUtil

import top.defaults.drawabletoolbox.DrawableBuilder

class AccountCenterViewModel: ViewModel() {
    var accountCenterComponent: Component? = null

    /**
     * Set in updateUI from the SSO provider, and false when there is no provider, so it is
     * non-null after construction.
     */
    val isLoggedIn: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * setupButtons always sets showButtons and showMenu to opposite values.
     */
    val showButtons: MutableLiveData<Boolean> = MutableLiveData()
    val showMenu: MutableLiveData<Boolean> = MutableLiveData()
    val showAuth: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * These two lines are written with postValue, so observers get the new text after a
     * main-thread dispatch, not as soon as setupUI returns.
     */
    val firstLine: MutableLiveData<String?> = MutableLiveData()
    val secondLine: MutableLiveData<String?> = MutableLiveData()

    /**
     * Each title keeps its previous value when its configuration key yields null.
     */
    var titleFirst: String = ""
    var titleSecond: String = ""

    var buttonText1: String = ""
    var buttonText2: String = ""

    /**
     * Built once per instance with fixed colors; updateUI never rebuilds them.
     */
    val buttonDrawable = DrawableBuilder()
        .rectangle()
        .solidColor(Color.parseColor("#F2F2F2"))
        .cornerRadius(16)
        .build()

    val buttonDrawable2 = DrawableBuilder()
        .rectangle()
        .solidColor(Color.WHITE)
        .cornerRadius(16)
        .build()

    /**
     * Reassigned on every updateUI call, and init calls updateUI, so both are initialized once
     * construction finishes.
     */
    lateinit var backgroundColor: Drawable
    lateinit var loginBackground: Drawable

    var backgroundUrl: String? = null

    var buttonTextColor1: Int = 0
    var buttonTextColor2: Int = 0

    /**
     * Computed only in init, so later updateUI calls never pick up a changed auth_provider.
     */
    private var authEnabled: Boolean = true
    protected var personaMenuComponent: Component? = null

    var onClickDeepLink: MutableLiveData<Uri> = MutableLiveData()

    init {
        val appComponent = AppPersonaProvider.appStoreRelease.component("app_config")
        val authProvider = appComponent?.getStringConfigurationOrNull("auth_provider")
        // Auth is enabled only when a non-empty provider other than "none" is configured
        authEnabled = authProvider?.let {
            // For example, "sso" gives true, while "None", "" and a missing key all give false.
            !it.equals("none", ignoreCase = true) && it.isNotEmpty()
        } ?: false
        updateUI()
    }

    /**
     * reloadComponent must run first because every later step reads the two components, and
     * isLoggedIn must be set before setupButtons branches on it.
     */
    fun updateUI() {
        reloadComponent()

        // showAuth depends only on an SSO provider existing, not on authEnabled.
        showAuth.value = (ProviderManager.getSSOProvider() != null)
        isLoggedIn.value = ProviderManager.getSSOProvider()?.isLoggedIn() ?: false

        setupButtons()

        backgroundColor = DrawableBuilder()
            .rectangle()
            .solidColor(
                ColorProvider.getSafeComponentColor(
                    CoreModule.appContext,
                    personaMenuComponent,
                    "account_center_background",
                    R.color.account_center_background
                )
            ).build()

        // Rounded linear gradient from the persona highlight color, or the resource fallback, to
        // fully transparent white.
        loginBackground = DrawableBuilder()
            .rectangle()
            .cornerRadius(32)
            .gradient()
            .linearGradient()
            .startColor(
                ColorProvider.getSafeComponentColor(
                    CoreModule.appContext,
                    personaMenuComponent,
                    "account_center_highlight_color",
                    R.color.account_center_highlight
                )
            )
            .endColor(Color.parseColor("#00ffffff")).build()

        // Button text colors come from the account-center component, while the backgrounds above
        // use the persona menu component.
        buttonTextColor1 = ColorProvider.getSafeComponentColor(
            CoreModule.appContext,
            accountCenterComponent,
            "button_one_text_color",
            R.color.account_center_button_color_1
        )
        buttonTextColor2 = ColorProvider.getSafeComponentColor(
            CoreModule.appContext,
            accountCenterComponent,
            "button_two_text_color",
            R.color.account_center_button_color_2
        )

        setupUI()
    }

    /**
     * Rereading both components on each updateUI lets a persona switch reach the persona-driven
     * titles, image and colors.
     */
    private fun reloadComponent() {
        accountCenterComponent = AppPersonaProvider.appStoreRelease.component("account_center_config")
        personaMenuComponent = AppPersonaProvider.currentPersona.component("persona_menu")
    }

    /**
     * Does nothing unless auth is enabled and the component has an on_tap_deep_link value.
     */
    fun handleAccountClick(context: Context) {
        if (authEnabled) {
            accountCenterComponent?.getStringConfiguration("on_tap_deep_link")?.let { deepLink ->
                val intent = Intent(Intent.ACTION_VIEW, UriProvider.parseUri(deepLink))
                PackageUtils.safeLaunchIntent(context, intent)
            }
        }
    }

    /**
     * Unlike the account tap, button clicks ignore authEnabled and do nothing only when the link
     * key is absent.
     */
    fun handleButton1Click(context: Context) {
        accountCenterComponent?.getStringConfigurationOrNull("button_one_deep_link")?.let { deepLink ->
            val intent = Intent(Intent.ACTION_VIEW, UriProvider.parseUri(deepLink))
            PackageUtils.safeLaunchIntent(context, intent)
        }
    }

    fun handleButton2Click(context: Context) {
        accountCenterComponent?.getStringConfigurationOrNull("button_two_deep_link")?.let { deepLink ->
            val intent = Intent(Intent.ACTION_VIEW, UriProvider.parseUri(deepLink))
            PackageUtils.safeLaunchIntent(context, intent)
        }
    }

    private fun setupButtons() {
        // Stays true when there is no account-center component, so logged-out users then see the
        // buttons.
        var buttonTwoEnabled = true

        accountCenterComponent?.let {
            buttonText1 = it.getStringConfiguration("button_one_label") ?: buttonText1
            buttonText2 = it.getStringConfiguration("button_two_label") ?: buttonText2
            buttonTwoEnabled = it.getBooleanConfiguration("show_login_buttons")
        }

        // Logged in shows the menu; logged out with show_login_buttons true shows the buttons;
        // every other case shows the menu.
        if (isLoggedIn.value == true) {
            showMenu.value = true
            showButtons.value = false
        } else if (isLoggedIn.value == false && buttonTwoEnabled) {
            showMenu.value = false
            showButtons.value = true
        } else if (isLoggedIn.value == false && !buttonTwoEnabled) {
            showMenu.value = true
            showButtons.value = false
        } else {
            showMenu.value = true
            showButtons.value = false
        }
    }

    fun setupUI() {
        personaMenuComponent?.let {
            titleFirst =  it.getStringConfiguration("account_center_heading_first") ?: titleFirst
            titleSecond = it.getStringConfiguration("account_center_heading_second") ?: titleSecond
            // Assigned without a fallback, so a missing key can leave backgroundUrl null.
            backgroundUrl = it.getStringConfiguration("account_center_image_url")
        }
        if (authEnabled) {
            setupUIForAuth()
        } else {
            setupNonAuthUI()
        }
        // Run again after the message lines are set, recomputing visibility from the current
        // isLoggedIn.
        setupButtons()
    }

    private fun setupUIForAuth() {
        if (isLoggedIn.value == true) {
            // Exposes the current user under the name user, which ReflectionUtil resolves inside
            // the configured message templates.
            val variables = mutableMapOf<String, Any?>(
                "user" to UserProvider.user
            )

            val line1part1 = ReflectionUtil.resolveParametersInString(
                accountCenterComponent?.getStringConfiguration("top_line_logged_in_message_part_1"),
                variables
            )
            val line1part2 = ReflectionUtil.resolveParametersInString(
                accountCenterComponent?.getStringConfiguration("top_line_logged_in_message_part_2"),
                variables
            )

            var line1 = line1part1
            // For example, part 1 "Hi Sam", delimiter "|" and part 2 "Gold" give "Hi Sam | Gold";
            // an empty or null part 2 leaves part 1 alone.
            if (line1part2?.isNotEmpty() == true) {
                line1 += " ${accountCenterComponent?.getStringConfiguration("top_line_logged_in_delimiter")} $line1part2"
            }
            firstLine.postValue(line1)
            // Falls back to "My Account" when no logged-in bottom message is configured.
            secondLine.postValue(accountCenterComponent?.getStringConfiguration("bottom_line_logged_in_message") ?: "My Account")
        } else {
            // Logged-out lines are posted as is, so observers may receive null.
            firstLine.postValue(accountCenterComponent?.getStringConfigurationOrNull("top_line_logged_out_message"))
            secondLine.postValue(accountCenterComponent?.getStringConfigurationOrNull("bottom_line_logged_out_message"))
        }
    }

    private fun setupNonAuthUI() {
        accountCenterComponent?.getStringConfigurationOrNull("top_line_default_message")
        accountCenterComponent?.getStringConfigurationOrNull("bottom_line_default_message")
        // Used when auth is disabled, whatever the login state, and posts null for keys that are
        // absent.
        firstLine.postValue(accountCenterComponent?.getStringConfigurationOrNull("top_line_default_message"))
        secondLine.postValue(accountCenterComponent?.getStringConfigurationOrNull("bottom_line_default_message"))
    }
}
