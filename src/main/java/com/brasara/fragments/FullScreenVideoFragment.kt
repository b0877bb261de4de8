package com.brasara.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.brasara.databinding.FullscreenVideoViewBinding

/**
 * A portrait screen that loops a cached explainer video behind its own layout. Subclasses name
 * the video file and the root view of their layout, into which the video view is put first.
 */
abstract class FullScreenVideoFragment(@LayoutRes contentLayoutId: Int) : PortraitFragment(contentLayoutId) {

    abstract val fragmentLayoutId: Int

    abstract fun getVideoFileName(): String

    private var videoBinding: FullscreenVideoViewBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<ViewGroup>(fragmentLayoutId) ?: view as ViewGroup
        videoBinding = FullscreenVideoViewBinding.inflate(layoutInflater, container, false).also {
            container.addView(it.root, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            it.explainerVideo.setOnPreparedListener { player -> player.isLooping = true }
            it.explainerVideo.setVideoPath(getVideoFileName())
        }
    }

    override fun onResume() {
        super.onResume()
        videoBinding?.explainerVideo?.start()
    }

    override fun onPause() {
        videoBinding?.explainerVideo?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        videoBinding?.explainerVideo?.stopPlayback()
        videoBinding = null
        super.onDestroyView()
    }
}
