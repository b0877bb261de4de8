/*
 * Debug preference screen showing login state, tokens and member info from the Presence SDK
 * alongside the locally stored user and token. The SDK and provider are looked up once when the
 * fragment is built. onCreatePreferences inflates the XML, wires click listeners, then fills every
 * dynamic summary. Each refresh entry shows "Updating..." on its paired preference and re-runs the
 * matching fetch, while the token and user entries copy their current summary to the clipboard.
 * Every summary write is posted to the main looper, so SDK callbacks can update the UI from
 * whatever thread calls them.
 */
package com.vallavel.alliance.sdks.ticketmaster.ui.debug

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.vallavel.alliance.sdks.ticketmaster.R
import com.vallavel.alliance.sdks.ticketmaster.providers.TicketmasterProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ContextUtils
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.UserInfoManager
import timber.log.Timber

class PSDKDebugFragment : PreferenceFragmentCompat() {

    private var mRootKey: String? = null
    private var provider: TicketmasterProvider? = null
    private var psdk: PresenceSDK? = null

    companion object {

        const val PREF_STATUS = "preference_psdk_status"
        const val PREF_MEMBER_INFO = "preference_psdk_member_info"
        const val PREF_MEMBER_INFO_UPDATE = "preference_psdk_update_member_info"
        const val PREF_ACCESS_TOKEN = "preference_psdk_access_token"
        const val PREF_ACCESS_TOKEN_UPDATE = "preference_psdk_read_access_token"

        const val PREF_LOCAL_USER = "preference_psdk_alliance_user"
        const val PREF_LOCAL_USER_UPDATE = "pref_psdk_update_alliance_user"
        const val PREF_LOCAL_ACCESS_TOKEN = "preference_psdk_alliance_access_token"
        const val PREF_LOCAL_ACCESS_TOKEN_UPDATE = "pref_psdk_update_alliance_user_access_token"

        /**
         * Create a new instance of PSDKDebugFragment with the given arguments.
         */
        @JvmStatic
        fun create(args: Bundle = Bundle()): PSDKDebugFragment {
            val fragment = PSDKDebugFragment()
            fragment.arguments = args
            return fragment
        }
    }

    init {
        // The safe cast leaves provider null when no "psdk" provider is registered or it is not a
        // TicketmasterProvider.
        provider = ProviderManager.getSdkProvider("psdk") as? TicketmasterProvider
        // The application context from CoreModule is used because the fragment is not yet attached
        // during init, so its own context is unavailable here.
        psdk = PresenceSDK.getPresenceSDK(CoreModule.appContext)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        this.mRootKey = rootKey

        // Must run before the two calls below; until the XML is inflated, every findPreference
        // returns null and all listeners and summaries are skipped.
        setPreferencesFromResource(R.xml.presence_debug_screen, rootKey)

        setupClickablePreferences()

        reloadDynamicPreferences()
    }

