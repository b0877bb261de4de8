/*
 * Base for screens driven by one persona component named by the component_lookup_key argument,
 * falling back to generic_message when that argument is absent. handleArguments stores the key.
 * initComponent then looks up the component, registers observers that re-run the lookup and the
 * configuration hook, and loads the component's interstitial ad. When a component is present,
 * getConfigurations stores its configurations and calls the abstract handleConfigurationsChanged,
 * which subclasses implement to react to mConfigurations.
 */
package com.vallavel.alliance.ui.fragments.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.ui.fragments.AllianceFragment

abstract class SimpleComponentFragment : AllianceFragment() {
    private var mLookupKey = ""
    lateinit var mConfigurations: Map<String, Configuration>

    override fun handleArguments() {
        arguments?.let { mLookupKey = it.getString("component_lookup_key", "generic_message") }
    }

    fun getComponentLoopupKey() = mLookupKey

    open fun initComponent() {
        getComponent()

        mComponent?.let {
            MutableLiveData<Component>(it).observe(
                this,
                Observer<Component> {
                    getComponent()
                }
            )

            // mConfigurations is lateinit, so getConfigurations must already have assigned it
            // before this line reads it.
            MutableLiveData<Map<String, Configuration>>(mConfigurations).observe(
                this,
                Observer<Map<String, Configuration>> {
                    handleConfigurationsChanged()
                }
            )

            loadInterstitialAdForComponent(mComponent)
        }
    }

    open fun getComponent() {
        // The lookup runs only when the app store release has at least one persona; a null release
        // or an empty persona list skips it.
        if (AppPersonaProvider.getAppStoreRelease()?.personas?.isNotEmpty() == true) {
            AppPersonaProvider.getCurrentPersona { persona ->
                mComponent = persona.component(getComponentLoopupKey())
                mComponent?.let {
                    getConfigurations(it)
                    setOptionsMenu(it.navigation("top_bar_links")?.menu)
                }
            }
        }
    }

    open fun getConfigurations(component: Component) {
        // The field is assigned before the hook runs, so handleConfigurationsChanged can read the
        // new configurations.
        mConfigurations = component.configurations
        handleConfigurationsChanged()
    }

    abstract fun handleConfigurationsChanged()
}
