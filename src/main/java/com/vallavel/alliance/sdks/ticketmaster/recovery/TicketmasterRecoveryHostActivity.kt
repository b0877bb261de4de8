package com.vallavel.alliance.sdks.ticketmaster.recovery

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.vallavel.alliance.sdks.ticketmaster.R
import com.vallavel.alliance.sys.recovery.RecoveryProvider
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.UserInfoManager
import timber.log.Timber

class TicketmasterRecoveryHostActivity : AppCompatActivity() {

    /**
     * Looked up once when the activity is constructed. The safe cast gives null when nothing is
     * registered under PROVIDER_NAME or the registered provider is another type.
     */
    private var mTicketmasterProvider: TicketmasterRecoveryProvider? =
        RecoveryProvider.getSdkProvider(TicketmasterRecoveryProvider.PROVIDER_NAME) as? TicketmasterRecoveryProvider

    lateinit var mToolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticketmaster)

        mToolbar = findViewById(R.id.tm_toolbar) as Toolbar

        setSupportActionBar(mToolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Calling finish() in onCreate skips onStart and onResume, so the SDK is not started when
        // no provider is registered.
        if (!RecoveryProvider.hasSdkProvider(TicketmasterRecoveryProvider.PROVIDER_NAME)) {
            finish()
        }
    }

    /**
     * onResume runs every time the activity returns to the foreground, so the SDK is started again
     * each time. Both branches launch, even when the provider is null.
     */
    override fun onResume() {
        super.onResume()

        //If the SDK configuration flow has not completed on the provider, re-run it before starting the SDK.
        if (mTicketmasterProvider != null && mTicketmasterProvider!!.isSdkInitDone) {
            //Launch the Ticketmaster Presence SDK
            launchPresenceSDK()
        } else {
            //Re-run config on the provider
            mTicketmasterProvider?.reconfigure()

            //Launch Presence SDK
            launchPresenceSDK()
        }
    }

    /**
     * Closes the host activity and stops the Tickemaster SDK when back is clicked.
     */
    override fun onSupportNavigateUp(): Boolean {
        PresenceSDK.getPresenceSDK(this).stop()
        this.finish()
        return true
    }

    /**
     * Closes the host activity and stops the Tickemaster SDK when back is pressed.
     * This is a failsafe if a presence view is used without a toolbar
     */
    override fun onBackPressed() {
        super.onBackPressed()
        PresenceSDK.getPresenceSDK(this).stop()
        this.finish()
    }

    /**
     * Shows the logout menu item, which logs out of TM and closes the host activity.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_logout, menu)

        val actionView = menu?.findItem(R.id.menu_logout)?.actionView

        // The click is handled on the item's action view, not through onOptionsItemSelected.
        actionView?.setOnClickListener {
            Timber.i("Logout clicked")

            PresenceSDK.getPresenceSDK(applicationContext).logOut()
            PresenceSDK.getPresenceSDK(this).stop()
            this.finish()
        }


        // Returning true shows the menu, so the logout item is always present here.
        return true
    }


    private val mSimpleLoginListener = object : PresenceSimpleLoginListener() {
        override fun onLoginSuccessful(backendName: TMLoginApi.BackendName?, accessToken: String?) {
            super.onLoginSuccessful(backendName, accessToken)

            //TM has logged in.
            invalidateOptionsMenu()
        }

        override fun onMemberUpdated(
            backendName: TMLoginApi.BackendName?,
            member: UserInfoManager.MemberInfo?
        ) {
            super.onMemberUpdated(backendName, member)
        }

        override fun onLogoutSuccessful(backendName: TMLoginApi.BackendName?) {
            super.onLogoutSuccessful(backendName)

            // Logging out of one backend can leave another signed in, so the activity closes only
            // when no session remains.
            if(!PresenceSDK.getPresenceSDK(this@TicketmasterRecoveryHostActivity).isLoggedIn) {
                //TM has been logged out!

                //If the tm sdk was the one to log out, force it to close
                finish()
            }
            else {
                //TM is still logged in so show the event list
                TMLoginApi.getInstance(this@TicketmasterRecoveryHostActivity).proceedToEventList()
            }
        }

        override fun onLogoutAllSuccessful() {
            super.onLogoutAllSuccessful()

            // Re-runs onCreateOptionsMenu.
            invalidateOptionsMenu()

            PresenceSDK.getPresenceSDK(this@TicketmasterRecoveryHostActivity).stop()
        }
    }

    /**
     * Starts the SDK inside presenceSDKView of this activity and sends its login events to
     * mSimpleLoginListener.
     */
    fun launchPresenceSDK() {
        PresenceSDK.getPresenceSDK(applicationContext).start(
            this,
            R.id.presenceSDKView,
            mSimpleLoginListener
        )
    }
}
