/*
 * Plays an explainer video before asking for camera and microphone, and reports GRANTED, DENIED or
 * CANCEL through onPermissionEvent on the activity-scoped HolomojiVM. The video file name comes
 * from the cached global assets of AssetManagerService. If both permissions are already held,
 * GRANTED is posted before the view is created and again on every resume. The skip button either
 * confirms the existing grant or starts the system request. The request result is always final
 * here: anything short of both granted posts DENIED.
 */
package com.brasara.fragments

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.databinding.PermissionsExplainerFragmentBinding
import com.brasara.services.AssetManagerService
import com.brasara.states.PermissionState
import com.brasara.utils.viewBinding

class PermissionsExplainerFragment : FullScreenVideoFragment(R.layout.permissions_explainer_fragment) {
    private val binding by viewBinding(PermissionsExplainerFragmentBinding::bind)
    private val holomojiVM: HolomojiVM by activityViewModels()

    override fun getVideoFileName(): String {
        // Passes the application context, not the activity, to the singleton lookup.
        return AssetManagerService.getInstance(requireActivity().applicationContext).cachedGlobalAssets.permissionsExplainerVideo
    }
    override val fragmentLayoutId = R.id.permissions_explainer_layout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Posts GRANTED before inflation but still returns the inflated view, so the screen is
        // built even when permissions already exist.
        if (checkPermissions()) {
            holomojiVM.onPermissionEvent.setValue(PermissionState.GRANTED)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty listener still makes the layout clickable, which is what swallows the touches.
        binding.permissionsExplainerLayout.setOnClickListener {
            // Consumes touches so they don't pass through to views below
        }
        binding.skipBtn.setOnClickListener {
            // Despite its name, this button starts the system request whenever a permission is
            // missing.
            if (checkPermissions()) {
                holomojiVM.onPermissionEvent.setValue(PermissionState.GRANTED)
            } else {
                requestPermissions(appPermissions, PERMISSION_REQUEST_CODE)
            }
        }
        binding.cancelBtn.setOnClickListener {
            holomojiVM.onPermissionEvent.setValue(PermissionState.CANCEL)
        }
    }

    override fun onResume() {
        // Catches permissions granted elsewhere while this fragment was paused.
        if (checkPermissions()) {
            holomojiVM.onPermissionEvent.setValue(PermissionState.GRANTED)
        }
        super.onResume()
    }

    private fun checkPermissions(): Boolean {
        val camera = ContextCompat.checkSelfPermission(
            activity as Activity,
            appPermissions[0]
        ) == PackageManager.PERMISSION_GRANTED
        val microphone = ContextCompat.checkSelfPermission(
            activity as Activity,
            appPermissions[1]
        ) == PackageManager.PERMISSION_GRANTED
        return camera && microphone
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // An empty result array fails this check and posts DENIED.
                if ((grantResults.isNotEmpty() && grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED && grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED)
                ) {
                    holomojiVM.onPermissionEvent.setValue(PermissionState.GRANTED)
                } else {
                    holomojiVM.onPermissionEvent.setValue(PermissionState.DENIED)
                }
            }
        }
    }

    companion object {
        /**
         * Same value as in PermissionsDeniedFragment; each fragment compares it only against its
         * own results.
         */
        private const val PERMISSION_REQUEST_CODE = 100
        private val TAG = PermissionsExplainerFragment::class.java.name
        /**
         * Index 0 must stay camera and index 1 microphone to match checkPermissions and
         * grantResults.
         */
        private val appPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
        )
    }
}
