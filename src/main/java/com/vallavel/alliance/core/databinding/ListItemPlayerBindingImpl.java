/*
 * Binds the list_item_player layout: one roster row: jersey number, picture, name, position and quick stat; a tap hands the player to the view model.
 * Setters mark their variable dirty and request a rebind; executeBindings writes the views.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.models.content.Player;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;

/**
 * Six slots: the root LinearLayout, four TextViews and the player image; every text and the image
 * come from the Player, while the view model is used only on tap.
 */
public class ListItemPlayerBindingImpl extends ListItemPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The image is found by id and placed in slot 2, between the jersey number in slot 1 and
        // the name in slot 3.
        sViewsWithIds.put(R.id.player_image, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (0), so only the setters trigger rebinds.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // Looks up mVm and mItem at tap time, so a row rebound to another player reports the new
        // one; a null view model makes taps do nothing.
        this.mboundView0.setOnClickListener(v -> {
            if (mVm != null) mVm.handleItemClick(mItem);
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x7 covers the item bit, the view-model bit and 0x4; the item bit is what makes
                // the first pass draw the row.
                mDirtyFlags = 0x7L;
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
        boolean variableSet = true;
        // Sends a BR id to the typed setter; a value of the wrong type fails with
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((Player) variable);
        }
        else if (BR.vm == variableId) {
            setVm((ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable Player Item) {
        this.mItem = Item;
        synchronized(this) {
            // Set under the lock so executeBindings clearing the flags at the same moment cannot
            // lose it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setVm(@Nullable ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // executeBindings never tests this bit: the view model affects only the click
            // listener, which reads it fresh.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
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
            // Copies and clears the flags in one locked step, so a setter that arrives mid-pass
            // schedules a further pass.
            mDirtyFlags = 0;
        }
        Player item = mItem;
        ContentViewModel vm = mVm;
        // Only the item bit redraws; a change to the view model alone writes nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            // A null item passes null to each text, the image loader and the content description
            // instead of keeping the previous player's values.
            this.mboundView1.setText(item != null ? item.getJerseyNumber() : null);
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.playerImage, item != null ? item.getImageUrl() : null);
            // Joins the names with one space; for example, first name "A" and last name "B" give
            // "A B".
            this.mboundView3.setText(item != null ? item.getFirstName() + " " + item.getLastName() : null);
            this.mboundView4.setText(item != null ? item.getFieldPositionAbbreviation() : null);
            this.mboundView5.setText(item != null ? item.getQuickStat() : null);
            // The whole row's content description comes from the player's accessibility text.
            this.mboundView0.setContentDescription(item != null ? item.getAccessibilityText() : null);
        }
    }
}
