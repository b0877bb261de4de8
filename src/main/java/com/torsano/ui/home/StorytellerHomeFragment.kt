package com.torsano.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.components.lists.grid.rememberStorytellerGridState
import com.torsano.ui.compose.components.lists.StorytellerEntryPoint
import com.torsano.ui.list.StorytellerListViewDelegate
import kotlinx.serialization.json.Json

/**
 * The embedded Storyteller screen of [ARG_SCREEN_KEY]: the screen's stories as a grid of tiles in
 * the given style and theme; a tapped tile opens the story player. The tree holds no call for a
 * screen's own layout (HomeApi has none), so the screen lists the stories feed with no category
 * filter.
 */
class StorytellerHomeFragment : Fragment() {

    lateinit var storytellerJson: Json

    val screenKey: String get() = requireArguments().getString(ARG_SCREEN_KEY).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        (ComponentHolder.component() as StorytellerComponent).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val style = StorytellerListViewStyle.values()[requireArguments().getInt(ARG_STYLE)]
        val dataModel = StorytellerStoriesDataModel(
            categories = emptyList(),
            theme = theme,
            uiStyle = style,
            cellType = StorytellerListViewCellType.SQUARE,
        )
        return ComposeView(inflater.context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                StorytellerEntryPoint(
                    modifier = Modifier.fillMaxSize(),
                    state = rememberStorytellerGridState(),
                    dataModel = dataModel,
                    isGrid = true,
                    isScrollableGrid = true,
                    clicksEnabled = true,
                    delegate = listDelegate,
                )
            }
        }
    }

    /** The theme handed to [create]; lost when the fragment is recreated, then the SDK's theme applies. */
    private var theme: UiTheme? = null

    private val listDelegate = object : StorytellerListViewDelegate {
        override fun onDataLoadStarted() = Unit
        override fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int) = Unit
        override fun onPlayerDismissed() = Unit
    }

    companion object {
        private const val ARG_SCREEN_KEY = "ARG_SCREEN_KEY"
        private const val ARG_STYLE = "ARG_STYLE"

        @JvmStatic
        fun create(screenKey: String, theme: UiTheme?, style: StorytellerListViewStyle): StorytellerHomeFragment =
            StorytellerHomeFragment().apply {
                arguments = bundleOf(ARG_SCREEN_KEY to screenKey, ARG_STYLE to style.ordinal)
                this.theme = theme
            }
    }
}
