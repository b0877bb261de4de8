/*
 * Moves a set of Sceneform nodes together by one shared offset, which is animated from a start
 * vector to an end vector and added to each node's position captured when a run starts. Regular
 * targets persist across runs, while one-shot targets are dropped when a run ends unless
 * removeOneShots is off. With resetPosition on, the end of a run schedules a restore of the
 * regular targets on the main looper after resetDelay milliseconds. A later run executes any
 * restore still waiting before it captures positions.
 */
package com.brasara.ar.animators

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateInterpolator
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Vector3

/**
 * This class is used to animate a node's position on demand.
 * It allows chaining multiple nodes to animate together.
 * Note that you could add additional animation targets as "one shots" that are
 * removed from the targets after the next animation cycle.
 * The animated offset is added to each node's position captured when the animation starts.
 */
class NodePositionAnimator(private val isLocal : Boolean = true,
                           private val resetPosition : Boolean = false,
                           private val removeOneShots : Boolean = true,
                           private val resetDelay : Long = 10000) {

    companion object {
        private val TAG = NodePositionAnimator::class.java.name
    }

    private var animation : ValueAnimator? = null
    private val targets = ArrayList<Node>()
    private val oneshotTargets = ArrayList<Node>()
    private val initialPositions = ArrayList<Vector3>()
    private val oneshotInitialPositions = ArrayList<Vector3>()
    /**
     * Bound to the main looper, so the delayed restore runs on the main thread.
     */
    private val animHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the scheduled restore until it runs, so applyAnimation can pull it forward.
     */
    private var pendingReset : Runnable? = null

    fun addTargetNode(n : Node) {
        targets.add(n)
    }

    fun addOneShotTargetNode(n : Node) {
        oneshotTargets.add(n)
    }

    /**
     * Starts the offset at zero, so each node travels from its captured position by exactly the
     * given vector.
     */
    fun applyAnimation(to : Vector3, duration : Long,
                       onStart : ((Animator) -> Unit) = {},
                       onEnd : ((Animator) -> Unit) = {}) =
        applyAnimation(Vector3(0f, 0f, 0f), to, duration, onStart, onEnd)

    fun applyAnimation(from : Vector3, to : Vector3, duration : Long,
                       onStart : ((Animator) -> Unit) = {},
                       onEnd : ((Animator) -> Unit) = {}){
        // A call made while a run is in progress is ignored, and its onStart and onEnd are never
        // invoked.
        if(animation?.isRunning == true || animation?.isStarted == true) return

        // A reset still waiting from the previous run is applied now, before positions are captured.
        pendingReset?.let {
            // Removing the callback before running it stops the restore from firing a second time.
            // Running it puts the nodes back at rest, so the new capture does not start from
            // displaced positions.
            animHandler.removeCallbacks(it)
            it.run()
        }

        initialPositions.clear()
        initialPositions.addAll(targets.map {
            if(isLocal) it.localPosition
            else it.worldPosition
        })

        oneshotInitialPositions.clear()
        oneshotInitialPositions.addAll(oneshotTargets.map {
            if(isLocal) it.localPosition
            else it.worldPosition
        })

        val animator = ValueAnimator.ofFloat(0f,1f)
        animator.duration = duration
        animator.interpolator = AccelerateInterpolator(.8f)
        animator.addUpdateListener {
            // Worked example: from (0,0,0), to (0,8,0) and an interpolated fraction of .5 give an
            // offset of (0,4,0), so a node captured at (1,1,0) is set to (1,5,0).
            val offset = Vector3.add(from, Vector3.subtract(to, from)
                .scaled(it.animatedFraction))
            targets.forEachIndexed { index, node ->
                if(index < initialPositions.size) {
                    if(isLocal)
                        node.localPosition = Vector3.add(initialPositions[index], offset)
                    else
                        node.worldPosition = Vector3.add(initialPositions[index], offset)
                }
            }

            oneshotTargets.forEachIndexed { index, node ->
                if(index < oneshotInitialPositions.size) {
                    if(isLocal)
                        node.localPosition = Vector3.add(oneshotInitialPositions[index], offset)
                    else
                        node.worldPosition = Vector3.add(oneshotInitialPositions[index], offset)
                }
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) { onStart(animation) }
            override fun onAnimationRepeat(animation: Animator) { }
            override fun onAnimationCancel(animation: Animator) { }
            // Android calls onAnimationEnd after a cancel as well, so cancelAnimation also
            // schedules the restore, clears one-shots and calls onEnd.
            override fun onAnimationEnd(animation: Animator) {
                if(resetPosition) {
                    val reset = Runnable {
                        pendingReset = null
                        // Only the regular targets are restored, and one-shot targets keep their
                        // final positions.
                        targets.forEachIndexed { index, node ->
                            if(index < initialPositions.size) {
                                if(isLocal)
                                    node.localPosition = initialPositions[index]
                                else
                                    node.worldPosition = initialPositions[index]
                            }
                        }
                    }
                    pendingReset = reset
                    animHandler.postDelayed(reset, resetDelay)
                }
                if(removeOneShots){
                    oneshotTargets.clear()
                    oneshotInitialPositions.clear()
                }
                onEnd(animation)
             }
        })
        animator.start()

        animation = animator
    }

    /** Cancels the active animation if there is one */
    fun cancelAnimation() {
        // Without an active run this returns at once, so it does nothing before the first run or
        // after one ends.
        if(animation?.isRunning != true && animation?.isStarted != true) return
       animation?.cancel()
    }
}
