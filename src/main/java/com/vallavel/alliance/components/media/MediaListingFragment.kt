/*
 * Lists media for a component. handleArguments reads the filter type, and getViewModel picks a
 * view model from it, with separate classes for cheerleader media. handleConfiguration then sets
 * the view model's media type and persona filter key. The view model's results feed the adapter
 * and the loading and empty flags. Clicked items emit deep links that are opened as VIEW intents.
 */
package com.vallavel.alliance.components.media

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.vallavel.alliance.components.cheerleaders.CheerleaderArticleViewModel
import com.vallavel.alliance.components.cheerleaders.CheerleaderGalleryViewModel
import com.vallavel.alliance.components.cheerleaders.CheerleaderVideoViewModel
import com.vallavel.alliance.components.media.articles.ArticleViewModel
import com.vallavel.alliance.components.media.galleries.GalleryViewModel
import com.vallavel.alliance.components.media.latest.LatestViewModel
import com.vallavel.alliance.components.media.videos.VideoViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.adapters.decorations.AllianceHorizontalDividerItemDecoration
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment

import timber.log.Timber

class MediaListingFragment : AllianceListFragment() {
    lateinit var mViewModel: MediaViewModel
    /**
     * getViewModel reads this, so the argument only takes effect if handleArguments has already
     * run.
     */
    private var mFilterType: ArticleType = ArticleType.ARTICLE

    override fun getViewModel() {
        // A missing argument bundle or a missing flag counts as false, which selects the regular
        // media view models.
        val isCheerleader = arguments?.getBoolean("is_cheerleader_media", false) == true

        if (isCheerleader) {
            // The cheerleader branch has no audio or "all" model, so AUDIO and ALL fall through to
            // the cheerleader article model.
            mViewModel = when (mFilterType) {
                ArticleType.VIDEO -> ViewModelProvider(this)[CheerleaderVideoViewModel::class.java]
                ArticleType.GALLERY -> ViewModelProvider(this)[CheerleaderGalleryViewModel::class.java]
                else -> ViewModelProvider(this)[CheerleaderArticleViewModel::class.java]
            }
        } else {
            mViewModel = when (mFilterType) {
                ArticleType.VIDEO -> ViewModelProvider(this)[VideoViewModel::class.java]
                ArticleType.GALLERY -> ViewModelProvider(this)[GalleryViewModel::class.java]
                ArticleType.AUDIO -> ViewModelProvider(this)[AudioViewModel::class.java]
                ArticleType.ALL -> ViewModelProvider(this)[LatestViewModel::class.java]
                else -> ViewModelProvider(this)[ArticleViewModel::class.java]
            }
        }

        // Registers a "default" deep link to the internal open_webview route, with a {Media.url}
        // placeholder as its link parameter.
        mViewModel.addDeepLink(
            "default", "${getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME)}://open_webview?link={Media.url}"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // always enable swipe refresh for this fragment
        mRefreshLayout?.isEnabled = true
    }

    override fun setupAdapter() {
        mAdapter = MediaListingRecyclerAdapter(mViewModel)
    }

    override fun setupViewModelListeners() {
        mViewModel.addInternalDataObserver(this)

        // Clears loading, marks the list empty for a null or empty result, and ends any
        // pull-to-refresh. It submits results.value, which is the same list as t.
        mViewModel.results.observe(this, object : Observer<List<*>?> {
            override fun onChanged(t: List<*>?) {
                Timber.i("onChanged key: ${mComponent?.lookupKey} size: ${mViewModel.results.value?.size}")
                mAdapter.submitList(mViewModel.results.value)
                binding.isLoading = false
                binding.isEmpty = t.isNullOrEmpty()
                onRefreshComplete()
            }
        })

        mViewModel.onClickDeepLink.observe(this) {
            // A null emission is ignored, and safeLaunchIntent opens the link as an ACTION_VIEW
            // intent.
            if (it != null) {
                PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, it))
            }
        }
    }

    override fun handleConfiguration(configuration: Map<String, Configuration>) {
        super.handleConfiguration(configuration)
        // Without a component, the media type is left unchanged.
        mComponent?.let {
            // An explicit media_type_filter_by configuration wins. Otherwise the type comes from a
            // string resource named after the lookup key.
            val mediaType = it.getStringConfiguration(MEDIA_TYPE_FILTER_BY)
            if (mediaType != null) {
                mViewModel.setMediaType(mediaType)
            } else {
                // For example, lookupKey "videos_listing" becomes "videos" and looks up the
                // resource "videos_media_type_filter_by". replace removes every "_listing", not
                // just a trailing one.
                val mediaFilter = getFilterByFromComponentKey(it.lookupKey.replace("_listing", ""))
                mViewModel.setMediaType(mediaFilter)
            }
        }

        // set the filter key for data to show media specific to the current persona
        AppPersonaProvider.getCurrentPersona {
            // Set from the persona callback, so the filter key holds the current persona's
            // lookupKey once that callback is delivered.
            mViewModel.setFilterKey(it.lookupKey)
        }

    }

    private fun getFilterByFromComponentKey(key: String): String {
        val filterByKey = "${key}_media_type_filter_by"
        return ResourceProvider.getString(filterByKey) ?: ""
    }

    override fun handleArguments() {
        super.handleArguments()

        arguments?.apply {
            // A missing value, or one that is not an ArticleType, falls back to ARTICLE.
            mFilterType = getSerializable("article_filter_type") as? ArticleType ?: ArticleType.ARTICLE
        }
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun refreshData() {
        mViewModel.refresh()
    }

    override fun setupRecyclerDividers() {
        // The dividers are transparent, so they only add spacing between rows, sized by the two
        // article divider dimensions.
        val decoration = AllianceHorizontalDividerItemDecoration.Builder(context)
            .sizeResIds(R.dimen.divider_article, R.dimen.divider_article_marketing)
            .colorResId(android.R.color.transparent)
            .build()
        mRecyclerView.addItemDecoration(decoration)
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    companion object {
        private const val MEDIA_TYPE_FILTER_BY = "media_type_filter_by"
        /**
         * Called with no bundle, the fragment gets an empty Bundle, so it shows non-cheerleader
         * ARTICLE media.
         */
        @JvmStatic
        fun create(arguments: Bundle = Bundle()): MediaListingFragment = MediaListingFragment()
            .apply {
                this.arguments = arguments
            }
    }

}
