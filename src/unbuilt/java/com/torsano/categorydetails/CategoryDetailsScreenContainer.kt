/*
 * Composes the category details screen for one clip and category. It builds an app component from
 * the application context and takes assisted factories from it to get a category details ViewModel
 * and a clip follow ViewModel. Flows from both ViewModels are collected as Compose state and
 * combined with a theme, resolved through the scope's Storyteller container, into a
 * CategoriesUiState that is passed to CategoryScreen. Two LaunchedEffect blocks handle side
 * effects: one copies selected-category changes into the local search state and one forwards share
 * requests. The scope's container is found with existingContainerOf and cast to
 * StorytellerComponentImpl, so any other type fails with ClassCastException.
 */
package com.torsano.categorydetails

import android.content.Context
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torsano.ads.ScopeContainerManager
import com.torsano.ads.ScopeId
import com.torsano.colors.DarkThemeColors
import com.torsano.colors.LightThemeColors
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.di.AppComponent
import com.torsano.di.AppModule
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.theme.builders.override
import com.torsano.pager.ClipFollowViewModel
import com.torsano.pager.ClipFollowViewModelFactory
import com.torsano.parcel.Clip
import com.torsano.ui.compose.categories.CategoriesUiState
import com.torsano.ui.compose.categories.CategoryScreen
import dagger.internal.Preconditions

