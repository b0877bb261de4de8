/*
 * Maps string lookup keys to AllianceFragment instances. It checks the current persona's component
 * configuration first, then a registry of override creators, then a built-in key table, and falls
 * back to a bare AllianceFragment. One shared instance, holding the application context and the
 * override map, is created lazily through the companion's init or get. Listing keys get filter or
 * schedule values written into the caller's Bundle before the fragment is created, so the passed
 * Bundle is mutated.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.os.Bundle

import com.vallavel.alliance.components.audioplayer.ui.AudioDetailFragment
import com.vallavel.alliance.components.cheerleaders.CheerleaderRosterFragment
import com.vallavel.alliance.components.coaches.CoachesListingFragment
import com.vallavel.alliance.components.games.GameListingFragment
import com.vallavel.alliance.components.games.ScheduleType
import com.vallavel.alliance.components.genericmessage.GenericMessageFragment
import com.vallavel.alliance.components.media.ArticleType
import com.vallavel.alliance.components.media.MediaListingFragment
import com.vallavel.alliance.components.media.galleries.GalleryDetailFragment
import com.vallavel.alliance.components.media.galleries.PhotoPagingFragment
import com.vallavel.alliance.components.roster.RosterListingFragment
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.interfaces.IFragmentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.fragments.component.ComponentPagingFragment
import com.vallavel.alliance.ui.fragments.webview.AllianceWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.PartnerWebViewFragment

import timber.log.Timber

/**
 * Encapsulates the logic of knowing what Fragment goes tacked to a particular string key.
 */
open class FragmentProvider protected constructor(c: Context) {
    /**
     * Override creators by lookup key. Both getFragmentForKey and getNonComponentFragmentForKey
     * check this map before any built-in key, so registering a built-in key such as "roster"
     * replaces its default fragment.
     */
    val mOverrideKeys: MutableMap<String, IFragmentProvider> = mutableMapOf()
    /**
     * Keeps the application context rather than the one passed in, so the long-lived shared
     * instance does not hold an Activity.
     */
    var mContext: Context = c.applicationContext

    /**
     * Get a fragment instance for the view of the component.
     * @param key The key string for the component.
     * @param arguments The args to feed the fragment.
     */
    open fun getFragmentForComponentKey(key: String, arguments: Bundle = Bundle()): AllianceFragment {
        var fragment: AllianceFragment

        // Without a persona there is no component data, so every key, override keys included,
        // yields a bare AllianceFragment.
        if (AppPersonaProvider.hasCurrentPersona()) {
            val component = AppPersonaProvider.getCurrentPersona().component(key)

            // Keys that are not persona components use the narrower non-component table. For
            // example, "roster" then returns a plain AllianceFragment, and "open_webview" returns
            // PartnerWebViewFragment instead of AllianceWebViewFragment.
            if (component == null) {
                return getNonComponentFragmentForKey(key, arguments)
            } else if (component.hasTabs()) {
                // A tabbed component gets a paging fragment built from the same arguments, and
                // neither the key table nor the overrides are consulted.
                fragment = ComponentPagingFragment.create(arguments)
            } else {
                fragment = getFragmentForKey(key, arguments)
            }
        } else {
            Timber.i("No current Persona. Wat")
            fragment = AllianceFragment()
        }

        return fragment
    }

    /**
     * Get a specific fragment for a particular string key.
     * @param key The key string to look up.
     * @param arguments The args to feed the fragment.
     */
    open fun getFragmentForKey(key: String, arguments: Bundle = Bundle()): AllianceFragment {
        // Unknown keys fall through to a plain AllianceFragment.
        when {
            // Overrides are checked first, so a registered creator takes precedence over every
            // case below.
            isOverrideFragmentKey(key) -> return createOverrideFragment(key, arguments)
            else -> when (key) {
                // Please note that lookup keys should never have hyphens. :)
                "photo_detail" ->
                    return PhotoPagingFragment.create(arguments)

                "open_webview" ->
                    return AllianceWebViewFragment.create(arguments)

                "standings" ->
                    return AllianceWebViewFragment.create(arguments)

                "depth_chart" ->
                    return AllianceWebViewFragment.create(arguments)

                "roster" ->
                    return RosterListingFragment.create(arguments)

                "coach_listing" ->
                    return CoachesListingFragment.create(arguments)

                "open_alliance_webview", "team_stats",
                "schedule_calendar", "teams",
                "streaks" ->
                    return AllianceWebViewFragment.create(arguments)

                "media_listing", "article_listing", "video_listing", "highlight_video_listing", "gallery_listing", "audio_listing", "cheerleader_video_listing", "cheerleader_gallery_listing" ->
                    return getMediaCollectionFragment(key, arguments)

                "team_schedule", "league_schedule" ->
                    return getGameListingFragment(key, arguments)

                "audio_detail", "live_audio_player" ->
                    return AudioDetailFragment.create(arguments)

                "gallery_detail_grid" ->
                    return GalleryDetailFragment.create(arguments)

                "cheerleader_listing" ->
                    return CheerleaderRosterFragment.create(arguments)

                "generic_message" ->
                    return GenericMessageFragment.create(arguments)

                else -> return AllianceFragment()
            }
        }
    }

