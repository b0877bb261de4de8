/*
 * Drives two visibilities in the empty-pager layout from its isLoading and isEmpty flags. The
 * TextView in mboundView1 is shown only when isEmpty is true, and the FrameLayout in mboundView2
 * only when neither flag is true. Setters store the value, set a bit in mDirtyFlags under the lock
 * (0x1 isEmpty, 0x2 isLoading), notify and request a rebind. executeBindings takes and clears the
 * bits and updates just the affected views. Bit 0x4, set by invalidateAll from the constructor,
 * belongs to every mask, so the first pass writes both views; the ViewPager is only captured and
 * never changed here.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class FragmentEmptyPagerBindingImpl extends FragmentEmptyPagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The pager has an id but no expression, so it gets slot 3, after the three bound views in
        // slots 0 to 2.
        sViewsWithIds.put(R.id.pager, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public FragmentEmptyPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the length of the bindings array, slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEmptyPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is watched, so onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone selects every branch, since each mask in executeBindings (0x5,
                // 0x7) contains it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false; a non-Boolean value for a known id fails the cast.
        boolean variableSet = true;
        if (BR.isEmpty == variableId) {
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

    public void setIsEmpty(@Nullable Boolean IsEmpty) {
        this.mIsEmpty = IsEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isEmpty);
        super.requestRebind();
    }
    public void setIsLoading(@Nullable Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            // isLoading affects only the FrameLayout, through mask 0x7; the empty message, under
            // mask 0x5, is left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isLoading);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen in one locked step, so a setter call made during the pass is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isEmpty = mIsEmpty;
        java.lang.Boolean isLoading = mIsLoading;
        int androidxDatabindingViewDataBindingSafeUnboxIsEmptyBooleanViewVISIBLEViewGONE = 0;
        int isLoadingOrIsEmptyBooleanViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsLoading = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEmpty = false;

        // safeUnbox maps a null isEmpty to false, so the message stays GONE until isEmpty is set
        // to true.
        if ((dirtyFlags & 0x5L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isEmpty)
                androidxDatabindingViewDataBindingSafeUnboxIsEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isEmpty);
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(isEmpty) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxIsEmptyBooleanViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Here isLoading is only unboxed and its branch recorded (0x40 for true, 0x20 for false);
        // no visibility is derived from it on its own.
        if ((dirtyFlags & 0x7L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isLoading)
                androidxDatabindingViewDataBindingSafeUnboxIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(isLoading);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsLoading) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // When isLoading is false, isEmpty decides the result. It must be read again because the
        // 0x5 block does not run when only isLoading changed. For example, flags 0x2 with isEmpty
        // true read true here and hide the FrameLayout.
        if (((dirtyFlags & 0x20L) != 0) && ((dirtyFlags & 0x7L) != 0)) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isEmpty)
                androidxDatabindingViewDataBindingSafeUnboxIsEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isEmpty);
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // The isEmpty local is reused for isLoading || isEmpty and then its negation. isLoading
        // true with isEmpty false gives true, then false, so the FrameLayout becomes GONE.
        if ((dirtyFlags & 0x7L) != 0) {

                // read isLoading || isEmpty
                if(androidxDatabindingViewDataBindingSafeUnboxIsLoading) {
                    androidxDatabindingViewDataBindingSafeUnboxIsEmpty = true;
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                    // read !(isLoading || isEmpty)
                    androidxDatabindingViewDataBindingSafeUnboxIsEmpty = !androidxDatabindingViewDataBindingSafeUnboxIsEmpty;
                    // read !(isLoading || isEmpty) ? View.VISIBLE : View.GONE
                    isLoadingOrIsEmptyBooleanViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Runs only for an isEmpty change or a full refresh.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsEmptyBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // mboundView2 is the FrameLayout from slot 2; it is VISIBLE only when both flags unbox
            // to false, with null counting as false.
            this.mboundView2.setVisibility(isLoadingOrIsEmptyBooleanViewGONEViewVISIBLE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change is ever handled.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isEmpty
        flag 1 (0x2L): isLoading
        flag 2 (0x4L): null
        flag 3 (0x8L): isEmpty ? View.VISIBLE : View.GONE
        flag 4 (0x10L): isEmpty ? View.VISIBLE : View.GONE
        flag 5 (0x20L): isLoading ? true : isEmpty
        flag 6 (0x40L): isLoading ? true : isEmpty
        flag 7 (0x80L): (isLoading || isEmpty) ? View.GONE : View.VISIBLE
        flag 8 (0x100L): (isLoading || isEmpty) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
