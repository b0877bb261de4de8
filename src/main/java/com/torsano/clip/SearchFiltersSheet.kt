/*
 * Shows a bottom sheet of radio-style buttons for sort order, content type and posting date, plus
 * an apply button. The sheet copies the view model's current filters into a local working value.
 * Button taps edit that copy and re-mark the selected buttons, and the copy is written back to the
 * view model only when apply is tapped; dismissing any other way emits a discard signal instead.
 * Colors, fonts and text case come from the active theme, reached through the scope container
 * resolved in onCreate. With a QWERTY hardware keyboard, a focus manager is built over the buttons
 * and fed the dialog's key events, and it is torn down and rebuilt as the keyboard configuration
 * changes.
 */
package com.torsano.clip

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torsano.R
import com.torsano.ads.ScopeId
import com.torsano.activity.ButtonViews
import com.torsano.activity.DimensionUtils
import com.torsano.activity.TextStyler
import com.torsano.config.ScopeComponent
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.focus.KeyboardFocusManager
import com.torsano.focus.FocusOverlayView
import com.torsano.focus.OverlayHost
import com.torsano.colors.DarkThemeColors
import com.torsano.colors.LightThemeColors
import com.torsano.playerui.RoundedOutlineProvider
import com.torsano.poll.SearchFiltersBinding
import com.torsano.ui.search.ContentType
import com.torsano.ui.search.SortOrder
import kotlinx.coroutines.flow.update
import kotlin.math.roundToInt

/**
 * Acts as OverlayHost, so outside code can reach the current focus manager. That manager is null
 * when no QWERTY keyboard is attached or when the view is gone.
 */
class SearchFiltersSheet : BottomSheetDialogFragment(), OverlayHost {

    companion object : InjectTag()

    /**
     * Set in onCreate and read in onViewCreated and showOverlay, so those must run after onCreate.
     * Both readers cast it to StorytellerComponentImpl to reach the theme loader.
     */
    private lateinit var scopeContainer: ScopeComponent
    /**
     * Non-null only from showOverlay on a QWERTY keyboard until the next teardown. Every teardown
     * path removes the buttons, clears focus and detaches the anchor before setting it to null.
     */
    private var overlayHelper: KeyboardFocusManager? = null

    @Suppress("MemberVisibilityCanBePrivate")
    internal val scopeKey: ScopeId by lazy { taggedBy(key = SearchFiltersSheet) }

    /**
     * The view model comes from the owner that activityViewModelStoreOwner returns for scopeKey,
     * not from this fragment's own store.
     */
    private val viewModel: SearchFiltersViewModel by viewModels(ownerProducer = { activityViewModelStoreOwner(scopeKey) })
    /**
     * Set in onViewCreated and cleared in onDestroyView; every binding!! use assumes the view
     * currently exists.
     */
    private var binding: SearchFiltersBinding? = null
    /**
     * Working copy of the filters that button taps edit; it reaches viewModel.searchFilters only
     * through onApplyClicked.
     */
    private var filterState = SearchParams()
    override fun getOverlayHelper(): KeyboardFocusManager? = overlayHelper
    /**
     * Set by onApplyClicked before dismiss, so onDismiss can tell an apply from a cancel.
     */
    private var applied = false

    /**
     * Builds a fresh list on each call, in the order sort, content type, date posted, then apply.
     * The same thirteen views are therefore passed to addItems and later to removeItems. Needs
     * binding to be non-null.
     */
    private fun getFilterButtons(): ArrayList<ButtonViews> {
        return listOf(
            binding!!.sortByRelevance,
            binding!!.sortByLikeCount,
            binding!!.sortByShareCount,
            binding!!.sortByDatePosted,
            binding!!.contentTypeAll,
            binding!!.contentTypeStories,
            binding!!.contentTypeClips,
            binding!!.datePostedAll,
            binding!!.datePostedLast24h,
            binding!!.datePostedLastWeek,
            binding!!.datePostedLastMonth,
            binding!!.datePostedLastYear,
            binding!!.applyButton
        ).map { ButtonViews.from(it) } as ArrayList<ButtonViews>
    }

