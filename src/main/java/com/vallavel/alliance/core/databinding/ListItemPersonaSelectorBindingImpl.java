/*
 * Binds the list_item_persona_selector layout: one persona of the drawer's selector (or the chooser); a tap hands it to the view model.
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
import com.vallavel.alliance.components.persona.PersonaItem;
import com.vallavel.alliance.components.persona.PersonaSelectorViewModel;

/**
 * Keeps three slots (the root LinearLayout, the persona image and a name TextView) that
 * mapBindings fills and executeBindings updates.
 */
public class ListItemPersonaSelectorBindingImpl extends ListItemPersonaSelectorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the persona_selector_image id to slot 1, which the constructor casts to
        // SimpleDraweeView.
        sViewsWithIds.put(R.id.persona_selector_image, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemPersonaSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three is the number of binding slots, indices 0 to 2, that mapBindings fills from view
        // tags and the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemPersonaSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are observed, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Reads mConfigViewModel and mConfigItem at tap time, not when the listener is attached,
        // so later setters take effect without a new listener; while the view model is null a tap
        // does nothing.
        this.mboundView0.setOnClickListener(v -> {
            if (mConfigViewModel != null) mConfigViewModel.handleItemClick(mConfigItem);
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the item bit 0x1, the view-model bit 0x2, and 0x4, which no setter touches.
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
        // Sends a generic variable id to its typed setter; a value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.configItem == variableId) {
            setConfigItem((PersonaItem) variable);
        }
        else if (BR.configViewModel == variableId) {
            setConfigViewModel((PersonaSelectorViewModel) variable);
        }
        else {
            // Unknown ids return false, so callers can tell this layout lacks that variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfigItem(@Nullable PersonaItem ConfigItem) {
        this.mConfigItem = ConfigItem;
        synchronized(this) {
            // Done under the lock so that executeBindings clearing the flags at the same moment
            // cannot drop this bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.configItem);
        // Schedules executeBindings instead of running it now, so several setters in a row lead to
        // one pass.
        super.requestRebind();
    }
    public void setConfigViewModel(@Nullable PersonaSelectorViewModel ConfigViewModel) {
        this.mConfigViewModel = ConfigViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.configViewModel);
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
            // Reads and clears the flags in one locked step, so a setter that runs while the views
            // are written sets a fresh bit and schedules another pass rather than being lost.
            mDirtyFlags = 0;
        }
        PersonaItem configItem = mConfigItem;
        PersonaSelectorViewModel configViewModel = mConfigViewModel;
        // A change to either the item (0x1) or the view model (0x2) redraws the row, since the
        // background needs both.
        if ((dirtyFlags & 0x3L) != 0 && configItem != null) {
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.personaSelectorImage, configItem.getImageUrl());
            this.mboundView2.setText(configItem.getDisplayName());
            this.mboundView0.setSelected(configItem.isSelected());
            // Example: a selected item with a view model gets getPersonaBackground(); an
            // unselected item, or one with a null view model, gets a null background.
            this.mboundView0.setBackground(configItem.isSelected() && configViewModel != null ? configViewModel.getPersonaBackground() : null);
        }
    }
}
