/*
 * Connects the app to the Storyteller SDK. It builds a light/dark theme from configured colors and
 * initializes the SDK. After a successful start it copies user properties, custom user data and
 * audiences into Storyteller custom attributes, and it switches event tracking when the privacy
 * consent status changes. Instances come only from the companion `init`, which registers one
 * provider for the SDK key and six deep-link names. The constructor starts initialization and
 * registers fragment and row-view factories. `launch` chooses an activity from the `data_host`
 * argument and initializes the SDK first when needed. The two last-seen maps let each update path
 * send only changed maps and clear keys that have disappeared.
 */
package com.vallavel.alliance.sdks.storyteller.providers

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.storyteller.ui.StoryTellerLinkActivity
import com.vallavel.alliance.sdks.storyteller.ui.StorytellerContainerFragment
import com.vallavel.alliance.sdks.storyteller.ui.StorytellerEmbeddedContainerActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ViewProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IFragmentProvider
import com.vallavel.alliance.sys.providers.interfaces.IViewProvider
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.redux.state.AuthState
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.redux.state.UserStateAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.torsano.Storyteller
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.UserInput
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.ui.list.StorytellerStoriesRowView
import com.torsano.ui.list.StorytellerStoriesView

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.rekotlin.BlockSubscriber

import timber.log.Timber

/**
 * The constructor is private, so the only way to get an instance is `init` in the companion
 * object, which also registers it with `ProviderManager`.
 */
