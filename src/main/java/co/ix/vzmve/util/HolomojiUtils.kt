package co.ix.vzmve.util

import android.content.Context
import co.ix.vzmve.settings.VmcUserSettings
import com.brasara.HolomojiSDK

/**
 * Bridge to the AR SDK.
 */
object HolomojiUtils {

    /**
     * Opens the AR experience for the stored game and product. [entryIntentOrPlayId] is an
     * EntryIntent value (negative) or the id of a big play.
     */
    fun launchAR(context: Context, userSettings: VmcUserSettings, entryIntentOrPlayId: Int,
                 analyticsHandler: HolomojiSDK.IAnalyticsHandler) {
        HolomojiSDK.create(
            context,
            userSettings.gameKey ?: "",
            userSettings.product ?: "",
            entryIntentOrPlayId,
            userSettings.isInVenue,
            false,
            analyticsHandler
        ).launchAR()
    }
}
