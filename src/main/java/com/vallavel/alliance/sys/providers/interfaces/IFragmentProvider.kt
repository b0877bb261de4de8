package com.vallavel.alliance.sys.providers.interfaces

import android.os.Bundle
import com.vallavel.alliance.ui.fragments.AllianceFragment

/**
 * Makes the fragment for a component key in place of FragmentProvider's own choice.
 */
interface IFragmentProvider {
    fun create(args: Bundle): AllianceFragment?
}
