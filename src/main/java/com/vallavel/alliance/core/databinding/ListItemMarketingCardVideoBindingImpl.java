/*
 * Binds a MarketingCardGroup to a VideoMarketingCardLayout row that shows the group's first card
 * in an AllianceMarketingVideoView. setItem stores the group, sets bit 0x1 and asks for a rebind.
 * invalidateAll sets bit 0x2, which also causes the click listener to be attached. executeBindings
 * derives the first card, its image URL, the aspect ratio and the accessibility text from that one
 * group. A click passes the first card and the group to MarketingCardClickHandler.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

public class ListItemMarketingCardVideoBindingImpl extends ListItemMarketingCardVideoBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id table maps the CardView container to slot 2 so mapBindings can find it by id.
        // Slot 0 is the root layout and slot 1 the video view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_item_article_image_container, 2);
    }
    // views
    @NonNull
    private final com.vallavel.alliance.ui.views.layouts.databinding.VideoMarketingCardLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback25;

    public ListItemMarketingCardVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemMarketingCardVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.vallavel.alliance.ui.views.widgets.AllianceMarketingVideoView) bindings[1]
            );
        this.marketingCardVideo.setTag(null);
        this.mboundView0 = (com.vallavel.alliance.ui.views.layouts.databinding.VideoMarketingCardLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, but it falls inside the 0x3 mask, so a full refresh
                // recomputes every value as well as reattaching the listener.
                mDirtyFlags = 0x2L;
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
            // Here the item variable is a MarketingCardGroup, not a single card, so passing a
            // MarketingCard fails the cast.
            setItem((com.vallavel.alliance.data.models.content.MarketingCardGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.vallavel.alliance.data.models.content.MarketingCardGroup Item) {
        this.mItem = Item;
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
        // localize variables for thread safety
        com.vallavel.alliance.data.models.content.MarketingCard item_firstCard = null;
        com.vallavel.alliance.data.models.content.MarketingCardGroup item = mItem;
        java.lang.String item_firstCardImageUrl = null;
        java.lang.Double item_aspectRatio = null;
        java.lang.String itemAccessibilityText = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null group, the first card, URL, ratio and description all stay null and
                // are bound as null.
                if (item != null) {
                    // read item.accessibilityText
                    itemAccessibilityText = item.getAccessibilityText();
                    // read item.getAspectRatio()
                    item_aspectRatio = item.getAspectRatio();
                    // read item.getFirstCard()
                    item_firstCard = item.getFirstCard();
                }


                // If the group's first card is null, only the URL stays null; the ratio and
                // description still come from the group.
                if (item_firstCard != null) {
                    // read item.firstCard.imageUrl
                    item_firstCardImageUrl = item_firstCard.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The video view receives the first card's image URL together with the group's ratio.
            // The ratio is passed without unboxing, so it may be null.
            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setMarketingVideoUri(this.marketingCardVideo, item_firstCardImageUrl, item_aspectRatio);
            // The layout receives both the group and its first card, so it sees the same card that
            // a click later passes on.
            this.mboundView0.setMarketingCardGroup(item);
            this.mboundView0.setMarketingCard(item_firstCard);
            if (getBuildSdkInt() >= 4) { this.mboundView0.setContentDescription(itemAccessibilityText); }
        }
        // The listener is attached only on a full refresh, because mCallback25 is fixed for the
        // life of the binding.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback25);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        // item
        com.vallavel.alliance.data.models.content.MarketingCardGroup item = mItem;
        // item_firstCard
        com.vallavel.alliance.data.models.content.MarketingCard item_firstCard = null;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // A click with no group set does nothing. Otherwise the first card is read at click time
        // and may be null when it is passed on.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item_firstCard = item.getFirstCard();

            com.vallavel.alliance.ui.views.marketingcards.MarketingCardClickHandler.handleMarketingCardClick(getRoot().getContext(), item_firstCard, item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
