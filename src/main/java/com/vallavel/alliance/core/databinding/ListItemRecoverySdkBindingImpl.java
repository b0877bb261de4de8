/*
 * Shows the item's icon (a drawable named by the item) and title; a click on the row runs the item.
 * Bits: 0x1 item, 0x2 full refresh.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ListItemRecoverySdkBindingImpl extends ListItemRecoverySdkBinding {

    /**
     * Both tables are null, so mapBindings finds all three views only by the binding tags placed
     * on them in the layout, not by view id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ListItemRecoverySdkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the bindings array: slot 0 is the root row, slot 1 the icon and slot 2
        // the title, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemRecoverySdkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Once the views are mapped their binding tags are no longer needed, so clearing them
        // leaves each view's tag free.
        this.recoveryIcon.setTag(null);
        this.recoveryTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first bind: with the full-refresh bit set, executeBindings writes every
        // view even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending item bit, but 0x2 alone still
                // passes the 0x3 mask in executeBindings, so nothing is skipped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until executeBindings has taken and
            // zeroed the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so code that sets variables by BR id can tell this layout
        // has no such variable.
        if (BR.item == variableId) {
            setItem((com.vallavel.alliance.sys.recovery.RecoveryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vallavel.alliance.sys.recovery.RecoveryItem Item) {
        this.mItem = Item;
        // The bit is set under the same lock executeBindings uses to copy and zero the flags, so a
        // change arriving mid-pass stays set and triggers the next pass instead of being lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vallavel.alliance.sys.recovery.RecoveryItem item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemDrawableIdentifier = null;
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item both values stay null, so the title is cleared and the icon
                // adapter receives a null name.
                if (item != null) {
                    itemTitle = item.getTitle();
                    itemDrawableIdentifier = item.getDrawableIdentifier();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The lambda captures the item bound in this pass; a null item removes the row's click
            // listener so taps do nothing.
            final com.vallavel.alliance.sys.recovery.RecoveryItem clicked = item;
            this.mboundView0.setOnClickListener(clicked == null ? null : v -> clicked.onClick(v.getContext()));
            // The icon is resolved inside the adapter from the item's drawable name string, not
            // from a resource id held here.
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.setImageResource(this.recoveryIcon, itemDrawableIdentifier);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recoveryTitle, itemTitle);
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
