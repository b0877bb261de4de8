/*
 * Loads media items and marketing card groups for a configured component, merges them with inline
 * ads into one result list, and turns taps on items into deep-link URIs. loadConfigurations reads
 * the row limit, the media tag filter and per-media-type deep links from the component's
 * configuration. loadData then sets ad details from the current persona, fetches marketing cards
 * and then medias, and puts each into its own LiveData. Once addInternalDataObserver has run, a
 * change to either LiveData calls recomputeResultList, which publishes nothing until media data
 * exists.
 */
package com.vallavel.alliance.components.media

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.MediaDataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.ui.util.ListAdUtil
import com.vallavel.alliance.ui.util.ListUtil
import com.vallavel.alliance.ui.views.ads.Ad
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.google.android.gms.ads.AdSize
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

open class MediaViewModel : ContentViewModel() {
    protected var mAdSize: AdSize = AdSize.SMART_BANNER

    var mMediaType: MediaType? = null
        protected set
    var mFilterKey: String? = null
        protected set
    var mDeepLinkList = HashMap<String, String>()
    val mLiveData = MutableLiveData<List<Any>>()
    val mLiveMarketingCards = MutableLiveData<List<Any>>()
    protected var mAdCode: String? = null

    /**
     * Marketing cards and medias share one try block, so a failure fetching cards skips the media
     * request; the results are then published as they were.
     */
    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getCurrentPersona { persona ->
            loadAdDetails(persona)
            viewModelScope.launch {
                try {
                    // Cards are always fetched network-first, whatever skipCache says; only the
                    // media request honours cachePolicy(skipCache).
                    val marketingCardGroups = DataProvider.getMarketingCardGroups(mComponent?.lookupKey ?: "", persona.lookupKey, ApolloResponseFetchers.NETWORK_FIRST).filterNotNull()
                    mLiveMarketingCards.value = marketingCardGroups
                    MediaDataProvider.getMedias(mMediaType, mFilterKey, cachePolicy(skipCache)) { mediaList ->
                        mLiveData.value = mediaList
                    }
                } catch(e: CancellationException) {
                    throw e
                } catch(e: Exception) {
                    // The previous values stay in place and are published again so loading can finish.
                    Timber.e(e, "Something went wrong with this request")
                    results.value = results.value ?: emptyList()
                }
            }
        }
    }

    override fun loadConfigurations(component: Component) {
        super.loadConfigurations(component)

        addDeeplinksForFilterType(component.configurations)
        // A configured "10" gives a limit of 10; with no max_rows the limit falls back to 25.
        val mediaCount = component.getStringConfiguration("max_rows")
        if (mediaCount != null) {
            mMaxResults = mediaCount.toLong()
        } else {
            mMaxResults = 25
        }

        // The filter is replaced only when media_tag is present, so a key set earlier through
        // updateMediaTag survives a configuration without it.
        val tag = component.getStringConfigurationOrNull("media_tag")
        if (tag != null) {
            mFilterKey = tag
        }
    }

    fun setMediaType(mediaType: String?) {
        // Unrecognised strings and null both clear the type, so the media request then runs with a
        // null type.
        when (mediaType) {
            "article" -> mMediaType = MediaType.ARTICLE
            "gallery" -> mMediaType = MediaType.GALLERY
            "audio" -> mMediaType = MediaType.AUDIO
            "video" -> mMediaType = MediaType.VIDEO
            else -> {
                mMediaType = null
            }
        }
    }

    fun addDeepLink(mediaType: String, link: String) {
        // A later link for the same media type replaces the earlier one.
        mDeepLinkList[mediaType] = link
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer) { list ->
            recomputeResultList()
        }

        mLiveMarketingCards.observe(observer) {
            recomputeResultList()
        }
    }

    override fun recomputeResultList() {
        // Media data gates the whole list: cards that arrive before the medias are held and merged
        // once the medias come in.
        val value = mLiveData.value ?: return

        // Nulls are dropped, and the list is copied so that card groups and ads can be inserted
        // without changing the LiveData's own list.
        val mutableList = value.filterNotNull().toMutableList()

        mLiveMarketingCards.value?.let { marketingCards ->
            ListUtil.addMarketingCardGroupsToList(mutableList, marketingCards)
        }

        results.value = ListAdUtil.appendAdsToList(mutableList, mAdCode, mComponent?.trackingName)
    }

    private fun addDeeplinksForFilterType(config: Map<String, Configuration>) {
        config.values
            .filter { it.systemName.contains("deeplink") }
            .forEach { configuration ->
                val deeplinkToAdd = configuration.value
                // Entries whose name contains "deeplink" but which have no value are skipped.
                if (deeplinkToAdd == null) {
                    return@forEach
                }
                // System names look like on_tap_<mediaType>_deeplink
                val mediaType = StringUtils.substringBetween(configuration.systemName, "on_tap_", "_deeplink")
                if (mediaType != null) {
                    addDeepLink(mediaType, deeplinkToAdd)
                }
            }
    }

    override fun handleItemClick(item: Any) {
        val resourceName = item.javaClass.simpleName

        when (item) {
            is Media -> {
                // The media type is lowercased to match the configuration keys, so VIDEO looks up
                // "video" before falling back to "default".
                val deeplink = getDeepLinkForMediaKey(item.mediaType.toString().lowercase())
                    ?: mDeepLinkList["default"]
                if (deeplink != null) {
                    // The item is keyed by its class simple name, e.g. "Media", so parseUri
                    // receives it under that name.
                    val clickableKey = hashMapOf<String, Any>()
                    clickableKey[resourceName] = item
                    var finalUri = UriProvider.parseUri(deeplink, clickableKey)
                    // If the parsed URI is empty, no navigation is posted and mCurrentItem stays
                    // unchanged.
                    if (finalUri.toString().isNotEmpty()) {
                        finalUri = UriProvider.addIsDetailQueryParam(finalUri)
                        finalUri = UriProvider.addMediaTagQueryParam(finalUri, mFilterKey)
                        mCurrentItem = item as IContent
                        Timber.i("Loading Content Deeplink: $finalUri")
                        onClickDeepLink.postValue(finalUri)
                    }
                } else {
                    // With neither a type-specific nor a default link, the media's own url is
                    // opened directly.
                    onClickDeepLink.postValue(Uri.parse(item.url))
                }
            }
            is MarketingCard -> {
                val clickableKey = hashMapOf<String, Any>()
                clickableKey[resourceName] = item

                // Cards without a url do nothing when tapped.
                item.url?.let {
                    val finalUri = UriProvider.parseUri(it, clickableKey)
                    Timber.i("finalUri for item of class $resourceName: $finalUri")
                    mCurrentItem = item as IContent
                    onClickDeepLink.postValue(finalUri)
                }
            }
        }
    }

    private fun getDeepLinkForMediaKey(key: String): String? = mDeepLinkList[key]

    protected fun loadAdDetails(persona: Persona) {
        val adConfig = persona.adConfig
        // Ad code and size change only when inline ads are enabled; otherwise the values set
        // earlier are kept.
        if ((adConfig != null) && adConfig.getBooleanConfiguration("show_inline_ads")) {
            mAdCode = adConfig.getStringConfigurationOrNull("ad_unit_path")
            mAdSize = Ad.getAdSizeFromComponent(adConfig)
        }
    }

    fun updateMediaTag(key: String?) {
        mFilterKey = key
    }
}
