/*
 * Shared base for content list screens. setComponent stores the configuration component and reads
 * its "on_tap_deeplink" value into deeplink. Subclasses load data, watch their own live data and
 * publish a finished list to results. handleItemClick turns a clicked IContent item into a Uri
 * built from deeplink and posts it to onClickDeepLink, so setComponent must run before clicks for
 * the template to be filled.
 */
package com.vallavel.alliance.data.viewmodel

import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.providers.UriProvider
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.apollographql.apollo.fetcher.ResponseFetcher

import timber.log.Timber

@Suppress("UNCHECKED_CAST")
abstract class ContentViewModel : ViewModel() {

    /**
     * Starts as an empty string; setFilterKey sets value directly, so it must be called on the
     * main thread.
     */
    var filterKey : MutableLiveData<String> = MutableLiveData("")

    /**
     * Stays empty until a component with an "on_tap_deeplink" value is set; handleItemClick uses
     * it as the Uri template.
     */
    var deeplink : String = ""
    var onClickDeepLink : MutableLiveData<Uri> = MutableLiveData()
    var results : MutableLiveData<List<Any>> = MutableLiveData()

    var mComponent: Component? = null
        protected set
    protected var mSubscriptionName: String = ""
    protected var mMaxResults : Long? = null
    /**
     * Set in handleItemClick before the Uri is posted, so an onClickDeepLink observer can read the
     * clicked item here.
     */
    var mCurrentItem : IContent? = null

    open fun setFilterKey(key: String) {
        filterKey.value = key
    }

    abstract fun loadData(skipCache: Boolean = false)
    abstract fun addInternalDataObserver(observer: LifecycleOwner)
    abstract fun recomputeResultList()

    open fun setComponent(cpt: Component) {
        mComponent = cpt
        if (cpt != null)
            loadConfigurations(cpt)
    }

    protected open fun loadConfigurations(component: Component) {
        val deepLinkConfig : String? = component.getStringConfigurationOrNull("on_tap_deeplink") ?: null
        deeplink = deepLinkConfig ?: ""
    }

    fun getComponent() : Component? {
        return mComponent
    }

    open fun setLimit(maxResults: Long?) {
        mMaxResults = maxResults
    }

    open fun refresh() {
        // Always passes true, so cachePolicy returns NETWORK_FIRST instead of CACHE_AND_NETWORK.
        loadData(true)  //bypass cache
    }

    /**
     * Will return Cache And Network Policy if skipCache is false
     * or Network First Policy if skipCache is true
     */
    open fun cachePolicy(skipCache: Boolean): ResponseFetcher {
        return when(skipCache) {
            true -> ApolloResponseFetchers.NETWORK_FIRST
            else -> ApolloResponseFetchers.CACHE_AND_NETWORK
        }
    }

    open fun handleItemClick(item: Any) {
        if (item is IContent) {
            // The simple class name is the only key in the map given to UriProvider.parseUri; a
            // Person item gives the key "Person".
            val itemType = item::class.java.simpleName
            val queryParam = HashMap<String, Any>().apply { this[itemType] = item }
            var finalUri = UriProvider.addIsDetailQueryParam(UriProvider.parseUri(deeplink, queryParam))
            Timber.i("finalUri for item of class ${itemType}: $finalUri")
            mCurrentItem = item
            // postValue can be called from any thread, and observers receive the Uri later on the
            // main thread.
            onClickDeepLink.postValue(finalUri)
        }
    }
}
