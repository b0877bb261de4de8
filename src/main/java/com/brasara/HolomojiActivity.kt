package com.brasara

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.brasara.fragments.HolomojiFragment
import com.brasara.services.AssetManagerService

class HolomojiActivity : AppCompatActivity() {

  companion object {
    /**
     * Class name TAG for logging
     */
    private val TAG = HolomojiActivity::class.java.simpleName

  }

  // library params
  private lateinit var sdk: HolomojiSDK

  // vars
  private lateinit var holomojiVM: HolomojiVM
  /**
   * The same tag is used to add the fragment and to find it again in onWindowFocusChanged.
   */
  private val fragmentTag = "HolomojiFragment"
  private var holomojiFragment: HolomojiFragment? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // restore views
    setContentView(R.layout.ar_activity)

    // sets the system UI
    updateSystemUiVisibility()

    // get sdk instance
    sdk = HolomojiSDK.get(applicationContext)

    // The ViewModel is scoped to this activity's store, so it survives configuration changes.
    holomojiVM = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(HolomojiVM::class.java)

    // The callbacks are attached before the commit, so they are in place when the fragment starts.
    holomojiFragment = HolomojiFragment()
    holomojiFragment?.setOnUserEnter { onEnterCallback() }
    holomojiFragment?.setOnUserExit { onExitCallback() }
    // replace drops any fragment already in the container, including one the system restored after
    // recreation.
    supportFragmentManager
            .beginTransaction()
            .replace(R.id.holomojiContainer, holomojiFragment!!, fragmentTag)
            .commit()
  }

  private fun onEnterCallback() {
    Log.d(TAG, "onEnterCallback invoked!")
  }

  /**
   * An exit from inside the fragment finishes the activity directly, without the confirm dialog.
   */
  private fun onExitCallback() {
    Log.d(TAG, "onExitCallback invoked!")
    finish()
  }

  override fun onDestroy() {
    super.onDestroy()
    // This runs on every destroy, including configuration-change recreation.
    AssetManagerService.getInstance(this).killNetworkThreads()
  }

/**
 * Clears view flags; defaults System UI
 *
 */
private fun undoFullScreen() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    // 0 clears every system UI flag that updateSystemUiVisibility sets.
    window.decorView.systemUiVisibility = 0
}

/**
 * Hide keyboard for the given view
 *
 */
private fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Override of onBackPressed callback.
 *   - fragment present: ask the user to confirm leaving AR
 *   - otherwise: finish
 */
override fun onBackPressed() {
    // holomojiFragment is non-null from onCreate until the dialog's exit button clears it.
    if (holomojiFragment != null) {
      showExitArDialog()
    } else {
        finish()
    }
}

override fun onPause() {
    super.onPause()
}

/**
 * The dialog is not cancelable, so the user must pick either cancel or exit.
 */
fun showExitArDialog() {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(getString(R.string.quit_ar_message))
            .setTitle(R.string.quit_ar_title)
            .setCancelable(false)
            .setNegativeButton(R.string.quit_ar_cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.quit_ar_exit) { dialog, _ ->
                dialog.dismiss()
                // The fragment is removed and the field cleared before finish, so a later back
                // press falls through to finish().
                holomojiFragment?.let {
                    supportFragmentManager
                            .beginTransaction()
                            .remove(it)
                            .commit()
                    holomojiFragment = null
                }
                finish()
            }

    // create alert dialog, show, and dimAmount to 0.5f
    val dialog = builder.create()
    dialog.show()
    dialog.window?.setDimAmount(0.50f)

    // apply app color to positive and negative buttons
    val buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    buttonPositive.setTextColor(ContextCompat.getColor(applicationContext, R.color.button_main_blue))
    val buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    buttonNegative.setTextColor(ContextCompat.getColor(applicationContext, R.color.button_main_blue))
}

/**
 * REQUIRED CALLBACK for permission requests;
 *
 * @param requestCode REQUEST_CODE used for each permission request
 * @param permissions Array of requested permissions
 * @param grantResults Array of current permissions grants for each permission request
 */
override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                        grantResults: IntArray) {
    Log.d(TAG, "Activity callback: onRequestPermissionsResult")
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
}

/**
 * Override for onFocusChanged callback; restores system/app UI visibility if fragment visible
 * @param hasFocus boolean for if the activity window has focus
 */
override fun onWindowFocusChanged(hasFocus: Boolean) {
    // The immersive flags are reapplied only while the fragment is visible, because the system can
    // clear them when focus changes.
    val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as HolomojiFragment?
    if (fragment != null && fragment.isVisible) {
        updateSystemUiVisibility()
    }
    super.onWindowFocusChanged(hasFocus)
}

/**
 * Reset system UI visibility
 *
 */
private fun updateSystemUiVisibility() {
    // With sticky immersive mode, bars shown by a swipe hide again on their own.
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_FULLSCREEN
        or View.SYSTEM_UI_FLAG_LOW_PROFILE)
    // KEEP_SCREEN_ON stops the display from sleeping while this window is visible.
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
        or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
}
