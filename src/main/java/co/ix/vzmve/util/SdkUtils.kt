package co.ix.vzmve.util

import co.ix.vzmve.sdk.MultiViewExperienceSdk

/**Contains different sdk utils*/
internal object SdkUtils {
    /**Utility methods intended for reinitialization sdk in runtime*/
    fun reinitSdk() {
        // Delegates straight to the SDK and adds no state or checks of its own.
        MultiViewExperienceSdk.reinit()
    }

    /**Returns is sdk [MultiViewExperienceSdk] initialized*/
    fun isSdkInitialized(): Boolean {
        return MultiViewExperienceSdk.isInitialized()
    }
}
