/*
 * Fetches portal assets for a game key and product. Depending on two user-settings flags, it
 * prepends custom entries to the returned list. The request runs on the IO scheduler and the final
 * list is delivered on the Android main thread.
 */
package co.ix.vzmve.repository

import android.content.Context
import android.net.Uri
import co.ix.vzmve.api.PortalRestAPI
import co.ix.vzmve.model.PortalAsset
import co.ix.vzmve.settings.VmcUserSettings
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PortalRepository(context: Context, private val userSettings: VmcUserSettings,
                                baseUrl: Uri) :
    BaseRepository(context, userSettings, baseUrl) {

    private val service = retrofit.create(PortalRestAPI::class.java)

    /**
     * Fetch portal assets by game key and product.
     */
    fun portalAssets(gameKey: String, product: String, isSimulation: Boolean? = null): Single<List<PortalAsset>> {
        return service.portalAssets(gameKey, product, isSimulation)
            .map {
                // Copies into a mutable list so entries can be inserted at index 0; the flags are
                // read when the response arrives.
                val portalAssets = it.toMutableList()
                if (userSettings.isCustomVodPortalAssetEnabled) {
                    portalAssets.add(0, PortalAsset.CUSTOM_PORTAL_ASSET_VOD)
                }
                // The live asset is inserted after the VOD one, so with both flags on the list
                // starts with the live asset, then the VOD asset, then the server's assets.
                if (userSettings.isCustomLivePortalAssetEnabled) {
                    portalAssets.add(0, PortalAsset.createCustomLivePortalAsset(userSettings))
                }
                portalAssets.toList()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
