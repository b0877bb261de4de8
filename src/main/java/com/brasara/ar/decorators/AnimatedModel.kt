/*
 * Plays the glTF animations of the wrapped node's asset on Sceneform frame updates. When the
 * renderable is ready, one AnimationInstance is created per Filament animator animation and the
 * state moves from NONE to READY. The start, pause, resume and stop calls then drive a small state
 * machine that onModelUpdate reads. While the state is PLAYING, each update turns wall-clock time
 * since the instance's start into a position in the clip. It applies that position through the
 * animator, copies the moved joint transforms back into the Sceneform nodes and refreshes the bone
 * matrices.
 */
package com.brasara.ar.decorators

import android.content.Context
import android.util.Log
import com.google.android.filament.gltfio.Animator
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class AnimatedModel(mNode: IModelNode) : BaseModel(mNode) {
    companion object {
        private val TAG = AnimatedModel::class.java.name
    }

    /**
     * Only PLAYING makes onModelUpdate pose the model; NONE makes startAnimation refuse until
     * loading has finished.
     */
    private enum class AnimationState {
        NONE,
        READY,
        PLAYING,
        PAUSED,
        STOPED
    }

    /**
     * One clip of the shared animator, addressed by index, with a nanoTime start and a loop limit
     * where any value below 1 means endless playback.
     */
    private class AnimationInstance(
        val animator: Animator, val index: Int, var startTime: Long, var loops: Int, var onCompletion: (() -> Unit)?
    ) {
        var isPaused: Boolean = false
        private var pausedTime: Long = 0
        val targets: IntArray = animator.getTargets(index)
        val duration: Float = animator.getAnimationDuration(index)

        fun pause() {
            // Repeated pauses keep the first timestamp, so the whole pause is counted on resume.
            pausedTime = if (!isPaused) System.nanoTime() else pausedTime

            isPaused = true
        }

        fun resume() {
            if (isPaused) {
                // Shifting the start by the pause length keeps the clip where it stopped: started
                // at 0 s, paused at 2 s and resumed at 5 s gives startTime 3 s, so at 6 s the clip
                // reads 3 s.
                val pausedDuration = System.nanoTime() - pausedTime
                startTime += pausedDuration
                isPaused = false
            }
        }
    }


    private val animations = ArrayList<AnimationInstance>()
    private var previousUpdateTime: Long = 0
    private var animationState = AnimationState.NONE
    /**
     * Index of the instance that pause, resume, stop and the frame update act on.
     */
    private val currentAnimation = AtomicInteger(0)

    fun startAnimation(name: String, onAnimationEnd: () -> Unit = {}) {
        // Matches against the animator's own animation names; the first match wins.
        val animationInstance = animations.find { it.animator.getAnimationName(it.index) == name }
        if (animationInstance != null) {
            startAnimation(animationInstance.index, onAnimationEnd)
        } else {
            Log.w(TAG, "Tried to start animation $name but no such animation exists for this model.")
        }
    }

    fun startAnimation(onAnimationEnd: () -> Unit = {}) {
        if (animations.size > 0) {
            startAnimation(0, onAnimationEnd)
        }
    }

    /**
     * Poses the model at the clip's end time without changing the playback state, so a later
     * update while PLAYING overrides this pose.
     */
    fun setOnLastFrameOfAnimation(index: Int) {
        val animation = animations[index]

        animation.animator.applyAnimation(animation.index, animation.duration)
        updateJointNodesFromFilament(animation, mNode.node)
        animation.animator.updateBoneMatrices()
    }

    fun startAnimation(
        index: Int, onAnimationEnd: () -> Unit = {
            Log.d(TAG, "${animations[index].animator.getAnimationName(index)} , animation $index ended")
        }
    ) {
        if (animationState == AnimationState.NONE) {
            Log.w(TAG, "Tried to start model animation when it is not ready")
            return
        }
        // Restarting resets the start time, so the clip plays from its beginning, and the given
        // callback replaces any earlier completion.
        if (index >= 0 && index < animations.size) {
            currentAnimation.set(index)
            animations[index].isPaused = false
            animations[index].startTime = System.nanoTime()
            animations[index].onCompletion = onAnimationEnd
            animationState = AnimationState.PLAYING
            Log.d(TAG, "${animations[index].animator.getAnimationName(index)} , animation $index started")
        } else
            Log.w(TAG, "Tried to start the $index animation but this model has only ${animations.size} animations.")

    }

    fun pauseAnimation() {
        if (animationState == AnimationState.PLAYING) {
            val index = currentAnimation.get()
            animations[index].pause()
            animationState = AnimationState.PAUSED
        }
    }

    fun resumeAnimation() {
        // Only a paused clip resumes; stopAnimation leaves the state STOPED, so a stopped clip
        // needs startAnimation again.
        if (animationState == AnimationState.PAUSED) {
            val index = currentAnimation.get()
            animations[index].resume()
            animationState = AnimationState.PLAYING
        }
    }

    fun stopAnimation() {
        val index = currentAnimation.get()
        // With no animations, index 0 is out of range, so only the state changes.
        if (animations.size > index) {
            animations[index].pause()
        }
        animationState = AnimationState.STOPED
    }

    override fun onModelRenderableReady(context: Context, fileName: String): CompletableFuture<Unit> =
        super.onModelRenderableReady(context, fileName).thenApply {
            // Without an asset instance nothing is added and the state stays NONE, so every later
            // start is rejected with a warning.
            mNode.assetInstance?.let {
                Log.d(TAG, "Model $fileName has ${it.filamentAnimator.animationCount} animation(s)")
                for (index in 0 until it.filamentAnimator.animationCount)
                    // Each clip gets one loop and an empty completion; startAnimation later
                    // supplies the real callback.
                    animations.add(AnimationInstance(it.filamentAnimator, index, System.nanoTime(), 1) { })

                currentAnimation.set(0)
                animationState = AnimationState.READY
            }
        }


    override fun onModelUpdate(frameTime: FrameTime) {
        super.onModelUpdate(frameTime)
        val frameTimeNanos = System.nanoTime()
        when (animationState) {
            AnimationState.PLAYING -> {
                val animationIndex = currentAnimation.get()
                val animationInstance = animations[animationIndex]
                val elapsedTimeNanos = frameTimeNanos - animationInstance.startTime
                if (!animationInstance.isPaused) {
                    // Seconds since start; loopIteration counts passes, e.g. a 2 s clip at 3 s
                    // elapsed gives 1.5.
                    val elapsedTimeSeconds = (elapsedTimeNanos.toDouble() / TimeUnit.SECONDS.toNanos(1)).toFloat()
                    val loopIteration = elapsedTimeSeconds / animationInstance.duration
                    // Loops below 1 play forever. With loops 1 and a 2 s clip, 2.2 s elapsed gives
                    // 1.1, so playback stops and the completion runs once because the state leaves
                    // PLAYING.
                    if (animationInstance.loops < 1 || loopIteration <= animationInstance.loops) {
                        // Wraps to the position within the current pass, e.g. 3 s into a 2 s clip
                        // is 1 s.
                        val animationTime = elapsedTimeSeconds % animationInstance.duration
                        animationInstance.animator.applyAnimation(animationInstance.index, animationTime)

                        // Copies the animator's new joint transforms into the Sceneform nodes so
                        // they match the posed model.
                        updateJointNodesFromFilament(animationInstance, mNode.node)
                        animationInstance.animator.updateBoneMatrices()
                    } else {
                        animationState = AnimationState.STOPED
                        animationInstance.onCompletion?.invoke()
                    }
                } else animationState = AnimationState.PAUSED
            }
            AnimationState.PAUSED, AnimationState.STOPED, AnimationState.READY, AnimationState.NONE -> previousUpdateTime =
                frameTimeNanos
        }

    }

    /**
     * Depth-first walk from the given node. Only nodes whose Filament entity is among the clip's
     * targets pull their transform from Filament.
     */
    private fun updateJointNodesFromFilament(animation: AnimationInstance, node: Node) {
        if (animation.targets.contains(node.filamentEntity)) node.updateTransformFromFilament()
        for (child in node.children) {
            updateJointNodesFromFilament(animation, child)
        }
    }
}
