package com.vallavel.alliance.sdks.ticketmaster.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.ticketmaster.R
import com.vallavel.alliance.sdks.ticketmaster.providers.TicketmasterProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.redux.state.AuthState
import com.vallavel.alliance.sys.redux.state.updateUserToken
import com.vallavel.alliance.sys.util.PackageUtils
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.UserInfoManager
import org.rekotlin.BlockSubscriber
import timber.log.Timber

class TicketmasterHostActivity : AppCompatActivity() {

    /**
     * Gives null when nothing is registered under "psdk", but throws ClassCastException if the
     * registered provider is another type.
     */
    private var mTicketmasterProvider: TicketmasterProvider? =
        ProviderManager.getSdkProvider("psdk") as TicketmasterProvider?

    lateinit var mToolbar: Toolbar

    var mConfigComponent: Component? = null

    /**
     * A null state is ignored. Any other change re-runs onCreateOptionsMenu so the logout item
     * follows the login state.
     */
    private val authSubscriber = BlockSubscriber<AuthState?> { authState ->
        if (authState == null) {
            return@BlockSubscriber
        }

        invalidateOptionsMenu()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticketmaster)

        mToolbar = findViewById(R.id.tm_toolbar) as Toolbar

        setSupportActionBar(mToolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must run after setSupportActionBar, because supportActionBar is null before that and the
        // branding colour would be dropped.
        loadComponent()

        //Subscribe to auth state changes:
        CoreModule.mainStore.subscribe(authSubscriber) { subscription ->
            subscription.select {
                it.authState
            }.skipRepeats()
        }

        // finish() does not end onCreate, so the steps below still run.
        if (!ProviderManager.hasSdkProvider("psdk")) {
            finish()
        }


        //If the SDK configuration flow has not completed on the provider initialize and add the listener to run presencesdk start when the result is ready.
        if (mTicketmasterProvider != null && mTicketmasterProvider!!.isSdkInitDone()) {
            //Launch the Ticketmaster Presence SDK
            launchPresenceSDK();
        }
        else {
            //Initialize config on the provider
            //Add the config result listener and re-run config
            mTicketmasterProvider?.configListener = mConfigListener
            // The listener is set before reconfigure so a result delivered during the call is not
            // missed.
            mTicketmasterProvider?.reconfigure()
        }
    }

    /**
     * Closes the host activity and stops the Tickemaster SDK when back is clicked.
     */
    override fun onSupportNavigateUp(): Boolean {
        handleBackPressed()
        return true
    }

    /**
     * Closes the host activity and stops the Tickemaster SDK when back is pressed.
     * This is a failsafe if a presence view is used without a toolbar
     */
    override fun onBackPressed() {
        // The default back handling runs first; the SDK is stopped afterwards in
        // handleBackPressed.
        super.onBackPressed()
        handleBackPressed()
    }