    /**
     * Only override keys and the two webview keys produce a specific fragment here. Every other
     * key gets a bare AllianceFragment.
     */
    protected open fun getNonComponentFragmentForKey(key: String, arguments: Bundle = Bundle()): AllianceFragment {
        Timber.i("getNonComponentFragmentForKey $key")

        if (isOverrideFragmentKey(key)) {
            return createOverrideFragment(key, arguments)

        } else if (key == "open_alliance_webview") {
            return AllianceWebViewFragment.create(arguments)

        } else if (key == "open_webview") {
            return PartnerWebViewFragment.create(arguments)

        } else {
            return AllianceFragment()
        }
    }

    protected fun getMediaCollectionFragment(key: String, arguments: Bundle): AllianceListFragment {
        // Any key containing "cheerleader", such as "cheerleader_gallery_listing", sets this flag.
        // It is never reset to false, so a reused Bundle keeps it.
        if (key.contains("cheerleader")) {
            arguments.putBoolean("is_cheerleader_media", true)
        }

        // Every path writes "article_filter_type", so the listing always receives a filter. For
        // example, "highlight_video_listing" has no case of its own and gets ALL through else, the
        // same as "media_listing".
        when (key) {
            "video_listing" -> arguments.putSerializable("article_filter_type", ArticleType.VIDEO)
            "article_listing" -> arguments.putSerializable("article_filter_type", ArticleType.ARTICLE)

            "cheerleader_video_listing" -> arguments.putSerializable("article_filter_type", ArticleType.VIDEO)
            "media_listing" -> arguments.putSerializable("article_filter_type", ArticleType.ALL)

            "gallery_listing" -> arguments.putSerializable("article_filter_type", ArticleType.GALLERY)
            "audio_listing" -> arguments.putSerializable("article_filter_type", ArticleType.AUDIO)
            "cheerleader_gallery_listing" -> arguments.putSerializable("article_filter_type", ArticleType.GALLERY)
            else -> arguments.putSerializable("article_filter_type", ArticleType.ALL)
        }

        return MediaListingFragment.create(arguments)
    }

    // Game Listing.
    protected fun getGameListingFragment(key: String, arguments: Bundle): AllianceListFragment {

        // Only "league_schedule" gets LEAGUESCORES. "team_schedule" and any other key get
        // SCHEDULE.
        when  {
            key == "team_schedule" -> arguments.putSerializable("schedule_type", ScheduleType.SCHEDULE)
            key == "league_schedule" -> arguments.putSerializable("schedule_type", ScheduleType.LEAGUESCORES)
            else -> arguments.putSerializable("schedule_type", ScheduleType.SCHEDULE)
        }

        return GameListingFragment.create(arguments)
    }

    private fun isOverrideFragmentKey(key: String): Boolean {
        return mOverrideKeys.containsKey(key)
    }

    /**
     * If the creator for the key is gone or returns null, a bare AllianceFragment is returned, so
     * callers never receive null.
     */
    private fun createOverrideFragment(key: String, args: Bundle): AllianceFragment {
        val creator = mOverrideKeys[key]

        var fragment: AllianceFragment? = creator?.create(args)

        if (fragment == null) {
            fragment = AllianceFragment()
        }

        return fragment
    }

    /**
     * Passing null unregisters the key. A non-null creator replaces any earlier one registered for
     * the same key.
     */
    fun registerOverrideFragmentProvider(key: String, creator: IFragmentProvider?) {
        if (creator == null) {
            mOverrideKeys.remove(key)
        } else {
            mOverrideKeys[key] = creator
        }
    }

    companion object {
        /**
         * This is lateinit, so reading it before assignment throws. That is why both init and get
         * test isInitialized first.
         */
        private lateinit var instance: FragmentProvider

        @JvmStatic
        fun init(context: Context) {
            // Later init calls are ignored, so the context from the first call is the one kept.
            if (!(Companion::instance.isInitialized))
                instance = FragmentProvider(context.applicationContext)
        }

        @JvmStatic
        fun get(c: Context): FragmentProvider {
            // Lazily creates the instance, so calling init beforehand is optional.
            if (!(Companion::instance.isInitialized)) {
                init(c.applicationContext)
            }
            return instance

        }

        @JvmStatic
        fun getFragmentForComponentKey(context: Context, key: String, bundle: Bundle = Bundle()): AllianceFragment {
            // Stores the key under "component_lookup_key" in the Bundle before routing, so
            // whichever fragment is created can read which component it represents. The default
            // Bundle is a new one for each call.
            bundle.putString("component_lookup_key", key)
            return get(context).getFragmentForComponentKey(key, bundle)
        }
    }
}
