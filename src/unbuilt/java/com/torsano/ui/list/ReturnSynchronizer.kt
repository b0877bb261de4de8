package com.torsano.ui.list

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.torsano.util.ContextLookup
import com.torsano.di.AppComponent
import com.torsano.di.ComponentHolder
import com.torsano.logging.Logger
import com.torsano.ui.list.viewholder.StoryItemBaseDataViewHolder
import com.torsano.transition.ReturnViewState
import java.lang.ref.WeakReference
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Helper class for synchronising the Storyteller List View with
 * the story player on return.
 *
 * During this sequence of events, the list view scrolls so
 * that the story being returned to is visible, and the
 * ReturnViewSync is updated with that story's anchor view
 * for the shared view transition.
 *
 * This class is lifecycle aware and retries the scroll each time
 * the owning lifecycle is started.
 */
class ReturnSynchronizer
    (
    private val listView: StorytellerListView,
    private val log: Logger = (ComponentHolder.component() as AppComponent).logger()
) : DefaultLifecycleObserver {

    companion object {
        const val TAG = "ReturnSynchronizer";
        private const val FRAME_DELAY = 16L;
        private const val ANTI_DEADLOCK_TIMEOUT: Long = 500;
        private const val RETURN_ANIM_TIMEOUT: Long = 1500;
        private const val RETURN_ANIM_CHECK_INCREMENT: Long = 150;
    }

    private var oldJob: Job? = null;
    private var recoverJob: Job? = null;

    private var didSyncScroll = false;


    init {

        val owner: LifecycleOwner? =
            ContextLookup.findLifecycleOwner(listView.context)
        // Without a lifecycle owner, onStart never fires and recovery never runs.
        if (owner != null) {
            owner.lifecycle.addObserver(this)
        }
    }

    private fun postpone() {
        getActivity()?.postponeEnterTransition();
        // Mirrors the activity's postponed state for the shared transition.
        getReturnViewSync()?.isPostponed = true;

    }

    private fun resume() {
        getActivity()?.startPostponedEnterTransition();
        getReturnViewSync()?.isPostponed = false;
    }

    /**
     * Finds the id of the story being returned to,
     * makes sure the underlying List View scrolls to
     * that story and hands its view to the Return View
     * Sync object, postponing the enter transition
     * meanwhile.
     */
    fun syncReturnPosition() {
        log.debug("syncReturnPosition", TAG);
        // Bail out before postponing, so a transition is never postponed without a job whose
        // completion resumes it.
        if ((getActivity() == null) || getActivity()?.isFinishing == true) {
            log.debug("syncReturnPosition - activity is finishing", TAG);
            return;
        }
        // Reset so syncViewHolder hands over the anchor view and snapshot only once per return.
        didSyncScroll = false;
        val id = listView.findReturnId() ?: return;

        val pos = trimToDisplayLimit(listView.findAdapterPositionById(id));
        if (pos < 0) {
            return;
        }
        val returnViewSync = getReturnViewSync()
        if (returnViewSync != null) {
            // Drop the target and snapshot left from an earlier return before the new one starts.
            returnViewSync.transitionTarget = null;
            returnViewSync.snapshot = null;
        }

        log.debug("postpone transition", TAG);
        postpone();

        // Cancel any sync still running from a previous return. oldJob is cleared first, so the
        // old job's completion, which can run inside cancel(), does not restart this transition.
        val previousJob = oldJob;
        oldJob = null;
        previousJob?.cancel();
        val lifecycleScope = listView.lifecycleScope;
        val job: Job = lifecycleScope.launch {
            // Cleared first, so a view from an earlier return is never used as the anchor.
            getReturnViewSync()?.anchorView = WeakReference(null);
            log.debug("Waiting for holder..", TAG);
            val holder = waitForHolderWithTimeout(pos);
            log.debug("holder = $holder", TAG);
            if (isHolderBound(holder)) {
                if (holder != null) {
                    syncViewHolder(holder, this@ReturnSynchronizer);
                }
            } else {
                log.debug("Sync job completed", TAG);
            }
        };
        // Runs on normal end, cancellation and timeout alike, so the postponed enter transition is
        // restarted even when no holder is found. A job replaced by a newer return leaves that to
        // the newer job.
        oldJob = job;
        job.invokeOnCompletion { error ->
            log.debug(
                "Job completed error = $error\n starting postponed transition", TAG
            );

            if (oldJob === job) {
                resume();
            }
        };
    }

    private fun getActivity(): Activity? {
        return ContextLookup.findActivity(listView.context);
    }

    private fun getReturnViewSync(): ReturnViewState? {
        return listView.getReturnViewSync();
    }

    private fun isHolderBound(holder: StoryItemBaseDataViewHolder?): Boolean {
        // A RecyclerView holder's toString includes "unbound" while it holds no data.
        return holder != null && !holder.toString().contains("unbound");
    }

    private fun isPartiallyVisible(holder: StoryItemBaseDataViewHolder?): Boolean {
        if (holder == null) {
            return false;
        }
        val manager = listView.layoutManager ?: return false;
        val left = holder.itemView.left;
        // An item starting at or past the right edge counts as not visible and forces a scroll.
        // Otherwise partial overlap is enough.
        return if (left >= listView.width) false else manager.isViewPartiallyVisible(
            holder.itemView, false, false
        );

    }

    private fun recoverFromMissingOnActivityReenter() {
        // Once resumed, scroll the list back to the returned story
        // and start the transition on its view.
        recoverJob?.cancel();
        // Runs on each start but waits until resumed. Any earlier recovery still pending is
        // cancelled first.
        recoverJob = listView.lifecycleScope.launchWhenResumed {
            try {
                log.debug("recoverFromMissingOnActivityReenter - launch for $listView", TAG);
                val id = listView.findReturnId() ?: return@launchWhenResumed;

                val pos = trimToDisplayLimit(listView.findAdapterPositionById(id));


                val returnViewSync = getReturnViewSync()
                if (returnViewSync != null) {
                    returnViewSync.transitionTarget = null;
                    returnViewSync.snapshot = null;
                }

                if (pos < 0) {
                    return@launchWhenResumed;
                }
                // The whole recovery, including the scroll and the holder wait, is capped at 500
                // ms.
                withTimeoutOrNull(500) {
                    listView.scrollToPosition(pos);
                    val recoveredHolder = waitForHolderWithTimeout(pos);
                    recoveredHolder?.itemView?.let { ContextLookup.startViewTransition(it) }
                }
            } catch (e: Exception) {
                log.debug("Recover failed $e", TAG);
            }
        }

    }

    private fun trimToDisplayLimit(pos: Int): Int {
        val disLimit = listView.configuration.displayLimit;

        // With no limit, a missing id stays -1 and the caller returns early.
        if (disLimit == Int.MAX_VALUE) {
            return pos;
        }
        var newPos = pos;
        if (newPos == -1) {
            // An id that is not found falls back to the last shown story. With 10 stories and
            // displayLimit 4, min(9, 3) gives 3. An empty list gives -1, and the caller stops.
            newPos = min(listView.storyListAdapter.stories.lastIndex, disLimit - 1);
        }
        return newPos;

    }


    /**
     * Scrolls to the given position if its ViewHolder is not
     * partially visible, then waits for that ViewHolder to be
     * bound at that position.  Returns null if this does not
     * happen before the timeout.
     */
    private suspend fun waitForHolderWithTimeout(pos: Int): StoryItemBaseDataViewHolder? {
        return withTimeoutOrNull(
            RETURN_ANIM_TIMEOUT
        ) { waitForHolder(pos) };
    }


    private suspend fun CoroutineScope.waitForHolder(pos: Int): StoryItemBaseDataViewHolder? {
        var didScroll = false;
        var previousPosition = pos;
        var holder: StoryItemBaseDataViewHolder? = null;
        var shouldContinue = true;
        while (shouldContinue) {
            // Right after a scroll, the holder is looked up again without a second visibility
            // check, so one pass never scrolls twice.
            val usePrevious = didScroll;
            if (usePrevious) {

                holder = listView
                    .findViewHolderForLayoutPosition(previousPosition) as? StoryItemBaseDataViewHolder;
                log.debug(
                    "waitForHolderWithTimeout - holder after scroll = $holder",
                    TAG
                );
            } else {
                previousPosition = pos;
                log.debug("waitForHolderWithTimeout - pos = $previousPosition", TAG);
                log.debug(
                    "waitForHolderWithTimeout - initially found viewholder = $holder",
                    TAG
                );
                holder = listView.findViewHolderForLayoutPosition(previousPosition) as? StoryItemBaseDataViewHolder;
                val partiallyVisible = isPartiallyVisible(holder);
                if (!partiallyVisible) {
                    log.debug(
                        "waitForHolderWithTimeout - holder=$holder  was not partially visible ", TAG
                    );
                    log.debug("scrolling to position $previousPosition ", TAG);
                    listView.scrollToPosition(previousPosition);
                    didScroll = true;
                    // Stop here if the wait was cancelled or timed out, before waiting on another
                    // layout pass.
                    ensureActive();

                    log.debug("waitForHolderWithTimeout - before wait for layout", TAG);

                    listView.waitForNextLayout();
                    continue;
                } else {
                    log.debug("waitForHolderWithTimeout - holder=$holder  was completely visible ", TAG);
                }
            }

            val positionMatches = holder?.bindingAdapterPosition == previousPosition
            val isBound = isHolderBound(holder);
            log.debug(
                "waitForHolderWithTimeout - positionMatches $positionMatches  isBound $isBound",
                TAG
            )
            // Polling stops only once the holder is bound and its binding position equals the
            // target. Otherwise it checks again every 150 ms until the 1500 ms timeout, about ten
            // checks.
            shouldContinue = !(positionMatches && isBound);

            log.debug("waitForHolderWithTimeout - holder=$holder", TAG);
            delay(RETURN_ANIM_CHECK_INCREMENT);
            // The next pass re-checks visibility and may scroll again if the layout moved.
            didScroll = false;
        }
        return holder;
    }

    override fun onStart(owner: LifecycleOwner) {
        recoverFromMissingOnActivityReenter()
    }

    private fun syncViewHolder(
        holder: StoryItemBaseDataViewHolder,
        synchronizer: ReturnSynchronizer
    ) {
        val didScroll = synchronizer.didSyncScroll;
        // A second sync for the same return only restarts the transition and keeps the anchor set
        // first.
        if (didScroll) {
            synchronizer.log.debug("postponed  transition started - did scroll", TAG);
            synchronizer.resume();
            return;
        }
        synchronizer.didSyncScroll = true;
        holder.loadSnapshot()
        val returnViewSync = synchronizer.getReturnViewSync()
        if (returnViewSync != null) {
            returnViewSync.anchorView = WeakReference(holder.transitionAnchorView);
        }


        synchronizer.log.debug("postponed  transition started", TAG);
        synchronizer.resume();
        // Started after resume, so the item view takes part in the restarted transition.
        ContextLookup.startViewTransition(holder.itemView);


    }

}
