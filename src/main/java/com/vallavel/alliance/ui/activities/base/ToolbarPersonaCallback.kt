/*
 * Persona callback that fills the toolbar of an AllianceToolbarActivity: the persona's logo goes
 * into the activity's ActionbarViewModel, which is then bound to the toolbar's actionbar binding.
 */
package com.vallavel.alliance.ui.activities.base

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActionbarBinding
import com.vallavel.alliance.data.models.configuration.Persona

class ToolbarPersonaCallback(private val activity: AllianceToolbarActivity) : (Persona) -> Unit {
    override fun invoke(persona: Persona) {
        val viewModel = ViewModelProvider(activity)[ActionbarViewModel::class.java]
        (persona.teamMainLogoUrl ?: persona.logoUrl)?.let { viewModel.setLogoUrl(it) }
        activity.findViewById<View?>(R.id.main_toolbar)?.let { toolbar ->
            DataBindingUtil.findBinding<ActionbarBinding>(toolbar)?.let {
                it.viewModel = viewModel
                it.executePendingBindings()
            }
        }
    }
}
