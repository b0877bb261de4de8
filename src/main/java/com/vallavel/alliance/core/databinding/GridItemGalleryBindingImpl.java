/*
 * Binds the grid_item_gallery layout: one photo cell of a gallery grid; a tap hands the photo to the view model.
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
import com.vallavel.alliance.data.models.content.Photo;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;

public class GridItemGalleryBindingImpl extends GridItemGalleryBinding {

    /**
     * No layouts are included. sViewsWithIds gives mapBindings the slot for the one child view
     * that has an id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the image id is put in slot 1 of the two slots that mapBindings
        // is asked for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.grid_item_gallery_image, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GridItemGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private GridItemGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            );
        // The root FrameLayout from slot 0 takes both the click listener and the content
        // description.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The listener reads mVm and mItem at tap time, so it always uses the latest values set.
        // With no view model a tap does nothing, and a null item is passed through as null.
        this.mboundView0.setOnClickListener(v -> {
            if (mVm != null) mVm.handleItemClick(mItem);
        });
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh here sets all three bits, 0x7, so the item test in
                // executeBindings also passes.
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
        if (BR.item == variableId) {
            setItem((Photo) variable);
        }
        else if (BR.vm == variableId) {
            setVm((ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable Photo Item) {
        this.mItem = Item;
        // The bit is OR-ed under the lock so that executeBindings clearing the flags at the same
        // time cannot lose it.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setVm(@Nullable ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks the vm bit. executeBindings never tests it, but it keeps hasPendingBindings
            // true until the next pass.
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
            // Copy and clear happen in one locked step, so a setter that runs during the pass
            // raises its bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Photo item = mItem;
        ContentViewModel vm = mVm;
        // Only the item bit is tested. After only setVm the flags are 0x2, and 0x2 & 0x1 is 0, so
        // the image and description stay as they were; a full refresh (0x7) passes.
        if ((dirtyFlags & 0x1L) != 0) {
            // A null item sends a null URL to loadFrescoImage and gives the root a null content
            // description.
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.gridItemGalleryImage, item != null ? item.getImageUrl() : null);
            this.mboundView0.setContentDescription(item != null ? item.getAccessibilityText() : null);
        }
    }
}
