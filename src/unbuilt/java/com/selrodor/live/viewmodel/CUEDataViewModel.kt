/*
 * Loads CUE data for the UI and derives light shows and trivia games from it. Calling loadData
 * runs a repository load through a switchMap. Each non-null result is copied into a mediator,
 * which also queues the demo track URL for prefetching and starts background caching. Light shows
 * and trivia games are mapped from that same mediator, so they update on every new data set. The
 * demo track URL and explicit prefetchResource calls share one request stream, so only the latest
 * URL's prefetch stays observed.
 */
package com.selrodor.live.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.selrodor.live.extension.launchOnBackground
import com.selrodor.live.model.CUEData
import com.selrodor.live.model.lightshow.LightShow
import com.selrodor.live.model.trivia.TriviaGame
import com.selrodor.live.repository.CUEResourceRepository
import com.selrodor.live.repository.data.CUEDataRepository
import com.selrodor.live.utils.cue.CUELogger
import com.selrodor.live.utils.cue.mapper.LightShowsMapper
import com.selrodor.live.utils.cue.mapper.TriviaGameMapper

internal class CUEDataViewModel(application: Application) : AndroidViewModel(application) {

    private val dataRepository: CUEDataRepository = CUEDataRepository(application)

    internal val resourceRepository: CUEResourceRepository = CUEResourceRepository(application)

    private val mLightShowsMapper: LightShowsMapper = LightShowsMapper()
    private val mTriviaGameMapper: TriviaGameMapper = TriviaGameMapper()

    private val dataRequest = MutableLiveData<Boolean>()
    private val resourceRequest = MutableLiveData<String>()

    private val _cueData = MediatorLiveData<CUEData>()

    val cueData: LiveData<CUEData>
        get() = _cueData

    /**
     * A null URL returns no source, which drops the previous prefetch without emitting a new
     * value.
     */
    val prefetchResource = resourceRequest.switchMap {
        it?.let { resourceRepository.prefetch(it) }
    }

    init {
        // Each new flag swaps to a fresh LiveData from the repository call, so an older load stops
        // feeding the mediator.
        val cueDataSource = dataRequest.switchMap {
            dataRepository(it)
        }

        _cueData.addSource(cueDataSource) {
            // Null results are skipped, so observers and mappers only see real data.
            if (it == null) return@addSource
            CUELogger.i(TAG, "New CUEData read")
            _cueData.postValue(it)

            // Posting the URL sends it through the prefetch switchMap, so every new data set
            // triggers prefetching of its demo track.
            resourceRequest.postValue(it.demoTrackUrl)
            cacheResources(it)
        }
    }

    /**
     * Setting the value needs the main thread, and even a repeated flag triggers a new load.
     */
    fun loadData(refresh: Boolean) {
        dataRequest.value = refresh
    }

    fun prefetchResource(url: String) {
        resourceRequest.value = url
    }

    private fun cacheResources(data: CUEData) {
        launchOnBackground {
            // Caching runs only when versionSplit is below 1: for example, 0.5 caches and 1.0
            // skips.
            if (data.versionSplit < 1f) {
                resourceRepository.cacheResources(data)
            }
        }
    }

    /**
     * The mapper runs on the mediator's value, so both maps are rebuilt whenever new data is
     * posted.
     */
    val lightShows: LiveData<Map<String, LightShow>> = _cueData.map {
        mLightShowsMapper.map(it)
    }

    val triviaGames: LiveData<Map<String, TriviaGame>> = _cueData.map {
        mTriviaGameMapper.map(it)
    }

    companion object {
        private const val TAG = "CUEDataViewModel"
    }
}
