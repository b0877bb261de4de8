/*
 * Hosts a child-fragment container that shows a loading screen while an experience's assets
 * download, then swaps in the AR experience or starts UGC capture. onCreateView reads the
 * integration config from HolomojiSDK, points the asset cache at the game, initializes the
 * activity-scoped HolomojiVM, subscribes to its events and starts the fetch. Asset-manager states
 * drive the container: DOWNLOADING_JSON adds a placeholder AR fragment under a loading fragment,
 * and READY or ASYNC finish the animation, drop the placeholder and check camera and audio
 * permissions before continuing. ERROR and CANCELED stop the animation, then show an error dialog
 * or call the exit callback.
 */
package com.brasara.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.brasara.HolomojiActivity
import com.brasara.HolomojiSDK
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.model.EntryIntent
import com.brasara.model.IntegrationConfig
import com.brasara.model.PageDetail
import com.brasara.model.ProductName
import com.brasara.model.SiteSubSelection
import com.brasara.services.AssetManagerService
import com.brasara.states.ArState
import com.brasara.states.AssetsManagerState
import com.brasara.states.PermissionState

class HolomojiFragment : Fragment() {

    /**
     * checkPermissions reads these by position, index 0 then 1, and requires both to be granted.
     */
    private val permissions =
        arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)

    private lateinit var holomojiSDK: HolomojiSDK
    /**
     * These defaults and any setParameters call made before onCreateView are overwritten there
     * from the SDK's integration config.
     */
    private var gameKey = ""
    private var productName = ProductName("")
    private var inStadium = false
    private var useStaging = true
    private var entryIntent: Int = EntryIntent.HOLOMOJI.value

    private var arExperienceFragment: ArExperienceFragment? = null
    private var ugcFragment: UgcFragment? = null

    /**
     * The view model receives the callback held at onCreateView time, so setting a new one later
     * only affects the calls made from this fragment.
     */
    private var onUserExitCallBack: (() -> Unit)? = null
    private var onUserEnterCallBack: (() -> Unit)? = null
    private var mUserRequestedInstall = true
    private var loadingDismissed = false

    fun setOnUserExit(callback: (() -> Unit)?) {
        this.onUserExitCallBack = callback
    }

    fun setOnUserEnter(callback: (() -> Unit)?) {
        this.onUserEnterCallBack = callback
    }

    /**
     * Wraps the raw product string in ProductName; the overload below takes it already wrapped
     * from the config.
     */
    fun setParameters(
        gameKey: String,
        productName: String,
        inStadium: Boolean,
        useStaging: Boolean,
        entryIntent: Int
    ) {
        this.gameKey = gameKey
        this.productName = ProductName(productName)
        this.inStadium = inStadium
        this.useStaging = useStaging
        this.entryIntent = entryIntent
    }

    fun setParameters(config: IntegrationConfig) {
        this.gameKey = config.gameKey
        this.productName = config.product
        this.inStadium = config.inStadium
        this.useStaging = config.useStagingApi
        this.entryIntent = config.entryIntent
    }

    /**
     * Assigned only in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var config: IntegrationConfig
    /**
     * activityViewModels returns the instance scoped to the host activity, so sibling fragments
     * see the same events and state.
     */
    private val holomojiVM: HolomojiVM by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        holomojiSDK = HolomojiSDK.get(requireContext())

        // Throws if the SDK has no integration config when the view is created.
        val config = holomojiSDK.integrationConfig!!
        this.config = config
        setParameters(config)

        // Runs after setParameters so gameKey and the team short id come from the config rather
        // than the defaults.
        AssetManagerService.getInstance(requireActivity().applicationContext)
            .setCacheForGame(gameKey, productName.teamShortId())

        onUserEnterCallBack?.invoke()

        // The preferences file is named by the app_name string and keyed by gameKey; an absent key
        // reads as true, so the explainer shows unless false was stored for this game.
        val isSharedPending =
            requireActivity().getSharedPreferences(
                requireActivity().resources.getString(R.string.app_name),
                Context.MODE_PRIVATE
            ).getBoolean(gameKey, true)

        holomojiVM.initialize(
            gameKey = gameKey,
            productName = productName,
            inStadium = inStadium,
            useStaging = useStaging,
            entryIntent = entryIntent,
            showExplainer = isSharedPending,
            callback = onUserExitCallBack
        )

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered anew on each onCreateView.
        observeViewModel()

        // Fetch on first creation, or on recreation once the permissions are granted.
        if (savedInstanceState == null || checkPermissions()) {
            holomojiVM.fetchExperience(requireActivity().applicationContext)
        }

        return inflater.inflate(R.layout.holomoji_fragment, container, false)
    }

    /**
     * The placeholder AR fragment replaces everything in the container, then the loading fragment
     * is added above it; both tags are looked up later by the state handlers.
     */
    private fun loadLoadingFragment() {
        childFragmentManager.beginTransaction()
            .replace(R.id.root_container, HolomojiArFragment(), dummyArFragment).commit()
        childFragmentManager.beginTransaction()
            .add(R.id.root_container, LoadingFragment(), loadingFragmentTag).commit()
    }

    /**
     * Restores the already present ArExperienceFragment.
     */
    private fun restoreArScene() {
        if (arExperienceFragment != null)
            childFragmentManager.beginTransaction().replace(
                R.id.root_container, arExperienceFragment!!
            ).commit()
    }

    /**
     * Creates a new instance on each call; the field keeps the latest so restoreArScene,
     * unloadUgcFragments and onDestroy act on it.
     */
    private fun loadArExperienceFragment() {
        val frag = ArExperienceFragment()
        childFragmentManager.beginTransaction().replace(
            R.id.root_container, frag
        ).commit()
        arExperienceFragment = frag
    }

    private fun observeViewModel() {
        // Whatever fragment the view model emits replaces all current children of the container,
        // including the loading and AR fragments.
        holomojiVM.transitionToFragment.observe(viewLifecycleOwner) { fragment: Fragment ->
            childFragmentManager.beginTransaction()
                .replace(R.id.root_container, fragment)
                .commit()
        }

        holomojiVM.onRestoreAR.observe(viewLifecycleOwner) { restoreArScene() }

        holomojiVM.assetsManagerStateMLD.observe(viewLifecycleOwner) { assetManagerState: AssetsManagerState ->
            handleLoadingState(assetManagerState)
        }

        // The cast assumes the host activity is HolomojiActivity and throws otherwise.
        holomojiVM.onExitAR.observe(viewLifecycleOwner) { (requireActivity() as HolomojiActivity).showExitArDialog() }

        holomojiVM.onLoadAR.observe(viewLifecycleOwner) { loadArExperienceFragment() }

        // MOMENTS and UGC return to the kept AR scene; STANDALONE_UGC has no AR scene to return
        // to, so the exit dialog is shown; any other state ignores the cancel.
        holomojiVM.onUgcCancel.observe(viewLifecycleOwner) {
            when (holomojiVM.arState) {
                ArState.MOMENTS, ArState.UGC -> {
                    unloadUgcFragments()
                }
                ArState.STANDALONE_UGC -> (requireActivity() as HolomojiActivity).showExitArDialog()
                else -> {}
            }
        }
    }

    /**
     * With both permissions granted, SELFIE_CAM fires onUgcStart and any other intent loads the AR
     * scene; if either is missing only a permission request is posted.
     */
    private fun onLoadingFinished() {
        if (checkPermissions()) {
            if (entryIntent == EntryIntent.SELFIE_CAM.value) {
                holomojiVM.onUgcStart.trigger()
            } else loadArExperienceFragment()
        } else holomojiVM.onPermissionEvent.setValue(PermissionState.REQUEST)
    }

    private fun handleLoadingState(assetsManagerState: AssetsManagerState) {
        Log.d(TAG, "Assets Manager State = ${assetsManagerState.name}")
        when (assetsManagerState) {
            AssetsManagerState.DOWNLOADING_JSON ->  {
                loadLoadingFragment()
                // The analytics handler may be null, in which case no page state is recorded.
                HolomojiSDK.get(requireActivity().applicationContext).analyticsHandler?.setPageState(
                    SiteSubSelection.HOLOMOJI_FILTERS.value,
                    PageDetail.LOADING.value
                )
            }

            AssetsManagerState.READY, AssetsManagerState.ASYNC -> {
                dismissLoadingScreen()
            }

            AssetsManagerState.ERROR -> {
                // The non-null cast assumes DOWNLOADING_JSON already added the LoadingFragment under
                // this tag. Otherwise this throws.
                val fragment = childFragmentManager.findFragmentByTag(loadingFragmentTag) as LoadingFragment
                fragment.stopLoadingAnimation().whenComplete { _, _ ->
                    showErrorDialog()
                }
            }

            AssetsManagerState.CANCELED -> {
                // Like ERROR, this relies on the loading fragment having been added under its tag.
                val fragment = childFragmentManager.findFragmentByTag(loadingFragmentTag) as LoadingFragment
                fragment.stopLoadingAnimation().whenComplete { _, _ ->
                    onUserExitCallBack?.invoke()
                }
            }

            // Only logs; the loading screen and current fragments are left unchanged.
            AssetsManagerState.ASYNC_ERROR -> Log.e(TAG, "Async download terminated with error")
            else -> {}
        }
    }

    private fun dismissLoadingScreen() {
        // READY and ASYNC both lead here. The flag is never reset, so
        // the loading screen is dismissed once per fragment instance.
        if (!loadingDismissed) {
            loadingDismissed = true
            val fragment = childFragmentManager.findFragmentByTag(loadingFragmentTag) as LoadingFragment
            // whenComplete removes the placeholder whether or not the animation completed
            // normally, while the thenApply step chained after it runs only on normal completion.
            fragment.finishLoadingAnimation()
                .whenComplete { _, _ ->
                    val dummyFragment = childFragmentManager.findFragmentByTag(dummyArFragment) as HolomojiArFragment?
                    if (dummyFragment != null) {
                        childFragmentManager.beginTransaction()
                            .remove(dummyFragment).commit()
                    }
                }
                .thenApply { onLoadingFinished() }
        }
    }

    /**
     * Not cancelable, so the OK button is the only way out, and it calls the exit callback before
     * dismissing.
     */
    private fun showErrorDialog(){
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.loading_error))
            .setCancelable(false)
            .setPositiveButton("Ok") { di: DialogInterface, _: Int ->
                onUserExitCallBack?.invoke()
                di.dismiss()
            }
        val alert = builder.create()
        alert.setTitle("Error")

        // getButton is read after show because the dialog's buttons exist only once it has been
        // shown.
        alert.show()
        val btn = alert.getButton(DialogInterface.BUTTON_POSITIVE)
        btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.button_main_blue))
    }

    private fun checkPermissions(): Boolean =
        ContextCompat.checkSelfPermission(
            requireActivity(),
            permissions[0]
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireActivity(),
            permissions[1]
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Does nothing if no AR experience was ever loaded, leaving the container as it is.
     */
    private fun unloadUgcFragments() {
        if (arExperienceFragment != null) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.root_container, arExperienceFragment!!)
                .commit()
            ugcFragment = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recently loaded AR fragment is deinitialized, and only if one was loaded.
        arExperienceFragment?.deinit()
    }

    companion object {

        private val TAG = HolomojiFragment::class.java.name
        /**
         * Declared internal var, so other code in the module can change these folder names.
         */
        internal var CACHE_FOLDER = "ryot_ar"
        internal var MEDIA_CACHE_FOLDER = "media_captures"

        const val DEBUG_MODE = false

        private const val loadingFragmentTag = "LoadingFragment"
        private const val dummyArFragment = "DummmyArFragment"
    }

}
