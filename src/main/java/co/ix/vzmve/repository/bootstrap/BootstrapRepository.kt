/*
 * Creates the BootstrapRestAPI service from the inherited retrofit instance and exposes its
 * bootstrap call unchanged. No schedulers are set here; BootstrapProvider applies subscribeOn and
 * observeOn.
 */
package co.ix.vzmve.repository.bootstrap

import android.content.Context
import android.net.Uri
import co.ix.vzmve.api.BootstrapRestAPI
import co.ix.vzmve.model.bootstrap.Bootstrap
import co.ix.vzmve.repository.BaseRepository
import co.ix.vzmve.settings.VmcUserSettings
import io.reactivex.Single

class BootstrapRepository(
    context: Context,
    userSettings: VmcUserSettings,
    baseUrl: Uri
) : BaseRepository(context, userSettings, baseUrl) {
    private val service = retrofit.create(BootstrapRestAPI::class.java)

    /**
     * Fetch bootstrap.
     */
    fun bootstrap(gameKey: String, product: String, platform: String): Single<Bootstrap> {
        return service.bootstrap(gameKey, product, platform)
    }
}
