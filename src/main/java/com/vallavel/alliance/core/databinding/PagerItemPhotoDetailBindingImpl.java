/*
 * Binds the pager_item_photo_detail layout: one photo of a gallery with its title and caption.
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
import com.vallavel.alliance.components.media.galleries.PhotoDetailItem;

/**
 * Binds one PhotoDetailItem: the image, its accessibility description and two texts all come from
 * the item in a single pass.
 */
public class PagerItemPhotoDetailBindingImpl extends PagerItemPhotoDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the image has an id entry, at slot 1; the root and the two texts at slots 0, 2 and
        // 3 are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photo_detail_image, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PagerItemPhotoDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root row, the image and the two texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PagerItemPhotoDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView2 shows the title and mboundView3 the caption, as executeBindings writes them.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the views are written even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x3 includes the item bit 0x1, so a full refresh passes the item test in
                // executeBindings.
                mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from any setter or invalidateAll call until executeBindings has zeroed the
                // flags.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so callers can tell the layout lacks that variable.
        if (BR.item == variableId) {
            setItem((PhotoDetailItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable PhotoDetailItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Set under the lock executeBindings uses, so a change made during a pass is kept for
            // the next one.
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
        PhotoDetailItem item = mItem;
        // A null item sends null everywhere: no URL to the image loader, and an empty title,
        // caption and description.
        if ((dirtyFlags & 0x1L) != 0) {
            // The adapter loads the picture from the item's URL through Fresco.
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.photoDetailImage, item != null ? item.getUrl() : null);
            // The title doubles as the image's description for accessibility services.
            this.photoDetailImage.setContentDescription(item != null ? item.getTitle() : null);
            this.mboundView2.setText(item != null ? item.getTitle() : null);
            this.mboundView3.setText(item != null ? item.getCaption() : null);
        }
    }
}
