/*
 * Shows download progress by observing counts and a message from the activity-scoped HolomojiVM
 * and pushing the downloaded/total ratio to the background renderer's loading manager, with a
 * button that cancels the download. Callers can chain on the futures from finishLoadingAnimation
 * and stopLoadingAnimation, which both wait for whenShown before stopping the rotation.
 */
package com.brasara.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.brasara.HolomojiVM
import com.brasara.R
import com.brasara.databinding.FragmentLoadingBinding
import com.brasara.utils.setSafeOnClickListener
import com.brasara.utils.viewBinding
import java.util.concurrent.CompletableFuture

class LoadingFragment :
    PortraitFragment(R.layout.fragment_loading) {

    companion object {
        private val TAG = LoadingFragment::class.java.name
    }

    /**
     * Each assignment is forwarded to the renderer, so it needs a live binding; the observers that
     * set it are tied to viewLifecycleOwner.
     */
    private var progressValue = 0f
        set(value) {
            field = value
            binding.backgroundView.renderer.loadingManager.progress = value
        }

    val binding: FragmentLoadingBinding by viewBinding(FragmentLoadingBinding::bind)
    private val holomojiVM: HolomojiVM by activityViewModels()

    /**
     * Starts at 1 so a downloaded count arriving before any total divides by 1, not 0.
     */
    private var numOfAssets = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        binding.btnCancelLoading.setSafeOnClickListener {
            holomojiVM.cancelDownload(requireActivity().applicationContext)
        }

        // Either the initialize callback or the show callback completes this future;
        // CompletableFuture ignores any completion after the first.
        val sceneFuture = CompletableFuture<Unit>()
        binding.backgroundView.renderer.initialize {
            sceneFuture.complete(Unit)
        }
        binding.backgroundView.renderer.stopGridMovement(true)
        binding.backgroundView.renderer.loadingManager.progress = 0f
        binding.backgroundView.renderer.loadingManager.show {
            sceneFuture.complete(Unit)
        }
        binding.assetsDownloaded.visibility = View.INVISIBLE
        binding.progressSeparator.visibility = View.INVISIBLE
        binding.totalAssets.visibility = View.INVISIBLE
    }

    private fun updateProgressValue(assetsDownloaded: Int, assetsTotal: Int) {
        // Float division gives a fraction, e.g. 5 downloaded of 20 gives 0.25.
        progressValue = assetsDownloaded.toFloat() / assetsTotal
    }

    fun finishLoadingAnimation(): CompletableFuture<Unit> {
        val animationFuture = CompletableFuture<Unit>()
        // The returned future completes only inside the innermost animateScale callback, after
        // both stages have run.
        binding.backgroundView.renderer.loadingManager.whenShown {
            // Stop the rotation first.
            binding.backgroundView.renderer.loadingManager.stopRotating {
                // Then scale up before completing.
                binding.backgroundView.renderer.loadingManager.animateScale(2.0f) {
                    animationFuture.complete(Unit)
                }
            }
        }
        return animationFuture
    }

    fun stopLoadingAnimation(): CompletableFuture<Unit> {
        val animationFuture = CompletableFuture<Unit>()
        binding.backgroundView.renderer.loadingManager.whenShown {
            // Stop the rotation, then complete.
            binding.backgroundView.renderer.loadingManager.stopRotating {
                animationFuture.complete(Unit)
            }
        }
        return animationFuture
    }

    private fun observeViewModel() {
        // Progress uses the last total cached in numOfAssets; a null count updates the text but
        // not the progress.
        holomojiVM.numAssetsDownloadedMLD.observe(viewLifecycleOwner) {
            binding.assetsDownloaded.text = "$it"
            it?.let { updateProgressValue(it, numOfAssets) }
        }
        holomojiVM.numAssetsTotalMLD.observe(viewLifecycleOwner) {
            binding.progressSeparator.text = " out of "
            binding.totalAssets.text = "$it"
            it?.let { numOfAssets = it }
        }
        holomojiVM.loadingMessageMLD.observe(viewLifecycleOwner) {
            binding.progressLabel.text = it
        }
    }
}
