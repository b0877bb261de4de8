/*
 * Connects the three variables of the video detail layout to its views. The progress bar is
 * visible only while loading, the TextView in mboundView1 only when empty, and the player view
 * only when neither holds. The title text follows details.getTitle(). Each setter stores its
 * value, sets one bit in mDirtyFlags under the object lock, notifies listeners and asks for a
 * rebind. executeBindings later takes and clears those bits and rewrites only the views whose
 * inputs changed. Bit 0x8 stands for a full refresh and is part of every mask; the constructor's
 * invalidateAll sets it, so the first pass writes every view.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ActivityVideoDetailBindingImpl extends ActivityVideoDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with ids but no binding expressions get slots 5 to 7, after the expression views
        // in slots 0 to 4, so mapBindings can place them in the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.player_root, 6);
        sViewsWithIds.put(R.id.alliance_listview, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ActivityVideoDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the length of the bindings array, one slot for each index 0 to 7 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVideoDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable field is watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[3]
            , (com.vallavel.alliance.ui.views.widgets.AllianceTabLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.indeterminateBar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.playerView.setTag(null);
        this.videoDetailTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x8 alone already selects every branch in
                // executeBindings: each mask there (0x9, 0xa, 0xc, 0xe) contains it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings copies and zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare; a value of the wrong type for a
        // known id fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.details == variableId) {
            setDetails((com.vallavel.alliance.components.videoplayer.controllers.VideoDetails) variable);
        }
        else if (BR.isEmpty == variableId) {
            setIsEmpty((Boolean) variable);
        }
        else if (BR.isLoading == variableId) {
            setIsLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetails(@Nullable com.vallavel.alliance.components.videoplayer.controllers.VideoDetails Details) {
        this.mDetails = Details;
        synchronized(this) {
            // Only details is marked, so the next pass touches just the title through mask 0x9.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.details);
        super.requestRebind();
    }
    public void setIsEmpty(@Nullable Boolean IsEmpty) {
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isEmpty);
        super.requestRebind();
    }
    public void setIsLoading(@Nullable Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and zeroed in one locked step, so a setter running during the
            // pass sets a fresh bit and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vallavel.alliance.components.videoplayer.controllers.VideoDetails details = mDetails;
        java.lang.Boolean isEmpty = mIsEmpty;
        java.lang.Boolean isLoading = mIsLoading;
        int androidxDatabindingViewDataBindingSafeUnboxIsLoadingBooleanViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxIsEmptyBooleanViewVISIBLEViewGONE = 0;
        int isLoadingOrIsEmptyBooleanViewGONEViewVISIBLE = 0;
        java.lang.String detailsTitle = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsLoading = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEmpty = false;

        if ((dirtyFlags & 0x9L) != 0) {



                // With null details the title stays null, and the title view is given null text.
                if (details != null) {
                    // read details.title
                    detailsTitle = details.getTitle();
                }
        }
        // safeUnbox turns a null isEmpty into false, so an unset flag keeps the empty message
        // GONE.
        if ((dirtyFlags & 0xaL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isEmpty)
                androidxDatabindingViewDataBindingSafeUnboxIsEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isEmpty);
            // Bits 0x10 and 0x20 only record, in the local copy, which branch of the isEmpty
            // condition was taken.
            if((dirtyFlags & 0xaL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(isEmpty) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxIsEmptyBooleanViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xe includes isEmpty as well as isLoading because the player visibility computed
        // below depends on both; the progress-bar visibility is computed here too.
        if ((dirtyFlags & 0xeL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isLoading)
                androidxDatabindingViewDataBindingSafeUnboxIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(isLoading);
            if((dirtyFlags & 0xeL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsLoading) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsLoading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(isLoading) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxIsLoadingBooleanViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Bit 0x40 means isLoading is false, the one case where isEmpty decides the player view.
        // isEmpty is unboxed again because the 0xa block is skipped when only isLoading changed.
        // For example, with flags 0x4, isLoading false and isEmpty true, this reads true and the
        // player view becomes GONE.
        if (((dirtyFlags & 0x40L) != 0) && ((dirtyFlags & 0xeL) != 0)) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isEmpty)
                androidxDatabindingViewDataBindingSafeUnboxIsEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isEmpty);
            if((dirtyFlags & 0xaL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // The isEmpty local is reused to hold isLoading || isEmpty and then its negation. With
        // isLoading true it becomes true, then false, giving GONE; only when both flags are false
        // does the player view become VISIBLE.
        if ((dirtyFlags & 0xeL) != 0) {

                // read isLoading || isEmpty
                if(androidxDatabindingViewDataBindingSafeUnboxIsLoading) {
                    androidxDatabindingViewDataBindingSafeUnboxIsEmpty = true;
                }
            if((dirtyFlags & 0xeL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                    // read !(isLoading || isEmpty)
                    androidxDatabindingViewDataBindingSafeUnboxIsEmpty = !androidxDatabindingViewDataBindingSafeUnboxIsEmpty;
                    // read !(isLoading || isEmpty) ? View.VISIBLE : View.GONE
                    isLoadingOrIsEmptyBooleanViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Only an isLoading change or a full refresh (mask 0xc) can change the progress bar.
        if ((dirtyFlags & 0xcL) != 0) {

            this.indeterminateBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsLoadingBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // mboundView1 is the TextView from slot 1; it shows only when isEmpty unboxes to true.
            this.mboundView1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsEmptyBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.playerView.setVisibility(isLoadingOrIsEmptyBooleanViewGONEViewVISIBLE);
        }
        // Runs when details changed or on a full refresh; isLoading and isEmpty never affect the
        // title.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoDetailTitle, detailsTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): details
        flag 1 (0x2L): isEmpty
        flag 2 (0x4L): isLoading
        flag 3 (0x8L): null
        flag 4 (0x10L): isEmpty ? View.VISIBLE : View.GONE
        flag 5 (0x20L): isEmpty ? View.VISIBLE : View.GONE
        flag 6 (0x40L): isLoading ? true : isEmpty
        flag 7 (0x80L): isLoading ? true : isEmpty
        flag 8 (0x100L): isLoading ? View.VISIBLE : View.GONE
        flag 9 (0x200L): isLoading ? View.VISIBLE : View.GONE
        flag 10 (0x400L): (isLoading || isEmpty) ? View.GONE : View.VISIBLE
        flag 11 (0x800L): (isLoading || isEmpty) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
