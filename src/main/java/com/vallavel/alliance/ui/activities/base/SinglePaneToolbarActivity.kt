/*
 * Hosts exactly one AllianceFragment, tagged "single_pane", inside root_container, under the
 * toolbar set up by the parent class. onCreate runs the parent's setup and then setFragmentPane.
 * On recreation it reuses the tagged fragment; otherwise it builds a new one from onCreatePane
 * with merged arguments. Sharing is delegated to that fragment, so getShareIntent needs mFragment
 * to be assigned first.
 */
package com.vallavel.alliance.ui.activities.base

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.interfaces.SharableContext
import com.vallavel.alliance.ui.activities.interfaces.SinglePaneActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

/**
 * This class will add the base fragment in the correct container, root_container.
 *
 * It will check for saved instances. If no
 * saved instance is found, it will create a new fragment.
 *
 * When a new fragment is created, we will populate the bundle with the arguments stored by the
 * clients fragment. We will also check the intent for arguments that need to be injected into the
 * fragment.
 *
 */
abstract class SinglePaneToolbarActivity: AllianceToolbarActivity(),
    SinglePaneActivity, SharableContext {

    /**
     * If called before setFragmentPane has assigned mFragment, this throws
     * UninitializedPropertyAccessException.
     */
    override fun getShareIntent(): Intent? {
        return mFragment.getShareIntent()
    }

    /**
     * Assigned in setFragmentPane, either from the restored fragment or from onCreatePane.
     */
    lateinit var mFragment: AllianceFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentPane(savedInstanceState)
    }


    /**
     * This will set the fragment into the activity. It will
     * check for:
     * 1.) An instance of a single fragment present,
     * 2.) If none are found the activity must be new.
     *
     * Since this class is for single-pane fragments, if it is new, it will create the base
     * fragment from onCreatePane.
     */
    open fun setFragmentPane(savedInstanceState: Bundle?) {
        // If we have a saved instance, check if the fragment exists to reattach. Otherwise,
        // Inflate the fragment.
        if (savedInstanceState != null &&
            supportFragmentManager.findFragmentByTag("single_pane") != null) {
            // The fragment manager restores fragments after recreation, so adding a new one here
            // would put two fragments in the container.
            mFragment = supportFragmentManager.findFragmentByTag(
                "single_pane") as AllianceFragment
        } else {
            mFragment = onCreatePane()
            // Catches the extras bundle from the initial intent call
            val additionalFragmentArgs = Bundle()
            // The fragment's own arguments go in first and the intent extras after, so extras win
            // on key clashes. For example, argument "id"=1 with extra "id"=2 leaves "id"=2.
            if (mFragment.arguments != null) { // Keep the arguments already set on the fragment
                additionalFragmentArgs.putAll(mFragment.arguments)
            }
            if (intent != null && intent.extras != null) {
                additionalFragmentArgs.putAll(intent.extras!!)
            }
            // The arguments are set before the add transaction is committed, so the fragment sees
            // them when it is created.
            mFragment.arguments = additionalFragmentArgs
            supportFragmentManager.beginTransaction()
                .add(R.id.root_container, mFragment, "single_pane").commit()
        }
    }

    abstract override fun onCreatePane(): AllianceFragment

    override fun setupMainViewBinding() {
        // The layout is set before the parent's setupToolbar looks up main_toolbar, which must
        // exist in this layout along with root_container.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_singlepane_toolbar_only)
        super.setupMainViewBinding()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // Shows the up arrow, which the parent routes to onBackPressed and so to finish. The
        // default title is hidden, and text goes through setupToolbarTitle instead.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }
}
