package com.torsano.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.torsano.config.ScopeComponent
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.loading.LoadingManager
import com.torsano.pager.ScopeIdArgumentReader
import com.torsano.pager.StoryPageViewModel as StoryViewModel
import com.torsano.poll.FragmentImageBinding
import kotlinx.coroutines.launch

/**
 * One image page of a story (StoryPageAdapter builds it for pages of the first page type): shows the
 * page's image, and its view model times the page once the image has loaded.
 */
internal class ImagePageFragment : Fragment() {

    internal lateinit var pageComponentHolder: PageComponentHolder

    internal lateinit var loadingManager: LoadingManager

    init {
        (ComponentHolder.component() as StorytellerComponent).inject(this)
    }

    internal var binding: FragmentImageBinding? = null

    private val storyId: String by lazy(StoryIdArgument(this))

    private val pageId: String by lazy(PageIdArgument(this))

    /** The story scope's container, which the parent story fragment opened. */
    private val scope: ScopeComponent by lazy {
        val scopeId = ScopeIdArgumentReader(this).invoke()
        (ComponentHolder.component() as StorytellerComponent).scopeContainerManagerProvider.get().existingContainerOf(scopeId) as ScopeComponent
    }

    /** The parent story fragment's view model, shared by all its pages. */
    private val storyViewModel by viewModels<StoryViewModel>(ownerProducer = { requireParentFragment() })

    internal val pageViewModelLazy = viewModels<StoryPageViewModel>(factoryProducer = {
        PageViewModelFactory(
            pageComponentHolder,
            (scope as StorytellerComponentImpl).cache,
            storyViewModel,
            storyId,
            pageId,
            scope
        )
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentImageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(pageViewModelLazy.value)
        viewLifecycleOwner.lifecycleScope.launch { PageImageLoader(this@ImagePageFragment).invoke(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
