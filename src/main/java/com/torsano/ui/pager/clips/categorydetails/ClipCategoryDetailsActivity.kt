/*
 * Shows one category's details by hosting CategoryDetailsFragment in an activity that owns a child
 * scope beneath a parent scope. onCreate injects dependencies, sets slide animations, fixes phones
 * to portrait, registers the child scope and takes its container, then adds the fragment unless
 * the first restored fragment is already that type. Then the theme loaded from the container sets
 * the status-bar icons and the window and root backgrounds. Screen events and
 * LifecycleCollectionTask run in lifecycleScope until the activity is destroyed, and onDestroy
 * releases both scope handles.
 */
package com.torsano.ui.pager.clips.categorydetails

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.torsano.R
import com.torsano.ads.ScopeContainerManager
import com.torsano.ads.ScopeHandle
import com.torsano.ads.ScopeId
import com.torsano.categorydetails.ActivityFactoryLambda
import com.torsano.categorydetails.CategoryFromIntentProvider
import com.torsano.categorydetails.CategoryIdProvider
import com.torsano.categorydetails.ClipLoader
import com.torsano.categorydetails.ParentScopeClipsControllerProvider
import com.torsano.categorydetails.LifecycleCollectionTask
import com.torsano.categorydetails.ScopeFactory
import com.torsano.categorydetails.ScopeIdExtractor
import com.torsano.categorydetails.ScreenEventsLambda
import com.torsano.categorydetails.SearchStateFactory
import com.torsano.colors.DarkThemeColors
import com.torsano.colors.LightThemeColors
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.navigation.ScreenEventBus
import com.torsano.domain.entities.Category
import com.torsano.pager.ClipFollowAssistedFactory
import com.torsano.pager.ClipFollowViewModel
import com.torsano.parcel.Clip
import com.torsano.poll.ActivityCategoryDetailsBinding
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import com.torsano.activity.DimensionUtils
import com.torsano.activity.StorytellerBaseActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal open class ClipCategoryDetailsActivity : StorytellerBaseActivity() {
  /**
   * This handle goes into childScope and scopeHandle goes into containerOf; onDestroy releases
   * both.
   */
  private val followableScopeHandle = ScopeHandle("FollowableCatsSync")

  private lateinit var binding: ActivityCategoryDetailsBinding
  internal lateinit var clipsControllerManager: StorytellerClipsControllerManager
  internal lateinit var clipFollowAssistedFactory: ClipFollowAssistedFactory
  private lateinit var scopeManager: ScopeContainerManager
  /**
   * Assigned in onCreate from the scope manager and cast to StorytellerComponentImpl when the
   * theme is read.
   */
  internal lateinit var scopeContainer: Any

  internal val categoryLazy = lazy(CategoryFromIntentProvider(this))
  private val category: Category by categoryLazy
  internal val searchInputLazy = lazy(SearchStateFactory(this))
  internal val parentScopeId: ScopeId by lazy(ScopeIdExtractor(this))
  /**
   * First read when the child scope is registered in onCreate.
   */
  internal val scopeId: ScopeId by lazy(ScopeFactory(this))
  private val categoryId by lazy(CategoryIdProvider(this))
  internal val clipsControllerLazy = lazy(ParentScopeClipsControllerProvider(this))
  /**
   * Missing extra gives an empty string, not null.
   */
  internal val clipIdLazy = lazy { intent.getStringExtra("ARG_CLIP_ID").orEmpty() }
  internal val clipLazy = lazy(ClipLoader(this))
  private val clip: Clip by clipLazy
  private val scopeHandle = ScopeHandle("CategoryDetailsActivity")

  /**
   * Activity-scoped view model; ActivityFactoryLambda supplies its factory on first access.
   */
  internal val clipFollowLazy = viewModels<ClipFollowViewModel>(factoryProducer = ActivityFactoryLambda(this))

  /**
   * Below API 34, the closing animation must be set by overridePendingTransition right after
   * finish. From API 34 on, it comes from the close override set in onCreate.
   */
  final override fun finish() {
    super.finish()
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      overridePendingTransition(
          R.anim.storyteller_enter_from_left,
          R.anim.storyteller_exit_to_right,
      )
    }
  }

  final override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate, which restores saved fragments, so the lateinit fields
    // are set before any restored fragment can reach them.
    val componentHolder = ComponentHolder.component() as StorytellerComponent
    componentHolder.inject(this)
    super.onCreate(savedInstanceState)
    // From API 34 on, the open and close animations are registered once; older versions apply only
    // the opening slide here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      overrideActivityTransition(
          Activity.OVERRIDE_TRANSITION_OPEN,
          R.anim.storyteller_enter_from_right,
          R.anim.storyteller_exit_to_left,
      )
      overrideActivityTransition(
          Activity.OVERRIDE_TRANSITION_CLOSE,
          R.anim.storyteller_enter_from_left,
          R.anim.storyteller_exit_to_right,
      )
    } else {
      overridePendingTransition(
          R.anim.storyteller_enter_from_right,
          R.anim.storyteller_exit_to_left,
      )
    }
    // Phones are held in user portrait; tablets keep any orientation.
    if (DimensionUtils.isTablet(this).not()) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
    }
    // The child scope is registered under the parent before its container is requested with
    // scopeHandle.
    scopeManager = (ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get()
    scopeManager.childScope(parentScopeId, scopeId, followableScopeHandle)
    scopeContainer = scopeManager.containerOf(scopeId, scopeHandle)
    binding = ActivityCategoryDetailsBinding.inflate(layoutInflater)

    setContentView(binding.root)
    // Add the Compose fragment unless it is already the first one.
    if (supportFragmentManager.fragments.firstOrNull() !is CategoryDetailsFragment) {
      supportFragmentManager.beginTransaction().run {
        // Remove all existing fragments.
        supportFragmentManager.fragments.forEach { remove(it) }
        // Building the fragment forces the category and clip lazies.
        add(binding.storytellerClipCategoryDetailsComposeViewContainer.id,
            CategoryDetailsFragment.create(scope = scopeId, data = category, clip = clip))
        // Commits at once, without throwing if the state has already been saved.
        commitNowAllowingStateLoss()
      }
    }
    val window = window
    val insetsController = WindowCompat.getInsetsController(window, binding.root)
    // The container's loader serves as the theme provider.
    val themeProvider = (scopeContainer as StorytellerComponentImpl).loader
    val isDark = themeProvider.uiTheme.activeTheme(this, themeProvider.themeMode).isDark
    // Dark status bar icons on a light theme.
    insetsController.isAppearanceLightStatusBars = isDark.not()
    // Transparent, so the window background set below shows behind the status bar.
    window.statusBarColor = Color.TRANSPARENT

    val backgroundThemeProvider = (scopeContainer as StorytellerComponentImpl).loader
    val theme = backgroundThemeProvider.uiTheme.activeTheme(this, backgroundThemeProvider.themeMode)
    // Light themes take LightThemeColors and dark themes take DarkThemeColors; the same colour
    // goes on the window and the root view.
    val backgroundColor = if (theme.isDark.not()) LightThemeColors.backgroundColor(theme) else DarkThemeColors.backgroundColor(theme)
    window.setBackgroundDrawable(ColorDrawable(backgroundColor))
    binding.root.setBackgroundColor(backgroundColor)
    val screenEventBus = (ComponentHolder.component() as StorytellerComponent).screenEventBusProvider.get() as ScreenEventBus
    // Collected in lifecycleScope, so collection stops when the activity is destroyed.
    screenEventBus.events
        .onEach(ScreenEventsLambda(this))
        .launchIn(lifecycleScope)
    lifecycleScope.launch { LifecycleCollectionTask(this@ClipCategoryDetailsActivity).run() }
  }

  final override fun onDestroy() {
    super.onDestroy()
    // Releases both handles taken in onCreate; scopeManager must have been assigned there.
    scopeManager.release(scopeHandle, followableScopeHandle)
  }

  internal companion object
}
