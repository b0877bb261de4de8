/*
 * Plays the explainer video named in the cached global assets as a full-screen video fragment.
 * When the view is created it logs an analytics event, writes false for the current game's key in
 * shared preferences named after the app, marks the explainer as shown, and hands the skip and
 * cancel taps to the view model.
 */
package com.brasara.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.databinding.FragmentUgcExplainerBinding
import com.brasara.model.AnalyticsEvent
import com.brasara.services.AssetManagerService
import com.brasara.utils.viewBinding

class UgcExplainerFragment : FullScreenVideoFragment(R.layout.fragment_ugc_explainer) {
    companion object {
        private val TAG: String = UgcExplainerFragment::class.java.name
    }

    public override val fragmentLayoutId = R.id.ugc_explainer_layout
    private val binding: FragmentUgcExplainerBinding by viewBinding(FragmentUgcExplainerBinding::bind)
    /**
     * Scoped to the host activity, so these flags and triggers are shared with other fragments of
     * that activity.
     */
    private val holomojiVM: HolomojiVM by activityViewModels()

    override fun getVideoFileName(): String {
        val assetManagerService = AssetManagerService.getInstance(requireActivity().applicationContext)
        return assetManagerService.cachedGlobalAssets.selfiecamExplainerVideo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        holomojiVM.emitAnalyticsEvent(AnalyticsEvent.OnUgcExplainer)

        //clear the current game's flag in the shared preferences
        val assetManagerService = AssetManagerService.getInstance(requireContext())
        val key = assetManagerService.getCurrentGameKey()
        // If this returns, the explainer flag and both button listeners below are never set up.
        val sharedPref: SharedPreferences = requireActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE) ?: return
        with(sharedPref.edit()) {
            putBoolean(key, false)
            // apply() saves in the background, so a read right after may not see the change yet.
            apply()
        }

        //save the fact that our explainer has been shown.
        holomojiVM.showExplainer = false

        // Setup callbacks
        binding.skipBtn.setOnClickListener {
            // Skipping the explainer goes straight to capture through the view model.
            holomojiVM.onUgcCapture.trigger()
        }

        binding.cancelBtn.setOnClickListener {
            holomojiVM.onUgcCancel.trigger()
        }
    }
}
