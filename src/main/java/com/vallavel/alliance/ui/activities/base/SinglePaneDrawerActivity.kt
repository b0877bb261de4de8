package com.vallavel.alliance.ui.activities.base

import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.interfaces.SharableContext
import com.vallavel.alliance.ui.activities.interfaces.SinglePaneActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

import timber.log.Timber

/**
 * Activity side of a [AllianceFragment] that can be added to [R.layout.activity_singlepane_drawer]
 */
abstract class SinglePaneDrawerActivity : AllianceDrawerActivity(), SinglePaneActivity, SharableContext {

    lateinit var mFragment: AllianceFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onValidPersona(savedInstanceState: Bundle?) {
        super.onValidPersona(savedInstanceState)

        setFragmentPane(savedInstanceState)
    }

    /**
     * SinglePaneDrawerActivity's invoke this method to display the default pane fragment.
     *
     * If for whatever reason you need the method to consume and wrap a different layout...override this
     */
    open fun setFragmentPane(savedInstanceState: Bundle?) {
        // Reuse the pane only when restoring state and the fragment manager still holds a
        // "single_pane" fragment. Creating a new one here would stack a second copy on top of the
        // one the manager restored.
        if (savedInstanceState != null && supportFragmentManager.findFragmentByTag("single_pane") != null) {
            try {
                mFragment = supportFragmentManager.findFragmentByTag("single_pane") as AllianceFragment
            } catch (e: Exception) {
                Timber.i("Fragment is most likely null due to a bad back stack")
            }
        } else {
            mFragment = onCreatePane()

            // Build one argument bundle: the fragment's own arguments first, then the intent
            // extras. Where both use the same key, the intent value wins.
            val extras = Bundle()
            val arguments = mFragment.arguments
            if (arguments != null) {
                extras.putAll(arguments)
            }
            intent?.extras?.let { extras.putAll(it) }
            mFragment.arguments = extras

            try {
                // The "single_pane" tag is what the restore branch above looks up after
                // recreation, so both places must use the same tag.
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.root_container, mFragment, "single_pane")
                        .commit()
            } catch (e: Exception) {
                Timber.i("Activity has been likely destroyed if we're erring at this point. Disregard.")
            }
        }
    }

    /**
     * Define the single pane fragment to house inside the main activity.
     * @return instance of the fragment to be displayed. If this is invoked more than once, it's on you to make sure return the same instance as you won't be able to retrieve the former instance once the fragment is used.
     */
    abstract override fun onCreatePane(): AllianceFragment

    /**
     * Bind the base layout which most likely will be extended to house the souped fragment,
     * inflate it, then continue on to set navigation drawer up.
     */
    override fun setupMainViewBinding() {
        // The layout is inflated before super runs, so the drawer setup described above works on
        // this layout.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_singlepane_drawer)
        super.setupMainViewBinding()
    }

    override fun getShareIntent(): Intent? {
        // mFragment is lateinit and is only assigned after a valid persona. Calling this before
        // then throws UninitializedPropertyAccessException.
        return mFragment.getShareIntent()
    }
}
