/*
 * Fills a content card from an IMedia item, with most values computed by MediaListHelper. The card
 * shows the image with a placeholder, a tag background chosen by whether the item is live, a
 * media-type icon, type text, title, time-since text and an accessibility description. Clicking
 * the card hands the item to the ContentViewModel. Setters set a bit in mDirtyFlags (0x1 item, 0x2
 * vm), invalidateAll sets 0x4, and executeBindings takes and clears the bits under the lock before
 * touching views. The vm is read only by the click handler, so a change to vm alone redraws
 * nothing.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.core.generated.callback.OnClickListener;
import com.vallavel.alliance.data.models.interfaces.IMedia;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;

public class ListItemContentBindingImpl extends ListItemContentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The image container, which no expression binds, is looked up by its id into slot 7; the
        // other views are located through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_item_article_image_container, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    // runtime
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemContentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 the card root, 1 the article image, 2 the tag container, 3 the type icon,
        // 4 to 6 the type, title and time texts, and 7 the image container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListItemContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (com.vallavel.alliance.ui.views.layouts.databinding.ContentLinearLayout) bindings[0]
            );
        // Only expression-bound views have their tags cleared; the container in slot 7 is left as
        // inflated.
        this.listItemArticleImage.setTag(null);
        this.listItemContentCard.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 1);
        // Reduces the all-ones initial flags to 0x4, which passes both the 0x5 and 0x4 checks, so
        // the first pass draws every view and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for ids this layout does not declare; a value of the wrong type fails the
        // cast.
        if (BR.item == variableId) {
            setItem((com.vallavel.alliance.data.models.interfaces.IMedia) variable);
        }
        else if (BR.vm == variableId) {
            setVm((com.vallavel.alliance.data.viewmodel.ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable IMedia Item) {
        this.mItem = Item;
        synchronized(this) {
            // Marks the item bit inside the lock shared with the read-and-clear in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Sets 0x2, which no mask in executeBindings matches on its own, so this schedules a
            // pass with no view updates; clicks read the new vm directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags together means bits set by a setter during binding
            // survive for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemImageUrl = null;
        int itemMediaTypeIcon = 0;
        android.graphics.drawable.Drawable tagBackground = null;
        java.lang.String itemTitle = null;
        java.lang.String timeSinceField = null;
        java.lang.String mediaTypeInformation = null;
        java.lang.String accessibilityText = null;
        boolean shouldShowLiveTagBackground = false;
        com.vallavel.alliance.data.models.interfaces.IMedia item = mItem;
        com.vallavel.alliance.data.viewmodel.ContentViewModel vm = mVm;

        if ((dirtyFlags & 0x5L) != 0) {
                // With a null item the title and image URL stay null and the icon resource stays
                // 0.
                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.mediaTypeIcon
                    itemMediaTypeIcon = item.getMediaTypeIcon();
                }
                // read MediaListHelper.shouldShowLiveTagBackground(item)
                shouldShowLiveTagBackground = com.vallavel.alliance.ui.util.listhelpers.MediaListHelper.shouldShowLiveTagBackground(item);
                // read MediaListHelper.getTimeSinceField(item)
                timeSinceField = com.vallavel.alliance.ui.util.listhelpers.MediaListHelper.getTimeSinceField(item);
                // read MediaListHelper.getMediaTypeInformation(item)
                mediaTypeInformation = com.vallavel.alliance.ui.util.listhelpers.MediaListHelper.getMediaTypeInformation(item);
                // read MediaListHelper.getAccessibilityText(item)
                accessibilityText = com.vallavel.alliance.ui.util.listhelpers.MediaListHelper.getAccessibilityText(item);
            if((dirtyFlags & 0x5L) != 0) {
                // The helpers above are called even when item is null, and their live result alone
                // decides between tag_live and tag_default for the tag background.
                if(shouldShowLiveTagBackground) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read shouldShowLiveTagBackground ? @drawable/tag_live : @drawable/tag_default
            tagBackground = AppCompatResources.getDrawable(this.mboundView2.getContext(), shouldShowLiveTagBackground ? R.drawable.tag_live : R.drawable.tag_default);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Passes content_default_large as the placeholder drawable along with the URL, which
            // is null when there is no item.
            com.vallavel.alliance.ui.adapters.binders.JavaBindingAdapters.loadImageWithPlaceholder(this.listItemArticleImage, itemImageUrl, AppCompatResources.getDrawable(this.listItemArticleImage.getContext(), R.drawable.content_default_large));

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, tagBackground);

            // A null item passes resource id 0 here.
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.setImageViewResource(this.mboundView3, itemMediaTypeIcon);

            TextViewBindingAdapter.setText(this.mboundView4, mediaTypeInformation);

            TextViewBindingAdapter.setText(this.mboundView5, itemTitle);

            TextViewBindingAdapter.setText(this.mboundView6, timeSinceField);
            if (getBuildSdkInt() >= 4) {
                this.listItemContentCard.setContentDescription(accessibilityText);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener reads item and vm when clicked, so it is attached once and not set
            // again on data changes.
            this.listItemContentCard.setOnClickListener(mCallback21);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // item
        com.vallavel.alliance.data.models.interfaces.IMedia item = mItem;
        // vm
        com.vallavel.alliance.data.viewmodel.ContentViewModel vm = mVm;

        // Copies both fields once; without a vm the click is ignored, and a null item is still
        // forwarded.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.handleItemClick(item);
        }
    }
}