    private fun setupClickablePreferences() {
        // Returning false from these listeners reports the click as not handled.
        findPreference<Preference>(PREF_MEMBER_INFO_UPDATE)?.setOnPreferenceClickListener {
            updatePreferenceSummaryMainThread(findPreference(PREF_MEMBER_INFO), "Updating...")
            getMemberInfo()
            false
        }

        findPreference<Preference>(PREF_ACCESS_TOKEN_UPDATE)?.setOnPreferenceClickListener {
            updatePreferenceSummaryMainThread(findPreference(PREF_ACCESS_TOKEN), "Updating...")
            getAccessToken()
            false
        }

        findPreference<Preference>(PREF_LOCAL_USER_UPDATE)?.setOnPreferenceClickListener {
            updatePreferenceSummaryMainThread(findPreference(PREF_LOCAL_USER), "Updating...")
            getLocalUser()
            false
        }

        findPreference<Preference>(PREF_LOCAL_ACCESS_TOKEN_UPDATE)?.setOnPreferenceClickListener {
            updatePreferenceSummaryMainThread(findPreference(PREF_LOCAL_ACCESS_TOKEN), "Updating...")
            getLocalAccessToken()
            false
        }

        // Copies whatever the summary shows at click time, which may be "Updating..." or an error
        // message rather than a token; a null summary copies the text "null".
        findPreference<Preference>(PREF_ACCESS_TOKEN)?.apply {
            setOnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@PSDKDebugFragment.context, "TM Access Token", summary.toString(), true)
                false
            }
        }

        findPreference<Preference>(PREF_LOCAL_ACCESS_TOKEN)?.apply {
            setOnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@PSDKDebugFragment.context, "Local Access Token", summary.toString(), true)
                false
            }
        }

        findPreference<Preference>(PREF_LOCAL_USER)?.apply {
            setOnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@PSDKDebugFragment.context, "Alliance User", summary.toString(), true)
                false
            }
        }
    }

    private fun reloadDynamicPreferences() {
        // Example: logged into a team account gives "Logged In? true. TEAM."; with no SDK instance
        // the text is "Logged In? null. ".
        findPreference<Preference>(PREF_STATUS)?.apply {
            val info = StringBuilder()

            info.append("Logged In? ${psdk?.isLoggedIn}. ")

            psdk?.let {
                if (it.isLoggedIntoTeam) {
                    info.append("TEAM.")
                } else if (it.isLoggedIntoHost) {
                    info.append("HOST.")
                }
            }

            summary = info.toString()
        }

        getAccessToken()

        getMemberInfo()

        getLocalUser()

        getLocalAccessToken()
    }

    private fun getAccessToken() {
        Timber.v("getAccessToken()")

        // There is no return here, so the SDK request below still runs, and a later callback can
        // replace this message.
        if (psdk?.isLoggedIn != true) {
            updatePreferenceSummaryMainThread(findPreference(PREF_ACCESS_TOKEN), "User Is Logged Out")
        }

        // Success and token refresh both show the returned token; a failed refresh shows a fixed
        // message instead.
        PresenceSDK.getAccessToken(context, getLoginBackend(), object : PresenceSimpleLoginListener() {

            override fun onLoginSuccessful(backendName: TMLoginApi.BackendName?, accessToken: String?) {
                super.onLoginSuccessful(backendName, accessToken)

                Timber.v("getAccessToken() - Login Success")

                updatePreferenceSummaryMainThread(findPreference(PREF_ACCESS_TOKEN), accessToken)
            }

            override fun onTokenRefreshed(backendName: TMLoginApi.BackendName?, accessToken: String?) {
                super.onTokenRefreshed(backendName, accessToken)

                Timber.v("getAccessToken() - Token Refresh")

                updatePreferenceSummaryMainThread(findPreference(PREF_ACCESS_TOKEN), accessToken)
            }

            override fun onRefreshTokenFailed(backendName: TMLoginApi.BackendName?) {
                super.onRefreshTokenFailed(backendName)

                Timber.v("getAccessToken() - Token Refresh Failed")

                updatePreferenceSummaryMainThread(findPreference(PREF_ACCESS_TOKEN), "TOKEN REFRESH FAILED!!!")
            }
        })
    }

    private fun getMemberInfo() {
        if (psdk?.isLoggedIn != true) {
            updatePreferenceSummaryMainThread(findPreference(PREF_MEMBER_INFO), "User Is Logged Out")
        }

        // Nothing is requested when psdk is null; the callback's second argument is ignored.
        psdk?.getMemberInfo(getLoginBackend()) { memberInfo, _ ->
            updatePreferenceSummaryMainThread(findPreference(PREF_MEMBER_INFO), generateMemberInfoString(memberInfo))
        }
    }

    private fun getLocalUser() {
        updatePreferenceSummaryMainThread(findPreference(PREF_LOCAL_USER), UserProvider.user.toString())
    }

    private fun getLocalAccessToken() {
        updatePreferenceSummaryMainThread(findPreference(PREF_LOCAL_ACCESS_TOKEN), UserProvider.userToken)
    }

    /**
     * Null memberInfo yields "null"; otherwise e.g. "ID: 12. Name: x. Email: y", and any null
     * field prints as "null" through the string templates.
     */
    private fun generateMemberInfoString(memberInfo: UserInfoManager.MemberInfo?): String {
        var s: String? = null

        memberInfo?.let {
            s = ""
            s += "ID: ${it.memberId}. "
            s += "Name: ${it.name}. "
            s += "Email: ${it.email}"
        }

        if (s == null) {
            s = "null"
        }

        return s!!
    }

    /**
     * Falls back to HOST whenever not logged into a team, including when logged out or psdk is
     * null.
     */
    private fun getLoginBackend() = if (psdk?.isLoggedIntoTeam == true) TMLoginApi.BackendName.ARCHTICS else TMLoginApi.BackendName.HOST

    /**
     * The Handler posts to the main thread's queue, so the update runs later even when called from
     * the main thread; a null preference is skipped, and a null summary clears the displayed text.
     */
    private fun updatePreferenceSummaryMainThread(pref: Preference?, summary: String?) {
        Handler(Looper.getMainLooper()).post { pref?.run {
            this.summary = summary
        } }
    }
}