    /**
     * Stops the SDK before finishing. When this activity is the task root, it also opens the
     * persona's initial deep link, so back lands on that page instead of leaving the app.
     */
    private fun handleBackPressed() {

        //Properly stop the TM SDK.
        PresenceSDK.getPresenceSDK(this).stop()

        //If this is the root of the task, navigate to the persona's initial deep link on back.
        if (isTaskRoot) {
            AppPersonaProvider.getCurrentPersona { persona ->

                val homePageDeepLinkIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(AppPersonaProvider.getCurrentPersona().initialDeepLink)
                )

                PackageUtils.safeLaunchIntent(this, homePageDeepLinkIntent)
            }
        }
        //Finish the host activity.
        this.finish()
    }

    /**
     * Shows the logout menu item when the user is logged in.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val authState: AuthState? = CoreModule.mainStore.state.authState

        // Either the app's auth state or the SDK's own session is enough to show logout.
        if ((authState?.loggedIn == true) || PresenceSDK.getPresenceSDK(this).isLoggedIn) {
            menuInflater.inflate(R.menu.menu_logout, menu)

            val actionView = menu?.findItem(R.id.menu_logout)?.actionView

            actionView?.setOnClickListener {
                logoutOfTm()

                //Finish the activity
                this.finish()
            }
        }

        // When logged out nothing is inflated, so the menu is empty.
        return true
    }

    private fun logoutOfTm() {
        // logOut can throw IllegalStateException; it is caught so the click still finishes the
        // activity.
        try {
            PresenceSDK.getPresenceSDK(this).logOut()
        } catch (e: IllegalStateException) {
            Timber.w("TM Logout Failed")
        }
    }

    //Create the config listener
    private val mConfigListener: TicketmasterProvider.TMReconfigureListener = object : TicketmasterProvider.TMReconfigureListener {
        // The SDK is launched whether success is true or false.
        override fun onConfig(success: Boolean) {
            //Launch presence SDK
            launchPresenceSDK()
        }
    }

    private val mSimpleLoginListener = object : PresenceSimpleLoginListener() {
        override fun onLoginSuccessful(backendName: TMLoginApi.BackendName?, accessToken: String?) {
            super.onLoginSuccessful(backendName, accessToken)

            Timber.i("TM Login Successful for backend " + backendName.toString())

            // Passes the TM access token to the store, which may be null.
            CoreModule.mainStore.dispatch(updateUserToken(accessToken))
            //Refresh the logout menu
            invalidateOptionsMenu()
        }

        override fun onMemberUpdated(
            backendName: TMLoginApi.BackendName,
            member: UserInfoManager.MemberInfo?
        ) {
            super.onMemberUpdated(backendName, member)

            // The provider update and the SSO notification run on the main thread, whatever thread
            // delivers this callback.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(Runnable {
                //Handle the update in the tm provider
                mTicketmasterProvider?.loginUser(member);


                //Propagate up that the user now has a valid login!
                ProviderManager.getSSOListener()?.onLogin();

            })

        }

        override fun onLogoutSuccessful(backendName: TMLoginApi.BackendName?) {
            super.onLogoutSuccessful(backendName)

            if(!PresenceSDK.getPresenceSDK(this@TicketmasterHostActivity).isLoggedIn) {
                //TM has been logged out!

                //Updates the user token in this provider to remove the tm user
                mTicketmasterProvider?.logoutUser()


                // Closes only when no backend is still logged in; otherwise the event list is
                // shown below.
                finish()
            }
            else {
                //TM is still logged in so show the event list
                TMLoginApi.getInstance(this@TicketmasterHostActivity).proceedToEventList()
            }
        }

        override fun onLogoutAllSuccessful() {
            super.onLogoutAllSuccessful()

            invalidateOptionsMenu()


            //Updates the user token in the tm provider to remove the tm user
            mTicketmasterProvider?.logoutUser()

            // stop() is posted rather than called inline, so it runs after this callback has
            // returned.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(Runnable {
                PresenceSDK.getPresenceSDK(this@TicketmasterHostActivity).stop()
            })
        }
    }

    fun launchPresenceSDK() {
        PresenceSDK.getPresenceSDK(applicationContext).start(
            this,
            R.id.presenceSDKView,
            mSimpleLoginListener
        )
    }

    private fun loadComponent() {
        // When the component is missing, mConfigComponent stays null and the action bar keeps its
        // default colour.
        val mainComponent = AppPersonaProvider.getAppStoreRelease().component("ticketmaster_config")

        if(mainComponent != null) {
            mConfigComponent = mainComponent

            val brandingColor = mainComponent.getColorConfiguration("branding_color")

            if(brandingColor != null) {
                supportActionBar?.setBackgroundDrawable(ColorDrawable(brandingColor.toInt()))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the subscribe call in onCreate, so the store stops calling into a destroyed
        // activity.
        CoreModule.mainStore.unsubscribe(authSubscriber)
    }
}
