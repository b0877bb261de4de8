package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.os.Bundle

/**
 * Mix-in interface for [ProviderBase] classes that supports direct launching.
 */
interface LaunchableSdkProvider : ProviderBase, VersionableProvider {
    /**
     * Reconfigure the underlying SDK to accomodate configuration changes.
     */
    fun reconfigure() {}

    /**
     * Causes the underlying SDK to launch into its main entry activity.
     */
    fun launch(c: Context?, args: Bundle?)
}
