/*
 * Shows the details of one category as Compose content inside a fragment, fed by a scope id, a
 * Category and a Clip passed as arguments. create packs those three values into the arguments, and
 * the lazy properties read them back on first use. onCreate takes the view-model factories from
 * the component holder; the view models are built lazily through factory producers only when first
 * accessed. onCreateView returns a ComposeView running CategoryDetailsContent, onViewCreated
 * subscribes the data source to events for the view's lifetime, and onSaveInstanceState stores the
 * view model's search state.
 */
package com.torsano.ui.pager.clips.categorydetails

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.torsano.ads.ScopeHandle
import com.torsano.ads.ScopeId
import com.torsano.ads.StorytellerDataSource
import com.torsano.categorydetails.AnalyticsDispatcherLambda
import com.torsano.categorydetails.CategoryDetailsContent
import com.torsano.categorydetails.CategoryDetailsViewModel
import com.torsano.categorydetails.CategoryFactoryLambda
import com.torsano.categorydetails.CategoryLazyProvider
import com.torsano.categorydetails.ClipArgLambda
import com.torsano.categorydetails.ClipFollowFactoryLambda
import com.torsano.categorydetails.NoOpDataLoadEventListener
import com.torsano.categorydetails.ScopeEmbeddedClipsStateProvider
import com.torsano.categorydetails.ScopeContainerDataSourceProvider
import com.torsano.categorydetails.FragmentScopeIdLambda
import com.torsano.categorydetails.ListThemeLambda
import com.torsano.categorydetails.NoOpPlayerEventListener
import com.torsano.categorydetails.ScopeContainerLambda
import com.torsano.categorydetails.SearchStateLambda
import com.torsano.categories.CategoryDetailsFactoryImpl
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.pager.ClipFollowAssistedFactory
import com.torsano.pager.ClipFollowViewModel
import com.torsano.pager.NewThemeProviderFactory
import com.torsano.parcel.Clip
import com.torsano.ui.list.StorytellerDelegatesCallbacks
import com.torsano.util.withArguments

internal class CategoryDetailsFragment : Fragment() {
  /**
   * Each of these Lazy objects is kept next to its delegated property, so other code can reach the
   * Lazy without forcing the value.
   */
  internal val delegatesLazy = lazy(FragmentScopeIdLambda(this))
  private val scopeId by delegatesLazy
  internal val categoryLazy = lazy(CategoryLazyProvider(this))
  private val category by categoryLazy
  internal val clipLazy = lazy(ClipArgLambda(this))
  private val clip by clipLazy

  /**
   * Both factories are assigned in onCreate; reading either one earlier throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var clipFollowAssistedFactory: ClipFollowAssistedFactory
  lateinit var categoryDetailsAssistedFactory: CategoryDetailsFactoryImpl

  /**
   * The view model is scoped to this fragment and kept across configuration changes;
   * CategoryFactoryLambda is called only when the first access creates it.
   */
  internal val categoryViewModel: CategoryDetailsViewModel by viewModels(factoryProducer = CategoryFactoryLambda(this))
  internal val clipsLazy = lazy(ScopeEmbeddedClipsStateProvider(this))
  private val clips by clipsLazy
  private val searchState by lazy(SearchStateLambda(this))
  internal val clipViewModel: ClipFollowViewModel by viewModels(factoryProducer = ClipFollowFactoryLambda(this))
  internal val containerParams = ScopeHandle("CategoryDetailsFragment")
  private val themeProvider by lazy(NewThemeProviderFactory)
  private val listTheme by lazy(ListThemeLambda(this))
  private val categoryDetailsContentDataSource: StorytellerDataSource by lazy(ScopeContainerDataSourceProvider(this))
  private val analyticsEventDispatcher by lazy(AnalyticsDispatcherLambda(this))
  /**
   * The provider is looked up in the component only on first access.
   */
  internal val dataSourceManagerProviderLazy =
      lazy { (ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider }
  internal val scopeLazy = lazy(ScopeContainerLambda(this))
  /** Whether back first resets the embedded clips' following feed (BackPressHandler); no argument of this fragment turns it on. */
  internal val similarEnabledLazy = lazy { false }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The holder's component must be a StorytellerComponent, or this cast throws
    // ClassCastException.
    val componentHolder = ComponentHolder.component() as StorytellerComponent
    componentHolder.analyticsTrackerProvider.get()
    // The provider's value is cast to the concrete factory type, which throws if the component
    // returns another type.
    clipFollowAssistedFactory = componentHolder.clipFollowFactory.get() as ClipFollowAssistedFactory
    componentHolder.clipsControllerManagerProvider.get()
    categoryDetailsAssistedFactory = componentHolder.categoryDetailsFactory.get() as CategoryDetailsFactoryImpl
  }

  companion object {
    /**
     * Fragments are recreated through the no-argument constructor, so the three values travel in
     * the arguments Bundle under these keys instead of as constructor parameters.
     */
    internal fun create(
        scope: ScopeId,
        data: Category,
        clip: Clip,
    ): CategoryDetailsFragment {
      return CategoryDetailsFragment().withArguments(
          "ARG_SCOPE_ID" to scope,
          "ARG_CATEGORY_DETAILS" to data,
          "ARG_CLIP" to clip,
      ) as CategoryDetailsFragment
    }

    /**
     * Returns a new theme and leaves the input unchanged. Only lists.grid, lists.row, tiles.title
     * and tiles.rectangularTile are replaced, and every other field is copied over. Positional
     * copy arguments fill the leading constructor parameters in order: with spanCount 3, the grid
     * gets 8, 3, 0, 8 in its first four parameters.
     */
    internal fun applyListTheme(theme: UiTheme.Theme, spanCount: Int): UiTheme.Theme {
      val newListsTheme = theme.lists.grid.copy(8, spanCount, 0, 8)
      val newRowTheme = theme.lists.row.copy(8, 0, 0)
      val newList = theme.lists.copy(
          row = newRowTheme,
          grid = newListsTheme
      )
      // The first two title parameters both become 13, and the third becomes Gravity.START.
      val newTitle = theme.tiles.title.copy(13, 13, Gravity.START)
      // Only padding changes; every other rectangular tile field is kept.
      val newRectangularTile = theme.tiles.rectangularTile.copy(padding = 8)

      return theme.copy(
          lists = newList,
          tiles = theme.tiles.copy(
              title = newTitle,
              rectangularTile = newRectangularTile
          ),
      )
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    // A new ComposeView is made on each onCreateView call. CategoryDetailsContent is built from
    // the view and this fragment, and the value it returns is invoked as the content.
    val composeView =
        ComposeView(requireContext()).apply {
          setContent { CategoryDetailsContent(this, this@CategoryDetailsFragment)() }
        }
    return composeView
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Reading categoryViewModel here creates it if it doesn't exist yet; the search state must be
    // Parcelable to go into the Bundle.
    outState.putParcelable("SAVED_STATE_SEARCH_INPUT", categoryViewModel.searchState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    WindowCompat.getInsetsController(requireActivity().window, view)

    // Runs in the view's lifecycleScope, so the subscription ends when the view is destroyed.
    categoryDetailsContentDataSource.subscribeToEvents(
        viewLifecycleOwner.lifecycleScope,
        NoOpPlayerEventListener,
        NoOpDataLoadEventListener,
        StorytellerDelegatesCallbacks.onInteractionEventCallback(viewLifecycleOwner.lifecycleScope),
    )
  }
}
