/*
 * Shows which of camera and microphone are still missing after a denial, and offers either a retry
 * of the system request or a jump to this app's system settings page. Outcomes go out through
 * onPermissionEvent on the activity-scoped HolomojiVM: CANCEL from the cancel button, GRANTED once
 * both permissions are held. checkPermissionsAndConfigureUi runs from onViewCreated, from onResume
 * and after a failed retry, so the button and icons stay current after the user returns from
 * settings. Results of the retry arrive in onRequestPermissionsResult.
 */
package com.brasara.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.databinding.PermissionsDeniedFragmentBinding
import com.brasara.states.PermissionState
import com.brasara.utils.viewBinding

class PermissionsDeniedFragment : PortraitFragment(R.layout.permissions_denied_fragment) {
    private val binding by viewBinding(PermissionsDeniedFragmentBinding::bind)
    private val holomojiVM: HolomojiVM by activityViewModels()
    companion object{
        // Compared against requestCode in onRequestPermissionsResult, so only results of this
        // fragment's retry request are handled.
        private const val PERMISSION_REQUEST_CODE = 100
        private val TAG = PermissionsDeniedFragment::class.java.name
        // Order matters: index 0 is camera and index 1 is microphone in every checkSelfPermission
        // call and in grantResults indexing.
        private val appPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkPermissionsAndConfigureUi()
        binding.permissionsDeniedCancelBtn.setOnClickListener {
            holomojiVM.onPermissionEvent.setValue(PermissionState.CANCEL)
        }
    }

    private fun checkPermissionsAndConfigureUi(){
        // The settings route is used only when neither permission allows a rationale. If either
        // one still does, the retry route is used. For example, a camera rationale of true and a
        // microphone rationale of false gives retry.
        if (!shouldShowRequestPermissionRationale(appPermissions[0]) &&
            !shouldShowRequestPermissionRationale(appPermissions[1])){
            // Permissions denied permanently
            binding.permissionsDeniedMainBtn.text = getString(R.string.permissions_denied_settings)
            binding.permissionsDeniedMainBtn.setOnClickListener {
                openAppSettings()
            }
        } else {
            // Permissions denied just once
            binding.permissionsDeniedMainBtn.text = getString(R.string.permissions_denied_retry)
            binding.permissionsDeniedMainBtn.setOnClickListener {
                requestPermissions(appPermissions, PERMISSION_REQUEST_CODE)
            }
        }
        // Each icon is set on its own, so one can show granted while the other shows denied.
        if (ContextCompat.checkSelfPermission(activity as Activity, appPermissions[0]) == PackageManager.PERMISSION_GRANTED){
            binding.iconCamera.setImageDrawable(requireContext().getDrawable(R.drawable.ic_permissions_camera_icon))
        } else {
            binding.iconCamera.setImageDrawable(requireContext().getDrawable(R.drawable.ic_permissions_camera_denied_icon))
        }
        if (ContextCompat.checkSelfPermission(activity as Activity, appPermissions[1]) == PackageManager.PERMISSION_GRANTED){
            binding.iconMicrophone.setImageDrawable(requireContext().getDrawable(R.drawable.ic_permissions_microphone_icon))
        } else {
            binding.iconMicrophone.setImageDrawable(requireContext().getDrawable(R.drawable.ic_permissions_microphone_denied_icon))
        }
    }

    private fun openAppSettings() {
        val settingsIntent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + requireActivity().packageName)
        )
        // NEW_TASK opens settings in a separate task, and NO_HISTORY plus EXCLUDE_FROM_RECENTS
        // keep that screen out of the back stack and recents, so the user comes back here and
        // onResume rechecks.
        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(settingsIntent)
    }

    override fun onResume() {
        // Runs on return from settings or from the system dialog. Both permissions held posts
        // GRANTED; otherwise the button and icons are rebuilt, since rationale state may have
        // changed.
        if (checkPermissions()) {
            holomojiVM.onPermissionEvent.setValue(PermissionState.GRANTED)
        } else {
            checkPermissionsAndConfigureUi()
        }
        super.onResume()
    }


    /**
     * True only if both are granted; one missing permission gives false.
     */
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
                // Success needs both entries granted. An empty result, as from an interrupted
                // request, falls to the else branch.
                if ((grantResults.isNotEmpty() && grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED && grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED)
                ) {
                    holomojiVM.onPermissionEvent.setValue(PermissionState.GRANTED)
                } else {
                    // Stays on this screen and reconfigures it, which may switch the button from
                    // retry to settings once rationales are no longer allowed.
                    checkPermissionsAndConfigureUi()
                }
            }
        }
    }
}
