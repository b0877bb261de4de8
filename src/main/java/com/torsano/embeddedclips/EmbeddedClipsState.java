/*
 * Holds the state of the embedded clips pages as Kotlin state flows. Most mutable flows are paired
 * with a read-only view made by asStateFlow. categoriesFlow is the exception and goes through
 * FlowUtils.asFlow instead. refresh asks for a reload by writing a fresh Object into either
 * refreshState or followingUpdates. When refresh is called with both flags false, the current page
 * type decides which of the two it uses.
 */
package com.torsano.embeddedclips;

import com.torsano.activity.FlowUtils;
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class EmbeddedClipsState {

    /**
     * Starts null; refresh writes a new Object here when the Following or FollowableCategories
     * page should reload.
     */
    public final MutableStateFlow followingUpdates = StateFlowKt.MutableStateFlow(null);
    public final StateFlow followingFlow = FlowKt.asStateFlow(followingUpdates);
    public final MutableStateFlow categoriesState = StateFlowKt.MutableStateFlow(null);
    public final StateFlow categoriesFlow;
    public final StateFlow followedFlow;

    public final MutableStateFlow pageTypeState;
    public final StateFlow pageTypeFlow;
    public final MutableStateFlow scrollPosition;
    public final StateFlow scrollPositionFlow;
    public final MutableStateFlow refreshState;
    public final StateFlow refreshFlow;
    public final MutableStateFlow retryState;
    public final StateFlow retryFlow;
    public int count;

    public EmbeddedClipsState() {
        categoriesFlow = FlowUtils.asFlow(categoriesState);
        followedFlow = FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(Boolean.FALSE));
        // Starts on ForYou, so an offline refresh before any page change writes to refreshState.
        pageTypeState = StateFlowKt.MutableStateFlow(new EmbeddedClipsPageType.ForYou(true));
        pageTypeFlow = FlowKt.asStateFlow(pageTypeState);
        scrollPosition = StateFlowKt.MutableStateFlow(0.0F);
        scrollPositionFlow = FlowKt.asStateFlow(scrollPosition);
        refreshState = StateFlowKt.MutableStateFlow(null);
        refreshFlow = FlowKt.asStateFlow(refreshState);
        retryState = StateFlowKt.MutableStateFlow(null);
        retryFlow = FlowKt.asStateFlow(retryState);
    }

    public final StateFlow getPageType() {
        return pageTypeFlow;
    }

    /**
     * forceLocal and isOnline both lead to refreshState, so the page type matters only when both
     * are false.
     */
    public final void refresh(boolean forceLocal, boolean isOnline) {
        if (forceLocal) {
            // Each signal is a new Object, unequal to the previous value, so the StateFlow emits
            // it. Reusing one instance would be dropped as a duplicate.
            refreshState.setValue(new Object());
        } else if (isOnline) {
            refreshState.setValue(new Object());
        } else {
            // Otherwise refresh whichever page is currently shown
            EmbeddedClipsPageType value = (EmbeddedClipsPageType) pageTypeState.getValue();
            // Example: refresh(false, false) while on Following sets followingUpdates and leaves
            // refreshState untouched. A page type other than these three sends nothing.
            if (value instanceof EmbeddedClipsPageType.Following) {
                followingUpdates.setValue(new Object());
            } else if (value instanceof EmbeddedClipsPageType.ForYou) {
                refreshState.setValue(new Object());
            } else if (value instanceof EmbeddedClipsPageType.FollowableCategories) {
                followingUpdates.setValue(new Object());
            }

        }
    }

    public static final EmbeddedClipsCompanion Companion = new EmbeddedClipsCompanion();
}