class StorytellerProvider private constructor(c: Context) : LaunchableSdkProvider,
    DeepLinkable {

    /**
     * This flag is set to true only inside the initialization success callback. `initStoryteller`
     * reads it to skip repeat work, and `launch` reads it to decide whether to initialize before
     * starting an activity.
     */
    var isInitialized = false
        private set
    private val mAppContext = c.applicationContext as Application
    /**
     * This holds a copy of the last user-properties map sent to Storyteller. Incoming maps are
     * compared to it by equality to skip duplicates, and diffed against it to find removed keys.
     * It starts empty, so the first map is sent in full and nothing is cleared.
     */
    private var mLastSeenUserAttributes: Map<String, Any?> = LinkedHashMap()
    private var mLastSeenUserCustomAttributes: Map<String, Any?> = LinkedHashMap()
    private var mLastSeenLoggedInState = false
    /**
     * This stays null until `initStoryteller` finds its config component. Rows created before then
     * get a null theme.
     */
    private var baseTheme: UiTheme? = null
    /**
     * Only the privacy observer reads this flag, to build its status text.
     */
    private var mEventTrackingEnabled = true

    private val TICKETING_PROVIDERS = setOf(
        "ticketmaster",
        "seatgeek",
        "axs"
    )

    /**
     * All of the work depends on the `story_teller_init` component being present. If it is
     * missing, nothing is initialized and `callback` is never called, so a pending `launch`
     * neither starts an activity nor shows its toast.
     */
    fun initStoryteller(
        force: Boolean = false,
        callback: (succeeded: Boolean) -> Unit = {}
    ) {
        Timber.d("Storyteller initStoryteller Force? $force")

        AppPersonaProvider.appStoreRelease
            .component("story_teller_init")?.let { c ->
                if (isInitialized && !force) {
                    callback(true)
                    return
                }

                // All three colors come from the same config component, looked up by key.
                val textColor = ColorProvider.getColorForComponent(
                    mAppContext,
                    c,
                    "text_color"
                )
                val backgroundColor = ColorProvider.getColorForComponent(
                    mAppContext,
                    c,
                    "background_color"
                )
                val circleColor = ColorProvider.getColorForComponent(
                    mAppContext,
                    c,
                    "circle_color"
                )

                val themeType = ThemeType.LIGHT_AND_DARK
                // Light and dark variants get identical colors, so lists, the primary circle color
                // and tile title text look the same in either system mode.
                val builder = UiThemeBuilder().apply {
                    light.lists.backgroundColor = backgroundColor
                    light.colors.primary = circleColor
                    light.tiles.circularTile.title.unreadTextColor = textColor
                    light.tiles.circularTile.title.readTextColor = textColor

                    dark.lists.backgroundColor = backgroundColor
                    dark.colors.primary = circleColor
                    dark.tiles.circularTile.title.unreadTextColor = textColor
                    dark.tiles.circularTile.title.readTextColor = textColor
                }

                // The built theme is kept for the row views created later by the `storyteller_row`
                // view provider.
                baseTheme = builder.build(themeType)

                // The steps run in a set order. Mark initialized, attach the consent observer,
                // push audiences, push the current property and custom maps, and only then
                // subscribe for changes. Any later emission that equals the snapshot just pushed
                // is skipped by the equality check. An exception after the flag is set still
                // reports success.
                val onSuccess = {
                    try {
                        // Add our analytics delegate
                        Storyteller.storytellerDelegate = StorytellerAnalyticsDelegate()
                        isInitialized = true
                        addPrivacyObserver()
                        updateAudiences()
                        // The LiveData value may be null, for example before any properties are
                        // loaded. In that case the update returns without sending anything.
                        updateUserAttributesIfNeeded(UserProvider.firebaseUserPropertiesLiveData.value)
                        updateUserCustomAttributesIfNeeded(UserProvider.firebaseUserData.getAsMap(
                            UserKey.Base.CUSTOM.string))
                        addUserAttributesObserver()

                        Timber.v("Storyteller init succeeded")
                    } catch (e: Exception) {
                        Timber.w("Storyteller init succeeded but something failed with error ${e.message}")
                    }
                    callback(true)
                }

                // On failure `isInitialized` stays false, so the next `launch` tries to initialize
                // again.
                val onFailure = { error: Error ->
                    Timber.w("Storyteller init FAILED with error ${error.message}")
                    callback(false)
                }

                // Pass the ticketing id as user input when one is known
                UserProvider.ticketingId?.let { ticketingId ->
                    Storyteller.initialize(c.getStringConfigurationNonNull("story_teller_api_key"),
                        UserInput(UserProvider.ticketingId ?: ""), onSuccess, onFailure)
                } ?: run {
                    // When no ticketing id is known, the SDK starts with only the API key.
                    Storyteller.initialize(c.getStringConfigurationNonNull("story_teller_api_key"),
                        onSuccess = onSuccess, onFailure = onFailure)
                }
            }
    }

    private fun addPrivacyObserver(){
        // The observer is registered under the name "storyteller". From then on, consent status
        // changes are forwarded to `updateSDKConsent`.
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("storyteller", mPrivacySettingObserver)
    }

    private val mPrivacySettingObserver = object : PrivacySettingObserver {
        // The status is passed on unchanged. Its meaning is decided in `updateSDKConsent`.
        override fun onPrivacySettingChanged(status: Int) { updateSDKConsent(status) }
        // This returns a readable status string for the privacy tooling.
        override fun getCurrentSDKPrivacyStatus(): String {
            return if (mEventTrackingEnabled)
                "Event Tracking Enabled"
            else
                "Event Tracking Disabled"
        }
    }

    // Fire and forget, but log an error if consent couldnt get set
    private fun updateSDKConsent(status: Int){
        LogStash.d("Updating Consent Status for storyteller to $status", "StorytellerProvider.kt",
            "updateSDKConsent", "OneTrust", "Consent Updated", "OneTrust")
        try {
            // A status of 0 turns off personalization, Storyteller tracking and user activity
            // tracking together. Any other value, for example 1 or 2, turns all three on.
            if (status == 0) {
                Timber.d("OneTrust-Storyteller onPrivacyStatusChanged ${status} = Event Tracking Disabled")
                Storyteller.eventTrackingOptions = Storyteller.StorytellerEventTrackingOptions(false, false, false)
            } else {
                Timber.d("OneTrust-Storyteller onPrivacyStatusChanged ${status} = Event Tracking Enabled")
                Storyteller.eventTrackingOptions =
                    Storyteller.StorytellerEventTrackingOptions(
                        enablePersonalization = true,
                        enableStorytellerTracking = true,
                        enableUserActivityTracking = true
                    )
            }
        } catch (e: Exception) {
            // Errors are only logged, so a failed consent change leaves the previous tracking
            // options in place.
            Timber.e("OneTrust-Storyteller onPrivacyStatusChanged ${status}. There was an issue enabled/disabling event tracking ${e.message}")
        }
    }

    /**
     * Null states are ignored. The properties map is re-read only when the current action is
     * `userPropertiesUpdated`. The custom map is re-read on every emission, and unchanged maps are
     * then dropped by the equality check.
     */
    private val userSubscriber: BlockSubscriber<UserState?> = BlockSubscriber {
        it ?: return@BlockSubscriber

        if (it.currentAction != null && it.currentAction == UserStateAction.userPropertiesUpdated) {
            WeakReference(this@StorytellerProvider).get()?.let { that ->
                that.updateUserAttributesIfNeeded(UserProvider.firebaseUserData.getAsMap(
                    UserKey.Base.USER_PROPERTIES.string))
            }
        }

        WeakReference(this@StorytellerProvider).get()?.let { that ->
            that.updateUserCustomAttributesIfNeeded(UserProvider.firebaseUserData.getAsMap(
                UserKey.Base.CUSTOM.string))
        }
    }

    /**
     * This subscriber ignores null states and does nothing else with the auth state.
     */
    private val authSubscriber: BlockSubscriber<AuthState?> = BlockSubscriber {
        it ?: return@BlockSubscriber
    }

    /**
     * Property initializers and init blocks run in the order they are declared. This block must
     * stay below the observer and subscriber properties, because initialization can reach code
     * that uses them.
     */
    init {
        initStoryteller()
        registerFragmentProvider()
        registerViewProvider()
    }

    // Subscribes to user and auth state and to user property updates
    private fun addUserAttributesObserver() {
        // `skipRepeats` delivers the user slice only when it differs from the previous one. The
        // same applies to the auth slice below.
        CoreModule.mainStore.subscribe(userSubscriber) { state ->
            state.select { it.userState }.skipRepeats()
        }

        CoreModule.mainStore.subscribe(authSubscriber) { state ->
            state.select { it.authState }.skipRepeats()
        }

        // `observeForever` has to be called on the main thread, which is why this registration is
        // launched on `Dispatchers.Main`.
        CoreModule.applicationScope.launch(Dispatchers.Main) {
            UserProvider.firebaseUserPropertiesLiveData.observeForever { map ->
                updateUserAttributesIfNeeded( map )
            }
        }
    }

    /**
     * Both override keys produce the same container fragment, built from the bundle passed to
     * `create`.
     */
    private fun registerFragmentProvider() {
        FragmentProvider.get(mAppContext)
            .registerOverrideFragmentProvider("storyteller_embedded_clips", object :
                IFragmentProvider {
                override fun create(args: Bundle): AllianceFragment {
                    return StorytellerContainerFragment.create(args)
                }
            })
        FragmentProvider.get(mAppContext)
            .registerOverrideFragmentProvider("storyteller_embedded_screen", object :
                IFragmentProvider {
                override fun create(args: Bundle): AllianceFragment {
                    return StorytellerContainerFragment.create(args)
                }
            })
    }

    private fun registerViewProvider() {
        ViewProvider.registerViewProvider("storyteller_row", object : IViewProvider {
            override fun getView(context: Context, params: Map<String, Any?>): View? {
                // No view is produced when `category_id` is missing or is not a String.
                val id: String = params["category_id"] as? String ?: return null

                // The row uses light style, round cells and the base theme, with the category id
                // as its only `stories` entry.
                return StorytellerStoriesRowView(context).apply {
                    setConfiguration(
                        StorytellerStoriesView.ListConfiguration(
                            style = StorytellerListViewStyle.LIGHT,
                            theme = baseTheme,
                            cellType = StorytellerListViewCellType.ROUND,
                            stories = listOf(id)
                        )
                    )
                }
            }
        })
    }

    /**
     * Audiences are joined with commas and every space is removed. For example, ["Season Ticket",
     * "VIP"] becomes "SeasonTicket,VIP".
     */
    private fun updateAudiences() {
        try {
            Storyteller.user.setCustomAttribute("audiences", UserProvider.audiences.joinToString(",").replace(" ", ""))
        }
        catch (e: Exception) {
            Timber.d("There was an issue setting user audiences to Storyteller ${e.message}")
        }
    }

    // Holistic user attribute update function:
    // 1. Get the old list of attributes
    // 2. Get the new list of attributes
    // 3. Remove the old attributes that are no longer there
    // 4. Update the list of attributes
    internal fun updateUserAttributesIfNeeded(map: Map<String, Any?>?) {
        // Null maps and maps equal to the last snapshot are skipped, so repeated emissions cause
        // no SDK calls.
        if(map == null || map == mLastSeenUserAttributes)
            return

        LogStash.d("Updating Storyteller User Attributes", "StorytellerProvider",
            "updateUserAttributesIfNeeded", "Storyteller", "Updating User Attributes", "Storyteller",
            detail = mapOf("user_attributes" to map))

        // clear the values that are no longer there
        clearDeletedCustomAttributes(map, mLastSeenUserAttributes)

        updateStorytellerUserAttributesWithMap(map)

        // `toMap` stores a copy, so later changes to the caller's map cannot alter the snapshot
        // used for the next comparison.
        mLastSeenUserAttributes = map.toMap()
    }

    /**
     * This follows the same snapshot-and-diff steps as the property update, using a separate
     * snapshot. Both methods write into the same Storyteller custom-attribute namespace, so a key
     * present in both maps holds whichever map was pushed last.
     */
    private fun updateUserCustomAttributesIfNeeded(map: Map<String, Any?>?) {
        if(map == null || map == mLastSeenUserCustomAttributes)
            return

        LogStash.d("Updating Storyteller User Custom", "StorytellerProvider",
            "updateUserCustomAttributesIfNeeded", "Storyteller", "Updating User Custom Map", "Storyteller",
            detail = mapOf("user_attributes" to map))

        // clear the values that are no longer there
        clearDeletedCustomAttributes(map, mLastSeenUserCustomAttributes)

        updateStorytellerUserAttributesWithMap(map)


        mLastSeenUserCustomAttributes = map.toMap()
    }

    private fun clearDeletedCustomAttributes(newMap: Map<String, Any?>, oldMap: Map<String, Any?>) {
        // This is a set difference of keys. With an old map of {a, b} and a new map of {b, c},
        // only `a` is removed. Keys `b` and `c` are then written by the caller.
        val keysToClear = oldMap.keys - newMap.keys
        keysToClear.forEach { Storyteller.user.removeCustomAttribute(it) }
    }

    private fun updateStorytellerUserAttributesWithMap(map: Map<String, Any?>) {
        // Supported values are sent as strings, anything else is removed
        map.forEach {
            val key = it.key
            val value = it.value

            // Each value is converted as follows. Null removes the key. Arrays and collections are
            // joined with commas, so [1, 2] becomes "1,2". Numbers and booleans use `toString`, so
            // 3.5 becomes "3.5" and true becomes "true". Strings are sent as they are. Any other
            // type, such as a nested map, removes the key.
            if (value == null) {
                Storyteller.user.removeCustomAttribute(key)
            } else if(value is Array<*>) {
                Storyteller.user.setCustomAttribute(key, value.joinToString(","))
            } else if (value is Collection<*>) {
                Storyteller.user.setCustomAttribute(key, value.joinToString(","))
            } else if (value is Number) {
                Storyteller.user.setCustomAttribute(key, value.toString())
            } else if (value is Boolean) {
                Storyteller.user.setCustomAttribute(key, value.toString())
            } else if (value is String) {
                Storyteller.user.setCustomAttribute(key, value)
            } else {
                Storyteller.user.removeCustomAttribute(key)
            }
        }
    }

    override fun launch(context: Context?, args: Bundle?) {
        if (context == null) {
            Timber.v("Context is null")
            return
        }

        // The two embedded keys open the embedded container activity. Any other value, or missing
        // args, opens the link activity.
        val data = args?.getString("data_host")
        val intent = when (data) {
            "storyteller_embedded_clips" -> Intent(context, StorytellerEmbeddedContainerActivity::class.java)
            "storyteller_embedded_screen" -> Intent(context, StorytellerEmbeddedContainerActivity::class.java)
            else -> Intent(context, StoryTellerLinkActivity::class.java)
        }

        // All of the arguments are copied as intent extras, so the target activity receives the
        // same bundle contents.
        intent.apply { args?.let( this::putExtras ) }

        // When the SDK is not yet initialized, it is initialized first. The activity starts only
        // on success; on failure a toast is shown instead.
        if (!isInitialized) {
            Timber.v("Storyteller is not initted. Initting")
            initStoryteller {
                when(it) {
                    true -> context.startActivity(intent)
                    else -> Toast.makeText(context, "There was an issue launching Stories", Toast.LENGTH_LONG).show()
                }
            }
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * The URI is not used. Routing depends only on `args`.
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        launch(context, args)
    }

    /**
     * This reports a single entry with the SDK's own version string.
     */
    override fun getSdkInformation(): List<SdkInformation?>?{
        return mutableListOf(
            SdkInformation(name ="StoryTeller", version =  Storyteller.version)
        )
    }

    companion object {
        @JvmStatic
        fun init(context: Context) {
            // Constructing the provider already starts initialization and registers the fragment
            // and view factories, before any registration with `ProviderManager`.
            val provider = StorytellerProvider(context)

            ProviderManager.addSdkProvider("storyteller", provider)
            (provider as DeepLinkable).also {
                ProviderManager.registerDeepLinkable("storyteller_single_story_modal", it)
                ProviderManager.registerDeepLinkable("storyteller_clip_collection_modal", it)
                ProviderManager.registerDeepLinkable("storyteller_category_modal", it)
                ProviderManager.registerDeepLinkable("storyteller_single_clip_modal", it)
                ProviderManager.registerDeepLinkable("storyteller_embedded_screen", it)
                ProviderManager.registerDeepLinkable("storyteller_embedded_clips", it)
            }
        }
    }
}