    private fun showOverlay() {
        // Only a QWERTY hardware keyboard gets the focus overlay. Otherwise overlayHelper is left
        // untouched, and both callers have already nulled it or never set it.
        if (resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY) {
            // The manager is rooted at the activity's content view, while the sheet's own root
            // becomes its anchor group below.
            val fh = KeyboardFocusManager(requireActivity().window.decorView.findViewById<ViewGroup>(android.R.id.content))
            KeyboardFocusManager.disableFocus(binding!!.root)

            // Theme darkness only picks which background drawable the FocusOverlayView is created
            // with.
            val isDarkTheme =
                (scopeContainer as StorytellerComponentImpl).getLoader().activeTheme(requireContext()).isDark

            val drawable = if (isDarkTheme)
                R.drawable.focus_overlay_dark_background
            else
                R.drawable.focus_overlay_light_background

            fh.overlayView = FocusOverlayView(drawable, fh.rootView.context)
            fh.anchorGroup = binding!!.root

            fh.addItems(getFilterButtons())
            // The items are registered before the helper is published, so the key listener from
            // onCreateDialog never sees a manager without its buttons.
            overlayHelper = fh
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both branches first tear down any existing manager with the same steps as onDestroyView,
        // and only a QWERTY keyboard rebuilds it. Because of ?., the getFilterButtons argument is
        // evaluated only when a manager exists, so a null helper never touches binding.
        when (newConfig.keyboard) {
            Configuration.KEYBOARD_QWERTY -> {
                overlayHelper?.removeItems(getFilterButtons())
                overlayHelper?.clearFocus()
                overlayHelper?.anchorGroup = null
                overlayHelper = null
                showOverlay()
            }

            else -> {
                overlayHelper?.removeItems(getFilterButtons())
                overlayHelper?.clearFocus()
                overlayHelper?.anchorGroup = null
                overlayHelper = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val client = ComponentHolder.get() as StorytellerComponent
        // Looks up a container that already exists for scopeKey. The cast throws if the lookup
        // yields anything other than a ScopeComponent, including null.
        scopeContainer = client.scopeContainerManagerProvider.get().existingContainerOf(scopeKey) as ScopeComponent
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            // Opens fully expanded, and skipCollapsed makes a downward drag hide the sheet rather
            // than stop at a collapsed height.
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.skipCollapsed = true
        }
        // Returns true only when a manager exists and reports the event handled. With no manager,
        // null == true is false, so the dialog handles the key as usual.
        dialog.setOnKeyListener { _, _, event ->
            overlayHelper?.handleKeyEvent(event) == true
        }
        return dialog
    }

    override fun onDestroyView() {
        // Teardown must come before binding is cleared, because getFilterButtons reads binding.
        overlayHelper?.removeItems(getFilterButtons())
        overlayHelper?.clearFocus()
        overlayHelper?.anchorGroup = null
        overlayHelper = null

        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // If this wasn't applied, discard the changes
        if (!applied) {
            // On this cancel path viewModel.searchFilters was never changed, and the working copy
            // is simply dropped. Example: tapping Last week and then swiping the sheet away leaves
            // searchFilters as it was and emits discardFilters once.
            viewModel.discardFilters.tryEmit(Unit)
            applied = false
        }
        super.onDismiss(dialog)
    }

    // Material 1.4's BottomSheetDialogFragment takes no layout id, so the sheet inflates its layout here.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.storyteller_fragment_search_filters, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Look up every required child; id holds the one that was missing when lookup stops
        var id = R.id.storyteller_btn_apply
        // Each lookup returns null from the bind block as soon as its view is absent. The elvis
        // below then throws, naming the resource still held in id.
        binding = run bind@{
            val applyButton = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_content_date_posted_24h
            val datePostedLast24h = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_content_date_posted_all
            val datePostedAll = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_content_date_posted_last_month
            val datePostedLastMonth = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_content_date_posted_last_week
            val datePostedLastWeek = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_content_date_posted_last_year
            val datePostedLastYear = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_content_type_all
            val contentTypeAll = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_content_type_clips
            val contentTypeClips = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_content_type_stories
            val contentTypeStories = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_sort_by_date_posted
            val sortByDatePosted = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_sort_by_like_count
            val sortByLikeCount = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_sort_by_relevance
            val sortByRelevance = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_btn_sort_by_share_count
            val sortByShareCount = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@bind null
            id = R.id.storyteller_search_filters_content_type_title
            val contentTypeTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.storyteller_search_filters_date_posted_title
            val datePostedTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.storyteller_search_filters_sort_by_title
            val sortByTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.storyteller_search_filters_title
            val title = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind null
            // The root view is cast to FrameLayout, so a layout with a different root type throws
            // ClassCastException here.
            SearchFiltersBinding(
                view as FrameLayout,
                applyButton,
                datePostedLast24h,
                datePostedAll,
                datePostedLastMonth,
                datePostedLastWeek,
                datePostedLastYear,
                contentTypeAll,
                contentTypeClips,
                contentTypeStories,
                sortByDatePosted,
                sortByLikeCount,
                sortByRelevance,
                sortByShareCount,
                contentTypeTitle,
                datePostedTitle,
                sortByTitle,
                title
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        (view.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        // Runs before styling. It loads the view model's filters into filterState, wires the click
        // listeners and marks the matching buttons selected.
        bindFilterViews(binding!!)

        val remoteConfig = (scopeContainer as StorytellerComponentImpl).getLoader()
        val localization = remoteConfig.activeTheme(requireContext())

        // Covers the four titles and all twelve option buttons. The apply button is left out
        // because it gets inverted colors further down.
        val allTextViews = listOf(
            binding!!.title,
            binding!!.contentTypeTitle,
            binding!!.sortByTitle,
            binding!!.datePostedTitle,
            binding!!.sortByRelevance,
            binding!!.sortByDatePosted,
            binding!!.sortByLikeCount,
            binding!!.sortByShareCount,
            binding!!.contentTypeAll,
            binding!!.contentTypeClips,
            binding!!.contentTypeStories,
            binding!!.datePostedAll,
            binding!!.datePostedLast24h,
            binding!!.datePostedLastWeek,
            binding!!.datePostedLastMonth,
            binding!!.datePostedLastYear
        )

        // The same twelve option buttons without the titles; each one gets its own selected and
        // unselected backgrounds.
        val allButtonViews = listOf(
            binding!!.sortByRelevance,
            binding!!.sortByDatePosted,
            binding!!.sortByLikeCount,
            binding!!.sortByShareCount,
            binding!!.contentTypeAll,
            binding!!.contentTypeClips,
            binding!!.contentTypeStories,
            binding!!.datePostedAll,
            binding!!.datePostedLast24h,
            binding!!.datePostedLastWeek,
            binding!!.datePostedLastMonth,
            binding!!.datePostedLastYear
        )

        (binding!!.root.background.mutate() as? GradientDrawable)?.setColor(
            ResourcesCompat.getColor(
                resources, if (localization.isDark)
                    R.color.storyteller_search__filters_background_dark
                else
                    R.color.storyteller_search_filters_background_light, null
            )
        )

        // Handle colors
        val textColor = if (localization.isDark)
            DarkThemeColors.titleColor(localization)
        else
            LightThemeColors.titleColor(localization)

        allTextViews.forEach {
            it.setTextColor(textColor)
            TextStyler.applyFont(it, localization.font)
        }

        allButtonViews.forEach {
            val btnBackgroundColor = ResourcesCompat.getColor(
                resources, if (localization.isDark)
                    R.color.storyteller_search_background_dark
                else
                    R.color.storyteller_search_background_light, null
            )

            val radioButtonTint =
                if (localization.isDark) DarkThemeColors.titleColor(localization) else LightThemeColors.titleColor(
                    localization
                )

            // mutate gives this button its own drawable copy, so the stroke and color set below do
            // not change other users of the same resource.
            val selectedColor =
                ResourcesCompat.getDrawable(resources, R.drawable.storyteller_bg_radio_button_selected, null)
                    ?.mutate() as? GradientDrawable

            val unselectedColor =
                ResourcesCompat.getDrawable(resources, R.drawable.storyteller_bg_radio_button_neutral, null)
                    ?.mutate() as? GradientDrawable

            // States are matched in the order they are added. The selected drawable is checked
            // first, and the empty state set matches every state, so it must stay last as the
            // fallback. Selected buttons get a 2 dp stroke in the title color, and a resource that
            // is not a GradientDrawable simply adds no state.
            it.background = StateListDrawable().apply {
                selectedColor?.run {
                    setStroke(DimensionUtils.dpToPx(2), radioButtonTint)
                    setColor(btnBackgroundColor)
                    addState(intArrayOf(android.R.attr.state_selected), this)
                }
                unselectedColor?.run {
                    setColor(btnBackgroundColor)
                    addState(intArrayOf(), this)
                }
            }
        }

        binding!!.applyButton.run {
            // Colors are swapped compared with the option buttons: the text takes the other
            // theme's title color, and the background takes this theme's title color.
            val textColor = if (localization.isDark)
                LightThemeColors.titleColor(localization)
            else
                DarkThemeColors.titleColor(localization)

            val btnBackgroundColor = if (localization.isDark)
                DarkThemeColors.titleColor(localization)
            else
                LightThemeColors.titleColor(localization)

            TextStyler.applyFont(this, localization.font)
            setTextColor(textColor)
            TextStyler.applyTextCase(this, localization.buttons.textCase)
            setBackgroundColor(btnBackgroundColor)
            // The theme's cornerRadius goes through dpToPx before becoming the outline radius.
            // clipToOutline makes the button draw inside that rounded shape.
            outlineProvider = RoundedOutlineProvider(
                DimensionUtils.dpToPx(localization.buttons.cornerRadius).toFloat()
            )
            clipToOutline = true
        }

        // Only the sheet title gets the search heading style. It is applied after the general font
        // pass above, so these settings win.
        val baseTestView = listOf(binding!!.title)

        baseTestView.forEach {
            TextStyler.applyFont(it, localization.search.heading.font)
            it.textSize = localization.search.heading.textSize
            // lineHeight is read as sp and converted with the system display metrics, then rounded
            // to whole pixels for setLineHeight.
            TextViewCompat.setLineHeight(
                it,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    localization.search.heading.lineHeight,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            TextStyler.applyTextCase(it, localization.search.heading.textCase)
        }
        // Called last, so the focus manager is built over buttons that are already bound and
        // styled.
        showOverlay()
    }

    private fun bindFilterViews(binding: SearchFiltersBinding) {
        // Read again on every view creation, so the sheet starts from the view model's filters
        // rather than from earlier unapplied taps.
        filterState = viewModel.searchFilters.value

        val sortMap = mapOf(
            SortOrder.RELEVANCE to binding.sortByRelevance,
            SortOrder.DATE to binding.sortByDatePosted,
            SortOrder.LIKES to binding.sortByLikeCount,
            SortOrder.SHARES to binding.sortByShareCount
        )

        // The inverse maps turn a clicked button back into its enum value. The buttons are
        // distinct, so each inversion is one-to-one.
        val sortMapRev = sortMap.invert()

        val contentMap = mapOf(
            ContentType.All to binding.contentTypeAll,
            ContentType.CLIPS to binding.contentTypeClips,
            ContentType.STORIES to binding.contentTypeStories
        )

        val contentMapRev = contentMap.invert()

        val dateMap = mapOf(
            DatePosted.ALL to binding.datePostedAll,
            DatePosted.LAST_24_HOURS to binding.datePostedLast24h,
            DatePosted.LAST_WEEK to binding.datePostedLastWeek,
            DatePosted.LAST_MONTH to binding.datePostedLastMonth,
            DatePosted.LAST_YEAR to binding.datePostedLastYear
        )

        val dateMapRev = dateMap.invert()

        // Each listener passes the clicked view, which is the same button instance used as a key
        // in the reverse map.
        sortMap.values.forEach { v ->
            v.setOnClickListener { onSortSelected(sortMapRev, sortMap, contentMap, dateMap, it) }
        }

        contentMap.values.forEach { v ->
            v.setOnClickListener { onContentTypeSelected(contentMapRev, sortMap, contentMap, dateMap, it) }
        }

        dateMap.values.forEach { v ->
            v.setOnClickListener { onDateSelected(dateMapRev, sortMap, contentMap, dateMap, it) }
        }

        binding.applyButton.setOnClickListener { onApplyClicked(it) }

        // Marks the buttons for the filters just loaded, before the user taps anything.
        refreshSelection(sortMap, contentMap, dateMap)
    }

    private fun onDateSelected(
        dateMapRev: Map<AppCompatButton, DatePosted>,
        sortMap: Map<SortOrder, AppCompatButton>,
        contentMap: Map<ContentType, AppCompatButton>,
        dateMap: Map<DatePosted, AppCompatButton>,
        view: View
    ) {
        // A view missing from the map falls back to ALL. copy keeps the sort order and content
        // type unchanged.
        filterState = filterState.copy(datePosted = dateMapRev[view] ?: DatePosted.ALL)
        refreshSelection(sortMap, contentMap, dateMap)
    }

    private fun onApplyClicked(view: View) {
        // The value is stored before applyFilters is emitted. applied is set before dismiss, so
        // onDismiss sees it and skips emitting discardFilters.
        viewModel.searchFilters.value = filterState
        viewModel.applyFilters.tryEmit(Unit)
        applied = true
        viewModel.filtersApplied.update { true }
        dismiss()
    }

    private fun refreshSelection(
        sortMap: Map<SortOrder, AppCompatButton>,
        contentMap: Map<ContentType, AppCompatButton>,
        dateMap: Map<DatePosted, AppCompatButton>,
    ) {
        // Clears every option, then marks the one button in each group that matches filterState. A
        // value with no button leaves its group with nothing selected. Example: switching from
        // Likes to Shares unmarks Likes and marks Shares, while the content and date buttons are
        // marked again unchanged.
        sortMap.values.forEach { it.isSelected = false }
        contentMap.values.forEach { it.isSelected = false }
        dateMap.values.forEach { it.isSelected = false }

        sortMap[filterState.sortOrder]?.isSelected = true
        contentMap[filterState.contentType]?.isSelected = true
        dateMap[filterState.datePosted]?.isSelected = true
    }

    private fun onContentTypeSelected(
        contentMapRev: Map<AppCompatButton, ContentType>,
        sortMap: Map<SortOrder, AppCompatButton>,
        contentMap: Map<ContentType, AppCompatButton>,
        dateMap: Map<DatePosted, AppCompatButton>,
        view: View
    ) {
        // A view missing from the map falls back to All; the other fields are kept by copy.
        filterState = filterState.copy(contentType = contentMapRev[view] ?: ContentType.All)
        refreshSelection(sortMap, contentMap, dateMap)
    }

    private fun onSortSelected(
        sortMapRev: Map<AppCompatButton, SortOrder>,
        sortMap: Map<SortOrder, AppCompatButton>,
        contentMap: Map<ContentType, AppCompatButton>,
        dateMap: Map<DatePosted, AppCompatButton>,
        view: View
    ) {
        // A view missing from the map falls back to RELEVANCE; the content type and date are kept
        // by copy.
        filterState = filterState.copy(sortOrder = sortMapRev[view] ?: SortOrder.RELEVANCE)
        refreshSelection(sortMap, contentMap, dateMap)
    }

    /**
     * associateBy keys each entry by its value, so with duplicate values the last key would win.
     * Example: {RELEVANCE to a, DATE to b} becomes {a to RELEVANCE, b to DATE}.
     */
    private fun <K, V> Map<K, V>.invert() = entries.associateBy({ it.value }, { it.key })
}