internal object CategoryDetailsScreenContainer {
    @Composable
    fun showCategoryDetailsScreen(
        isFavourite: Boolean,
        clip: Clip,
        clipCategory: Category,
        scope: ScopeId,
    ) {

        // The application context outlives the activity, so the component remembered below holds
        // no reference to the activity itself.
        val applicationContext = LocalContext.current.applicationContext

        // The DI graph is recreated when the clip changes
        val appComponent = remember(key1 = clip.id) {
            // Dagger's Preconditions reject a null context before the component is built.
            val context = Preconditions.checkNotNull(applicationContext)
            Preconditions.checkBuilderRequirement(context, Context::class.java)
            AppComponent(AppModule(), context)
        }

        val categoryDetailsAssistedFactory = remember {
            appComponent.categoryDetailsFactoryProvider.get()
        }
        val categoryDetailsViewModelFactory = CategoryDetailsViewModelFactory(
            assistedFactory = categoryDetailsAssistedFactory,
            category = clipCategory
        )
        // The key is the category's externalId, or its name when externalId is null. viewModel
        // returns the instance already stored for that key and uses the factory only to create a
        // new one, so each category gets its own ViewModel.
        val categoryViewModel: CategoryDetailsViewModel = viewModel(
            key = clipCategory.externalId ?: clipCategory.name,
            factory = categoryDetailsViewModelFactory
        )

        val pagerDetailsAssistedFactory = remember {
            appComponent.clipFollowFactoryProvider.get()
        }
        // This runs on every recomposition, including the container lookup, but the factory only
        // matters when no ClipFollowViewModel exists yet for clip.id.
        val pagerDetailsViewModelFactory = run {
            // The lookup goes from the global component holder to the AppComponent's data store,
            // used as a ScopeContainerManager, and then to the container that existingContainerOf
            // returns for this scope. Each as cast throws ClassCastException if the object has a
            // different type.
            val container =
                ((ComponentHolder.getComponent() as AppComponent).dataStore.get() as ScopeContainerManager)
                    .existingContainerOf(scope) as StorytellerComponentImpl
            ClipFollowViewModelFactory(
                assistedFactory = pagerDetailsAssistedFactory,
                scope = scope,
                clip = clip,
                tracker = container.getStorytellerController()  // Pass dependency (assisted injection pattern)
            )
        }
        val clipFollowViewModel: ClipFollowViewModel =
            viewModel(
                key = clip.id,  // Recreate ClipFollowViewModel when clip changes
                factory = pagerDetailsViewModelFactory
            )

        // The state is read once and later handed to the back-press handler.
        val embeddedState = remember {
            scope.getEmbeddedClipsState()
        }

        // Seeded from the ViewModel's searchState at first composition. After that, only the
        // selected-category effect below writes to it.
        val categoryUiState = remember {
            mutableStateOf(categoryViewModel.searchState)
        }
        // collectAsState without an initial value reads the StateFlow's current value, while the
        // two flows below show false until they first emit.
        val isFollowed = categoryViewModel.followFlow.collectAsState()
        val isVisible = categoryViewModel.visibleFlow.collectAsState()
        val isLoading = categoryViewModel.loadingFlow.collectAsState()
        val isCategorySelected =
            categoryViewModel.observeSelectedFlow.collectAsState(false)
        val isError = categoryViewModel.errorFlow.collectAsState(false)

        val isFollowing = clipFollowViewModel.followFlow.collectAsState()
        val followAction = clipFollowViewModel.getFollowActions()
        // Stays null until the ViewModel emits a deeplink and clip pair, and the share effect
        // below reacts to each new pair.
        val shareAction = clipFollowViewModel.pairFlow.collectAsState(null)


        // Collection restarts when the searchState reference or the flow object changes. Otherwise
        // the collector runs for as long as this call stays in the composition.
        LaunchedEffect(
            categoryViewModel.searchState,
            categoryViewModel.observeSelectedFlow
        ) {
            categoryViewModel.observeSelectedFlow
                .collect { selectedCategory ->
                    // Only update if we don't have local search state for this category
                    if (categoryViewModel.searchState == null) {
                        categoryUiState.value =
                            categoryUiState.value?.copy(selectedCategoryView = selectedCategory)
                    }
                }
        }

        val context = LocalContext.current
        // Keyed on the pair, so the share runs once per distinct value. An emission equal to the
        // previous one does not restart it, and null is skipped.
        LaunchedEffect(shareAction.value) {
            shareAction.value?.let { (deeplink, sharedClip) ->
                onShareAction(context, deeplink, sharedClip)
            }
        }
        // Computed once: the ViewModel's theme lazy and the scope container's loader. The loader
        // is then the source of the resolved theme, the base theme and the cell configuration used
        // below.
        val (theme, themeLoader) = remember {
            val theme = categoryViewModel.themeLazy.value
            val container =
                ((ComponentHolder.getComponent() as AppComponent).dataStore.get() as ScopeContainerManager)
                    .existingContainerOf(scope) as StorytellerComponentImpl
            Pair(theme,container.getLoader())

        }

        val sdkConstraints = themeLoader
        val context2 = LocalContext.current
        // Resolved once with the current context and not re-resolved on later recompositions.
        val uiTheme = remember { sdkConstraints.resolveTheme(context2) }

        // Create ConfiguredTheme with responsive cell configuration
        val isTablet = remember {
            val configuration = context2.resources.displayMetrics
            // Width in dp is pixels divided by density. For example, 1080 px at density 2.625
            // gives about 411 dp, below 600, so the device is not treated as a tablet. 1600 px at
            // density 2.0 gives 800 dp, so it is.
            val screenWidthDp = configuration.widthPixels / configuration.density
            screenWidthDp >= 600f
        }
        // Built once, so the override keeps the uiThemeType chosen by isTablet at first
        // composition: 4 on a tablet, 2 otherwise.
        val configuredTheme =
            remember { sdkConstraints.getBaseTheme().override(
                uiThemeType = if (isTablet) {
                    4
                } else {
                    2
                },
            ) }

        val cellConfig = sdkConstraints.cellConfig

        // Both models are created once and keep the configured theme and cellConfig captured at
        // first composition. The stories model starts with no stories.
        val storyTellerStoriesDataModel = remember {
            StorytellerStoriesDataModel(
                stories = emptyList(),
                theme = configuredTheme,
                cellConfig = cellConfig,
                positionOnPage = 20,
                cellViewType = StorytellerListViewCellType.SQUARE
            )
        }
        val clipsDataModel = remember {
            StorytellerClipsDataModel(
                clip = "",
                theme = configuredTheme,
                cellConfig = cellConfig,
                positionOnPage = 20,
                cellViewType = StorytellerListViewCellType.SQUARE,
            )
        }

        val backPressOwner = LocalOnBackPressedDispatcherOwner.current

        // Get the background color from the theme
        val backgroundColor = if (uiTheme.isDark()) {
            DarkThemeColors.backgroundColor(uiTheme)
        } else {
            LightThemeColors.backgroundColor(uiTheme)
        }

        val modifier = Modifier.background(Color(backgroundColor))
        // A new CategoriesUiState is built on each recomposition from the latest collected values.
        // Its first five Boolean fields are passed by position, so reordering them in the
        // constructor would swap them without any compile error.
        CategoryScreen(
            CategoriesUiState(
                isFollowed.value,
                isVisible.value,
                isLoading.value,
                isCategorySelected.value,
                isError.value,
                uiTheme = uiTheme,
                theme = theme,
                searchState = categoryUiState.value
            ),
            storiesModel = storyTellerStoriesDataModel,
            clipsModel = clipsDataModel,
            followActions = followAction,
            isBookmarked = isFollowing.value,
            category = clipCategory,
            modifier,
            onBackPress = BackPressLambda(isFavourite, embeddedState, backPressOwner),
            onBookMarkToggle = BookmarkToggleLambda(clipFollowViewModel),
        )
    }

}
