/*
 * Base activity that builds the toolbar screen in a fixed order and then reacts to persona and
 * release data. In onCreate it first makes sure a persona exists; if none does, it relaunches the
 * app. It then runs three template hooks in order: content view, toolbar, toolbar binding.
 * Persona-dependent work waits for the current persona callback. onValidPersona and
 * onPersonasUpdated both end in loadToolbar, and onResume rechecks whether a forced update is
 * needed.
 */
package com.vallavel.alliance.ui.activities.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActionbarBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.util.PackageUtils

/**
 * This class holds the standard toolbar activity setup that many of the activities will use.
 *
 * Extends AppCompatActivity().
 */
open class AllianceToolbarActivity : AppCompatActivity() {

    /**
     * Assigned only in setupToolbar. Any read before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mToolbar: Toolbar

    /**
     * Stays null until setupBindings runs. The title and state setters use safe calls, so calling
     * them earlier does nothing.
     */
    protected var actionbarBinding: ActionbarBinding? = null

    /**
     * Holds at most one dialog at a time. showProgressDialog replaces it and hideProgressDialog
     * clears it.
     */
    private var mProgress: AlertDialog? = null

    /**
     * Checks for a current persona before setting up the views, then calls onValidPersona once
     * the current persona is available.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate. If there is no current persona and a launch intent exists,
        // finishAffinity clears this task and the app restarts from its launch entry.
        checkForPersona()
        super.onCreate(savedInstanceState)

        // The order matters. setupToolbar calls findViewById, which needs the content view from
        // setupMainViewBinding. setupBindings binds mToolbar, which setupToolbar assigns.
        setupMainViewBinding()
        setupToolbar()
        setupBindings()

        // onValidPersona runs only from this callback, not directly from onCreate.
        AppPersonaProvider.getCurrentPersona {
            onValidPersona(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        // The release is checked on every resume, so a forced update is caught even after
        // returning from the background.
        AppPersonaProvider.getAppStoreRelease {
            if (it.shouldForceUpdate) PackageUtils.showUpdateDialog(this)
        }
    }

    protected open fun onValidPersona(savedInstanceState: Bundle?) {
        loadToolbar()
        // Load the app info from the service
        AppPersonaProvider.getAppStoreRelease {
            // A LiveData created with a value hands that value to its observer once this activity
            // is at least started. That calls onPersonasUpdated and reloads the toolbar again.
            val data = MutableLiveData(AppPersonaProvider.getAppStoreRelease())
            data.observe(this) {
                onPersonasUpdated()
            }
        }
    }

    /**
     * Override to provide the main view binding for this activity.
     */
    protected open fun setupMainViewBinding() {
        // Override me.
    }

    protected open fun setupBindings() {
        // Binds the existing toolbar view rather than inflating a new one.
        actionbarBinding = DataBindingUtil.bind(mToolbar)
    }

    protected open fun setupToolbar() {
        mToolbar = findViewById(R.id.main_toolbar)
        setSupportActionBar(mToolbar)
    }
    /**
     * Loads the app store release and then the current persona to set up the toolbar.
     */
    protected open fun loadToolbar() {
        AppPersonaProvider.getAppStoreRelease {
            // The persona lookup is nested so it starts only after the app store release has
            // loaded.
            AppPersonaProvider.getCurrentPersona(callback = ToolbarPersonaCallback(this))
        }
    }

    /**
     * This should be used if a toolbar title override is required. If no title override is passed
     * in, nothing is changed.
     */
    fun setupToolbarTitle(title: String? = null) {
        // A null title reaches the elvis branch and returns, leaving the toolbar text unchanged.
        title?.let {
            actionbarBinding?.viewModel?.setupToolbarText(it)
        }
            ?: return
    }

    /**
     * This should be used to change the current toolbar state.
     */
    fun setupToolbarState(state: ActionbarViewModel.ToolbarState) {
        actionbarBinding?.viewModel?.toolbarState = state
    }

    /**
     * Shows or hides the toolbar, e.g. for a screen that draws its own.
     */
    fun hideOrShowToolbar(show: Boolean) {
        mToolbar.visibility = if (show) View.VISIBLE else View.GONE
    }

    protected open fun onPersonasUpdated() {
        loadToolbar()
    }

    /**
     * ViewModelProvider scoped to this activity returns the same ActionbarViewModel on repeated
     * calls.
     */
    protected fun getActionBarViewModel() =
            ViewModelProvider(this)[ActionbarViewModel::class.java]

    /*
         * Methods to handle the toolbar.
         */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
            // The toolbar home/up button is routed to onBackPressed, which in this class finishes
            // the activity.
            if (item.itemId == android.R.id.home) {
                onBackPressed()
            } else {
                super.onOptionsItemSelected(item)
            }
            return super.onOptionsItemSelected(item)
        }

    override fun onBackPressed() {
        // Replaces the default back handling: back always just finishes this activity.
        finish()
    }

    private fun checkForPersona() {
        if (!AppPersonaProvider.hasCurrentPersona()) {
            val packageName = packageName
            val launchIntent = PackageUtils.getLaunchIntentForPackage(this, packageName)
            // With no launch intent, nothing is restarted and onCreate carries on without a
            // persona.
            if (launchIntent != null) {
                finishAffinity()
                startActivity(launchIntent)
            }
        }
    }

    protected fun showProgressDialog(@StringRes messageResId: Int = R.string.loading) {
        // Posted to the UI thread so it can be called from background work. Any earlier dialog is
        // cancelled first, so only one is ever shown.
        runOnUiThread {
            mProgress?.cancel()
            // The dialog cannot be cancelled by the user, so it stays until hideProgressDialog
            // runs.
            mProgress = AlertDialog.Builder(this)
                .setMessage(messageResId)
                .setCancelable(false).create()
            mProgress?.show()
        }
    }

    protected fun hideProgressDialog() {
        runOnUiThread {
            mProgress?.cancel()
            mProgress = null
        }
    }
}
