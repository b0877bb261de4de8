/*
 * Hosts a stack of clip pagers over one scope, built from the arguments bundle that create writes
 * and the getters read. The scope comes from those arguments: a search input gives a search scope,
 * a collection id gives a collection scope, and otherwise the pager loads nothing. The first pager
 * is added once, on first creation; each category opened replaces the pager on top and goes on the
 * back stack, which back and goBackToStart unwind. The host drives playback by capping the top
 * pager's lifecycle, and passes window insets in through two state flows.
 */
package com.torsano.ui.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.clip.SearchInput
import com.torsano.di.StorytellerComponentImpl
import com.torsano.tracking.ClipViewTracker
import com.torsano.pager.ClipPagerFragment
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.poll.ClipPagerBinding
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Hosts the vertical clips pager of a collection, a search or a category, in [ClipPagerActivity] or embedded in a
 * host screen. Opening a category pushes a new pager; back pops it, and at the first pager leaves the activity.
 */
class StorytellerClipsFragment : Fragment() {

    /** Callbacks of the host screen that embeds the clips. */
    interface Listener

    /**
     * Set only between onCreateView and onDestroyView. Reading binding outside that window throws.
     */
    private var _binding: ClipPagerBinding? = null
    val binding: ClipPagerBinding get() = _binding!!

    private var listener: Listener? = null

    /**
     * Both insets stay null until the host sets them, so collectors can tell "not yet known" apart
     * from 0.
     */
    private val _topInsetFlow = MutableStateFlow<Int?>(null)
    val topInsetFlow: StateFlow<Int?> = _topInsetFlow

    private val _bottomInsetFlow = MutableStateFlow<Int?>(null)
    val bottomInsetFlow: StateFlow<Int?> = _bottomInsetFlow

    /**
     * requireArguments throws when the fragment was built without arguments. create always sets
     * them.
     */
    private val args: Bundle get() = requireArguments()

    private val collectionId: String get() = args.getString(ARG_COLLECTION_ID).orEmpty()

    private val searchInput: SearchInput? get() = args.getParcelable<SearchInputArg>(ARG_SEARCH_INPUT)?.input

    internal val scope: ScopeId
        get() {
            val search = searchInput
            // This is recomputed on each read. A search input plus collection "c1" gives a
            // SearchScope carrying "c1". Collection "c1" alone gives ClipCollectionScope("c1").
            // Neither gives ClipLoadEmpty.
            return when {
                search != null -> SearchScope(search, args.getBoolean(ARG_IS_FOR_STORIES_V2), collectionId)
                collectionId.isNotEmpty() -> ClipCollectionScope(collectionId)
                else -> ClipLoadEmpty
            }
        }

    /** The pager on top: the collection's, or the last category opened from it. */
    val clipPagerFragment: ClipPagerFragment?
        get() = childFragmentManager.fragments.lastOrNull { it is ClipPagerFragment } as? ClipPagerFragment

    /** The analytics tracker of the pager on top (its scope's ClipViewTracker), which that pager's view model reports to. */
    internal val tracker: ClipViewTracker
        get() = (clipPagerFragment!!.configLazy.value as StorytellerComponentImpl).clipViewTracker

    /**
     * The first pager is never put on the back stack, so this is true only while a category pager
     * is on top, and false once the view is destroyed.
     */
    val canGoBack: Boolean get() = _binding != null && childFragmentManager.backStackEntryCount > 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ClipPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore, the fragment manager brings back the child pager and its back stack
        // itself; adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(binding.clipsContainer.id, newPager(args.getString(ARG_START_CLIP_ID), args.getString(ARG_CLIP_EMBEDDED_CATEGORY_ID)))
                .commitNow()
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Every pager shares this fragment's scope and flags; only the starting clip and the category
     * differ.
     */
    private fun newPager(clipId: String?, categoryId: String?): ClipPagerFragment = ClipPagerFragment.create(
        scope = scope,
        clipId = clipId,
        collectionId = collectionId,
        categoryId = categoryId,
        pageType = BundleCompatPageType.read(args),
        embedded = args.getBoolean(ARG_CLIP_IS_EMBEDDED),
        activityTransition = args.getBoolean(ARG_IS_ANIMATED),
    )

    /** Opens a category's clips above the current pager; back returns to it. */
    fun openCategory(categoryId: String, clipId: String? = null) {
        // The flag lives in the companion object, so it is shared by every instance. While it is
        // true, this call is dropped.
        if (hasTransactionInProgress) return
        // commit runs asynchronously, and the back stack entry is named after the category.
        childFragmentManager.beginTransaction()
            .replace(binding.clipsContainer.id, newPager(clipId, categoryId))
            .addToBackStack(categoryId)
            .commit()
    }

    fun setTopInset(value: Int) {
        _topInsetFlow.value = value
    }

