/*
 * Hosts a horizontal ViewPager2 of story pages for one scope and wires it to that scope's data
 * source, theme and player-visibility flag. Most dependencies are lazy properties built by
 * provider objects from this activity, so each is resolved on first read, mostly inside onCreate.
 * onCreate sets the result, subscribes to the data source's scope events, then configures the
 * pager, its adapter and the progress-bar tint. onStart and onStop bracket the global
 * Storyteller.isPlayerVisible flag, and onDestroy empties and recycles the pager before the
 * superclass teardown.
 */
package com.torsano.ui.pager

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.ads.ScopeId
import com.torsano.ads.StorytellerDataSource
import com.torsano.domain.entities.PlaybackMode
import com.torsano.pager.EnterTransitionOnResumeLambda
import com.torsano.pager.AnimatedExtraReader
import com.torsano.pager.NewThemeProviderFactory
import com.torsano.pager.DefaultKeyProvider
import com.torsano.pager.EmptyStringProvider
import com.torsano.pager.FinishActivityLambda
import com.torsano.pager.FixedDurationScroller
import com.torsano.pager.IsInSearchLambda
import com.torsano.pager.PagerScopeContainerProvider
import com.torsano.pager.NetworkHandlerProvider
import com.torsano.pager.PlaybackModeProvider
import com.torsano.pager.ScopeArgLoader
import com.torsano.pager.StoryPageTransformer
import com.torsano.pager.StoryPagesAdapter
import com.torsano.pager.PagerDataSourceProvider
import com.torsano.playerui.PlaybackOwner
import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.playerui.applyRoundedOutline
import com.torsano.prefs.PreferenceService
import com.torsano.settings.ThemeProvider
import com.torsano.loading.LoadingManager
import com.torsano.activity.StorytellerBaseActivity
import com.torsano.common.WindowInsetsHelper
import com.torsano.activity.ButtonViews
import com.torsano.widgets.recycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

public abstract class BaseStoryPagerActivity(
    layoutId: Int,
) : StorytellerBaseActivity(layoutId), PlaybackOwner {

  /**
   * Supplied by the subclass; every pager setting made in onCreate and cleared in onDestroy goes
   * to this instance.
   */
  abstract val pager: ViewPager2

  /**
   * Assigned outside this class; reading it before assignment throws
   * UninitializedPropertyAccessException.
   */
  lateinit var prefsService: PreferenceService
  internal lateinit var storytellerPlayer: StorytellerPlayerBase
  lateinit var loadingManager: LoadingManager

  /**
   * Resolved once, on first read, by ScopeArgLoader; building the adapter in onCreate reads it at
   * the latest.
   */
  internal val scopeId: ScopeId by lazy(ScopeArgLoader(this))
  /**
   * The Lazy object is kept apart from the delegated property below, so other code can reach the
   * Lazy itself (for example isInitialized()) without forcing the value.
   */
  internal val playbackModeLazy = lazy(PlaybackModeProvider(this))
  internal val playbackMode: PlaybackMode by playbackModeLazy
  internal val pagerAdapterLazy = lazy(PagerScopeContainerProvider(this))
  val pagerAdapter by pagerAdapterLazy
  internal val contentViewModel: StorytellerDataSource by lazy(PagerDataSourceProvider(this))
  internal val transitionLazy = lazy(NetworkHandlerProvider(this))
  private val transition by transitionLazy
  private val themeProvider: ThemeProvider by lazy(NewThemeProviderFactory)
  private val currentPageId: String by lazy(EmptyStringProvider(this))
  private val orderId: String? by lazy(DefaultKeyProvider(this))
  private val analytics by lazy(AnimatedExtraReader(this))
  private val isInSearch: Boolean by lazy(IsInSearchLambda(this))
  private var resumeJob: Job? = null

  /** The container of the pager's scope, which the scope's list view started. */
  internal val component: Any
    get() = dataSourceManager.existingContainerOf(scopeId)

  /**
   * Goes straight to the superclass finish, so any finish override in a subclass is skipped; final
   * keeps subclasses from changing that.
   */
  final override fun finishNow() {
    super.finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set before the isFinishing check, so the caller receives RESULT_OK even when the activity
    // ends at once.
    setResult(RESULT_OK)
    // When the activity is already finishing, no subscription, content view or pager setup is
    // made.
    if (isFinishing) return
    // Collected in lifecycleScope, so the collection is cancelled when the activity is destroyed;
    // each event goes to FinishActivityLambda.
    contentViewModel.scopeEvents
        .onEach(FinishActivityLambda(this))
        .launchIn(lifecycleScope)
    val activity = this as StoryPagerActivity
    val binding = activity.binding
    setContentView(binding.root)
    // The screen stays on only while this window is visible.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    activity.binding.storytellerStoryPagerPlaycard.applyRoundedOutline(null)
    WindowInsetsHelper.applyInsets(this, binding.root)
    // Keeps one page on each side of the current one created and bound, so a neighbouring story is
    // ready before a swipe reaches it.
    pager.offscreenPageLimit = 1
    val duration =
        pager.context.resources.getInteger(R.integer.storyteller_viewPager_transitionDuration)
    // Swap in a scroller with a fixed page transition duration.
    try {
      val declaredField = ViewPager2::class.java.getDeclaredField("mScroller")
      declaredField.isAccessible = true
      declaredField.set(
          pager,
          FixedDurationScroller(pager.context, DecelerateInterpolator(), false, duration),
      )
    } catch (e: Exception) {
      // The default scroller stays in place.
    }
    // Building the adapter forces both the scopeId and playbackMode lazies.
    pager.adapter = StoryPagesAdapter(scopeId, playbackMode, activity)
    pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    pager.setPageTransformer(StoryPageTransformer())
    // The primary colour of the theme active for the current theme mode becomes the progress-bar
    // tint.
    val backgroundColorInt =
        themeProvider.uiTheme.activeTheme(this, themeProvider.themeMode).colors.primary
    ButtonViews.setTint(activity.binding.storytellerStoryPagerProgressBar, backgroundColorInt)
  }

  override fun onDestroy() {
    // Starts any enter transition still postponed, so it is not left pending while the activity
    // goes away.
    supportStartPostponedEnterTransition()
    pager.setOnTouchListener(null)
    (pager.adapter as? StoryPagesAdapter)?.submitList(emptyList())
    pager.recycle()
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    loggingService.log("${this@BaseStoryPagerActivity::class.java.simpleName}: Lifecycle onResume", "Storyteller")
    (this as StoryPagerActivity).binding.root.setBackgroundColor(Color.BLACK)
    // True only when the job launched by the previous onResume is still running; on the first
    // resume resumeJob is null, so false. The older job is replaced here, not cancelled.
    val wasPaused = resumeJob?.isActive == true
    resumeJob = lifecycleScope.launch { EnterTransitionOnResumeLambda(wasPaused, this@BaseStoryPagerActivity).invoke() }
  }

  override fun onStart() {
    super.onStart()
    loggingService.log("${this@BaseStoryPagerActivity::class.java.simpleName}: Lifecycle onStart pagerAdapter ${pager.adapter as? StoryPagesAdapter}", "Storyteller")
    // Set true here and false in onStop, so it holds true only between this activity's start and
    // stop.
    Storyteller.isPlayerVisible = true
  }

  override fun onStop() {
    super.onStop()
    loggingService.log("${this@BaseStoryPagerActivity::class.java.simpleName}: Lifecycle onStop", "Storyteller")
    Storyteller.isPlayerVisible = false
  }

  companion object
}
