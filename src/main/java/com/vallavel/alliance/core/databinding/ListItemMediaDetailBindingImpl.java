/*
 * Binds one Media entry to a row made of a LinearLayout container, an image and a title, and
 * styles all three by whether the media is currently playing. setItem sets bit 0x1 and setVm sets
 * bit 0x2, while invalidateAll sets 0x4. executeBindings recomputes the visuals when bit 0x1 or
 * 0x4 is set and attaches the click listener only on 0x4. The view model is used only on click,
 * when the current item is handed to ContentViewModel.handleItemClick.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ListItemMediaDetailBindingImpl extends ListItemMediaDetailBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ListItemMediaDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are 0 for the LinearLayout container, 1 for the image and 2 for the
        // title; no id table is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemMediaDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.listItemArticleDetailContainer.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lone 0x4 bit falls inside the 0x5 mask, so a full refresh redraws the row
                // and also reattaches the listener.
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
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.vallavel.alliance.data.models.content.Media) variable);
        }
        else if (BR.vm == variableId) {
            // The vm variable is cast to ContentViewModel; any other id apart from item makes
            // setVariable return false.
            setVm((com.vallavel.alliance.data.viewmodel.ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.vallavel.alliance.data.models.content.Media Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable com.vallavel.alliance.data.viewmodel.ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // vm is read only when a click happens, so bit 0x2 matches none of the masks in
            // executeBindings and setting vm changes no view.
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
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.vallavel.alliance.data.models.content.Media item = mItem;
        java.lang.String itemImageUrl = null;
        java.lang.String itemTitle = null;
        java.lang.String itemAccessibilityText = null;
        boolean itemCurrentlyPlaying = false;
        int itemCurrentlyPlayingIntRColorListMediaBackgroundOnIntRColorListMediaBackgroundOff = 0;
        int itemCurrentlyPlayingIntRColorListMediaCurrentTextColorIntClassLoaderAndroidR_color_transparent = 0;
        float itemCurrentlyPlayingIntR_dimenListItemMediaDetailImageBorderWidthIntR_dimenZero_dpZeroDp = 0f;
        int itemCurrentlyPlayingIntRColorListMediaCurrentTextColorIntRColorListMediaTextColor = 0;

        // Mask 0x5 means the item changed or a full refresh was requested; every bound value below
        // is derived from the item alone.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item, title and URL stay null and currentlyPlaying stays false, so
                // the row gets the not-playing look.
                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.getTitle()
                    itemTitle = item.getTitle();
                    // read item.currentlyPlaying
                    itemCurrentlyPlaying = item.isCurrentlyPlaying();
                }


                if((dirtyFlags & 0x5L) != 0) {
                        if(itemCurrentlyPlaying) {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                        }
                }

                // read com.vallavel.alliance.ui.util.listhelpers.MediaListHelper.getDetailAccessibilityText(item)
                itemAccessibilityText = com.vallavel.alliance.ui.util.listhelpers.MediaListHelper.getDetailAccessibilityText(item);
                // read getColorFromResource(listItemArticleDetailContainer, item.currentlyPlaying ? @color/list_media_background_on : @color/list_media_background_off)
                itemCurrentlyPlayingIntRColorListMediaBackgroundOnIntRColorListMediaBackgroundOff = getColorFromResource(listItemArticleDetailContainer, (itemCurrentlyPlaying) ? R.color.list_media_background_on : R.color.list_media_background_off);
                // read getColorFromResource(mboundView1, item.currentlyPlaying ? @color/list_media_current_text_color : @android:color/transparent)
                itemCurrentlyPlayingIntRColorListMediaCurrentTextColorIntClassLoaderAndroidR_color_transparent = getColorFromResource(mboundView1, (itemCurrentlyPlaying) ? R.color.list_media_current_text_color : android.R.color.transparent);
                // read item.currentlyPlaying ? @dimen/list_item_media_detail_image_border_width : @dimen/zero_dp
                itemCurrentlyPlayingIntR_dimenListItemMediaDetailImageBorderWidthIntR_dimenZero_dpZeroDp = (itemCurrentlyPlaying) ? mboundView1.getResources().getDimension(R.dimen.list_item_media_detail_image_border_width) : mboundView1.getResources().getDimension(R.dimen.zero_dp);
                // read getColorFromResource(mboundView2, item.currentlyPlaying ? @color/list_media_current_text_color : @color/list_media_text_color)
                itemCurrentlyPlayingIntRColorListMediaCurrentTextColorIntRColorListMediaTextColor = getColorFromResource(mboundView2, (itemCurrentlyPlaying) ? R.color.list_media_current_text_color : R.color.list_media_text_color);
        }
        // A playing item gets list_media_background_on, an image border of
        // list_item_media_detail_image_border_width in list_media_current_text_color, and a bold
        // title in that same colour. A non-playing item gets background_off, a transparent zero_dp
        // border and a regular title in list_media_text_color.
        if ((dirtyFlags & 0x5L) != 0) {

            // The resolved colour int is wrapped in a drawable because setBackground takes a
            // Drawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.listItemArticleDetailContainer, androidx.databinding.adapters.Converters.convertColorToDrawable(itemCurrentlyPlayingIntRColorListMediaBackgroundOnIntRColorListMediaBackgroundOff));
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.mboundView1, itemImageUrl);
            // The rounding comes from a fixed dimension; only the border colour and width change
            // with playback state.
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.setFrescoImageBorders(this.mboundView1, this.mboundView1.getResources().getDimension(R.dimen.list_item_media_detail_image_rounding), itemCurrentlyPlayingIntRColorListMediaCurrentTextColorIntClassLoaderAndroidR_color_transparent, itemCurrentlyPlayingIntR_dimenListItemMediaDetailImageBorderWidthIntR_dimenZero_dpZeroDp);
            com.vallavel.alliance.ui.adapters.binders.TextBindingAdapters.setTextIsBold(this.mboundView2, itemCurrentlyPlaying);
            this.mboundView2.setTextColor(itemCurrentlyPlayingIntRColorListMediaCurrentTextColorIntRColorListMediaTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemTitle);
            // The description comes from MediaListHelper.getDetailAccessibilityText, which is
            // called even when the item is null.
            if (getBuildSdkInt() >= 4) { this.listItemArticleDetailContainer.setContentDescription(itemAccessibilityText); }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is attached only on a full refresh, since mCallback2 never changes
            // after construction.
            this.listItemArticleDetailContainer.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // vm
        com.vallavel.alliance.data.viewmodel.ContentViewModel vm = mVm;
        // item
        com.vallavel.alliance.data.models.content.Media item = mItem;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // A click with no vm set is ignored. With a vm, the item is passed as last set, which may
        // be null.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            vm.handleItemClick(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