    fun setBottomInset(value: Int) {
        _bottomInsetFlow.value = value
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun isInsideSwitcher(): Boolean = args.getBoolean(ARG_IS_INSIDE_SWITCHER)

    /** Starts the current pager afresh, so its clips are loaded again. */
    fun reloadData() {
        // Detaching and reattaching, each committed at once, tears down and rebuilds the pager's
        // view while keeping the same fragment instance. That makes it load its clips again.
        val pager = clipPagerFragment ?: return
        childFragmentManager.beginTransaction().detach(pager).commitNow()
        childFragmentManager.beginTransaction().attach(pager).commitNow()
    }

    fun goBack() {
        childFragmentManager.popBackStack()
    }

    fun goBackToStart() {
        // Popping inclusively up to the first entry removes every category pager. For example, a
        // stack of [a, b, c] empties and the first pager is back on top. Nothing happens when the
        // stack is empty.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack(childFragmentManager.getBackStackEntryAt(0).id, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** Back from the activity: a category pager pops; the first pager closes the activity when back is enabled. */
    fun onClipNavBackPressed() {
        // A category pager pops first. Otherwise the activity closes only if back is enabled,
        // which defaults to true when the key is absent, although create always writes it (false
        // unless topLevelBack).
        when {
            canGoBack -> goBack()
            args.getBoolean(ARG_CLIP_IS_BACK_ENABLED, true) -> activity?.finish()
        }
    }

    /**
     * Resuming and pausing only cap the top pager's maximum lifecycle; STARTED keeps it visible
     * but not resumed.
     */
    fun onResumePlayer() = setPagerLifecycle(Lifecycle.State.RESUMED)

    fun onPausePlayer() = setPagerLifecycle(Lifecycle.State.STARTED)

    fun onUnbindPlayer() {
        val pager = clipPagerFragment ?: return
        StorytellerPlayerBase.unbind(pager.storytellerPlayer, pager)
    }

    private fun setPagerLifecycle(state: Lifecycle.State) {
        val pager = clipPagerFragment ?: return
        // setMaxLifecycle with commitNow isn't allowed once state is saved or after the fragment
        // is removed, so the call is skipped then.
        if (!isAdded || childFragmentManager.isStateSaved) return
        childFragmentManager.beginTransaction().setMaxLifecycle(pager, state).commitNow()
    }

    /** Keeps a [SearchInput] in the arguments bundle. */
    private class SearchInputArg(val input: SearchInput) : android.os.Parcelable {
        /**
         * createFromParcel reads the query and then the params, so this write order must stay the
         * same.
         */
        override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
            dest.writeString(input.query)
            input.params.writeToParcel(dest, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : android.os.Parcelable.Creator<SearchInputArg> {
                override fun createFromParcel(source: android.os.Parcel) = SearchInputArg(
                    SearchInput(source.readString().orEmpty(), com.torsano.clip.SearchParams.CREATOR.createFromParcel(source))
                )

                override fun newArray(size: Int) = arrayOfNulls<SearchInputArg>(size)
            }
        }
    }

    /**
     * create writes no page type, so fragments built by it fall back to ForYou.
     */
    private object BundleCompatPageType {
        fun read(args: Bundle): EmbeddedClipsPageType =
            androidx.core.os.BundleCompat.getParcelable(args, ARG_EMBEDDED_CLIPS_TYPE, EmbeddedClipsPageType::class.java)
                ?: EmbeddedClipsPageType.ForYou()
    }

    companion object {
        private const val ARG_COLLECTION_ID = "ARG_COLLECTION_ID"
        private const val ARG_START_CLIP_ID = "ARG_START_CLIP_ID"
        private const val ARG_CLIP_IS_BACK_ENABLED = "ARG_CLIP_IS_BACK_ENABLED"
        private const val ARG_CLIP_EMBEDDED_CATEGORY_ID = "ARG_CLIP_EMBEDDED_CATEGORY_ID"
        private const val ARG_CLIP_IS_EMBEDDED = "ARG_CLIP_IS_EMBEDDED"
        private const val ARG_IS_ANIMATED = "ARG_IS_ANIMATED"
        private const val ARG_EMBEDDED_CLIPS_TYPE = "ARG_EMBEDDED_CLIPS_TYPE"
        private const val ARG_IS_INSIDE_SWITCHER = "ARG_IS_INSIDE_SWITCHER"
        private const val ARG_SEARCH_INPUT = "ARG_SEARCH_INPUT"
        private const val ARG_IS_FOR_STORIES_V2 = "ARG_IS_FOR_STORIES_V2"

        /** Set while a category pager is being pushed, so a second tap doesn't push another. */
        @JvmStatic
        var hasTransactionInProgress = false

        /**
         * @param entryPointForLoggingAction the collection the clips come from ("" for none)
         * @param topLevelBack whether back at the first pager leaves the host activity
         */
        @JvmStatic
        fun create(
            entryPointForLoggingAction: String? = "",
            embeddedCategoryId: String? = null,
            searchInput: SearchInput? = null,
            clipId: String? = null,
            topLevelBack: Boolean = false,
            isEmbedded: Boolean = true,
            isAnimated: Boolean = false,
            isForStoriesV2: Boolean = false,
        ): StorytellerClipsFragment = StorytellerClipsFragment().apply {
            // A null entryPointForLoggingAction is stored as "", which leaves collectionId empty
            // and makes scope fall through to ClipLoadEmpty when there is no search input. The
            // search input is wrapped in SearchInputArg so it fits in the bundle.
            arguments = bundleOf(
                ARG_COLLECTION_ID to entryPointForLoggingAction.orEmpty(),
                ARG_START_CLIP_ID to clipId,
                ARG_CLIP_IS_BACK_ENABLED to topLevelBack,
                ARG_CLIP_EMBEDDED_CATEGORY_ID to embeddedCategoryId,
                ARG_CLIP_IS_EMBEDDED to isEmbedded,
                ARG_IS_ANIMATED to isAnimated,
                ARG_SEARCH_INPUT to searchInput?.let(::SearchInputArg),
                ARG_IS_FOR_STORIES_V2 to isForStoriesV2,
            )
        }
    }
}
