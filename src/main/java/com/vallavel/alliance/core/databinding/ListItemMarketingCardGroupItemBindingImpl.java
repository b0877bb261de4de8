/*
 * Binds one marketing card and its group onto a MarketingCardLayout row whose image sits inside a
 * CardView. setItem and setGroup store a value, set a bit in mDirtyFlags and ask for a rebind.
 * executeBindings later takes a snapshot of those bits, clears them and pushes only the affected
 * values to the views. Bit 0x1 tracks the card, 0x2 the group, and 0x4 marks a full refresh, which
 * also attaches the click listener. A click goes through mCallback29 to _internalCallbackOnClick,
 * which passes the current card and group to MarketingCardClickHandler.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

/**
 * Implementing the click Listener lets the single OnClickListener built in the constructor call
 * back into this binding.
 */
public class ListItemMarketingCardGroupItemBindingImpl extends ListItemMarketingCardGroupItemBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null because the layout has no included layouts and no view is looked up
     * through an id table.
     */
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
    private final com.vallavel.alliance.ui.views.layouts.databinding.MarketingCardLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    public ListItemMarketingCardGroupItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array, and the private constructor's casts fix its order:
        // slot 0 is the root MarketingCardLayout, 1 the CardView container and 2 the image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemMarketingCardGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.listItemArticleImage.setTag(null);
        this.listItemArticleImageContainer.setTag(null);
        this.mboundView0 = (com.vallavel.alliance.ui.views.layouts.databinding.MarketingCardLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback29 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        // invalidateAll comes last so every view field and mCallback29 are already assigned before
        // the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing leaves only bit 0x4. Every mask tested in
                // executeBindings (0x7, 0x6, 0x5, 0x4) contains that bit, so a full refresh
                // rebinds the card, the group and the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set means executeBindings has not yet consumed a change. That includes
            // the all-ones starting value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than item or group, so the caller can tell this layout
        // does not use that variable. A value of the wrong type fails the cast.
        if (BR.item == variableId) {
            setItem((com.vallavel.alliance.data.models.content.MarketingCard) variable);
        }
        else if (BR.group == variableId) {
            setGroup((com.vallavel.alliance.data.models.content.MarketingCardGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.vallavel.alliance.data.models.content.MarketingCard Item) {
        this.mItem = Item;
        synchronized(this) {
            // The lock guards only the flag word; mItem is written outside it, which is why
            // executeBindings copies mItem and mGroup into locals before reading them.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setGroup(@Nullable com.vallavel.alliance.data.models.content.MarketingCardGroup Group) {
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.group);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given 0 local fields, so no observable is ever registered and there is
        // no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed under the same lock. A setter that runs during binding
            // therefore sets fresh bits and triggers another pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.vallavel.alliance.data.models.content.MarketingCard item = mItem;
        java.lang.String itemImageUrl = null;
        com.vallavel.alliance.data.models.content.MarketingCardGroup group = mGroup;
        int groupListCardHeightRes = 0;
        java.lang.Double groupAspectRatio = null;
        int groupListCardWidthRes = 0;
        java.lang.String itemAccessibilityText = null;
        float cardCornerRadius = 0f;
        boolean getShouldShowTitle = false;
        float cardElevation = 0f;
        boolean cardCompact = false;

        // Mask 0x7 covers the card, the group and a full refresh; the values below are computed
        // only if at least one of them changed.
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                }


                if (group != null) {
                    // read group.getAspectRatio()
                    groupAspectRatio = group.getAspectRatio();
                }
            // safeUnbox turns a null ratio into 0.0, so loadFrescoImage gets 0.0 rather than null
            // when group is null or has no ratio.
            groupAspectRatio = androidx.databinding.ViewDataBinding.safeUnbox(groupAspectRatio);

                if ((dirtyFlags & 0x5L) != 0) {
                    if (item != null) {
                        // read item.getAccessibilityText()
                        itemAccessibilityText = item.getAccessibilityText();
                    }
                }
                // Width, height and the title flag depend only on the group, so they are read when
                // bit 0x2 or 0x4 is set. The helper is called even with a null group.
                if ((dirtyFlags & 0x6L) != 0) {
                        // read com.vallavel.alliance.ui.util.listhelpers.MarketingCardHelper.getListCardWidthRes(group)
                        groupListCardWidthRes = com.vallavel.alliance.ui.util.listhelpers.MarketingCardHelper.getListCardWidthRes(group);
                        // read com.vallavel.alliance.ui.util.listhelpers.MarketingCardHelper.getListCardHeightRes(group)
                        groupListCardHeightRes = com.vallavel.alliance.ui.util.listhelpers.MarketingCardHelper.getListCardHeightRes(group);
                    // When the flag is true, the title variants of elevation and corner radius are
                    // used and compact padding comes from db_false. When it is false, or group is
                    // null, the no-title variants and db_true are used.
                    if(group != null) {
                        // read group.getShouldShowTitle()
                        getShouldShowTitle = group.getShouldShowTitle();
                    }
                if((dirtyFlags & 0x6L) != 0) {
                    if(getShouldShowTitle) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read getShouldShowTitle() ? @dimen/mcard_elevation_title : @dimen/mcard_elevation_no_title
                    cardElevation = getShouldShowTitle ? listItemArticleImageContainer.getResources().getDimension(R.dimen.mcard_elevation_title) : listItemArticleImageContainer.getResources().getDimension(R.dimen.mcard_elevation_no_title);


                    // read getShouldShowTitle() ? @bool/db_false : @bool/db_true
                    cardCompact = getShouldShowTitle ? listItemArticleImageContainer.getResources().getBoolean(R.bool.db_false) : listItemArticleImageContainer.getResources().getBoolean(R.bool.db_true);


                    // read getShouldShowTitle() ? @dimen/mcard_corner_radius_title : @dimen/mcard_corner_radius_no_title
                    cardCornerRadius = getShouldShowTitle ? listItemArticleImageContainer.getResources().getDimension(R.dimen.mcard_corner_radius_title) : listItemArticleImageContainer.getResources().getDimension(R.dimen.mcard_corner_radius_no_title);
                }
        }
        // The image is reloaded on any change, because its URL comes from the card and its aspect
        // ratio from the group.
        if ((dirtyFlags & 0x7L) != 0) {

            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.listItemArticleImage, itemImageUrl, groupAspectRatio);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Size and card styling are recomputed only on a group change or a full refresh, so
            // setting just a new card leaves them as they were.
            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setDatabindingLayoutWidthAndHeight(this.listItemArticleImage, groupListCardWidthRes, groupListCardHeightRes);
            this.listItemArticleImageContainer.setRadius(cardCornerRadius);
            this.listItemArticleImageContainer.setCardElevation(cardElevation);
            this.listItemArticleImageContainer.setUseCompatPadding(cardCompact);
            this.listItemArticleImageContainer.setMaxCardElevation(cardElevation);
            this.mboundView0.setMarketingCardGroup(group);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setMarketingCard(item);
            // The content description follows the card's accessibility text and becomes null when
            // the card is null.
            if (getBuildSdkInt() >= 4) { this.mboundView0.setContentDescription(itemAccessibilityText); }
        }
        // The listener object never changes, so it is attached only on a full refresh, which the
        // constructor always triggers.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback29);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // item
        com.vallavel.alliance.data.models.content.MarketingCard item = mItem;
        // group
        com.vallavel.alliance.data.models.content.MarketingCardGroup group = mGroup;

        // mItem and mGroup are read at click time, so the handler gets whatever was last set, even
        // before a pending rebind runs. Either one may be null.
        com.vallavel.alliance.ui.views.marketingcards.MarketingCardClickHandler.handleMarketingCardClick(getRoot().getContext(), item, group);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
