/*
 * Binds one MarketingCardGroup to a list-item card: the root card layout, an image, a top and a
 * bottom header, a title container and a call-to-action text. setItem stores the group and marks
 * it dirty. invalidateAll marks everything dirty. executeBindings then takes and clears those
 * flags under the lock, reads every field of the group once, turns the booleans into visibilities
 * and dimension resources, and pushes all values to the views. Clicks on the card and on the
 * call-to-action both come back through _internalCallbackOnClick, which picks a
 * MarketingCardClickHandler method by the listener's id and reads the current item at click time.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;

/**
 * Implements the callback listener interface so that each wrapping OnClickListener created in the
 * constructor can route its click back here along with the integer id it was built with.
 */
public class ListItemMarketingCardBindingImpl extends ListItemMarketingCardBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views that have an id but no binding expression, so that mapBindings can still give
     * them a slot in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Puts the image container into slot 7 of the eight-slot array. Slots 0 to 6 are filled by
        // views that carry binding expressions.
        sViewsWithIds.put(R.id.list_item_article_image_container, 7);
    }
    // views
    @NonNull
    private final com.vallavel.alliance.ui.views.layouts.databinding.MarketingCardLayout mboundView0;
    /**
     * Title wrapper whose four paddings all receive the same title-margin dimension.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Title container. Its visibility, bottom padding and content description follow the item.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Call-to-action text. It shows CTAWithChevron, gets a bottom padding that depends on the
     * header size, and opens the CTA click path.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    private final android.view.View.OnClickListener mCallback21;
    /**
     * Id 1 goes on the whole card (mboundView0) and id 2 on the CTA text (mboundView5).
     * _internalCallbackOnClick switches on these ids.
     */
    private final android.view.View.OnClickListener mCallback20;

    public ListItemMarketingCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 8 views, indexed as the
        // private constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ListItemMarketingCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters. 6 is the image, 7 the image container, 4 the bottom header, 3 the
        // top header, 0 the root card, 1 and 2 the title layouts, and 5 the CTA text. Changing the
        // layout without changing these casts would throw ClassCastException.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the layout tags that mapBindings used to find each view, so the views hold no
        // leftover binding tags.
        this.listItemArticleImage.setTag(null);
        this.marketingGroupHeaderBottom.setTag(null);
        this.marketingGroupHeaderTop.setTag(null);
        this.mboundView0 = (com.vallavel.alliance.ui.views.layouts.databinding.MarketingCardLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 2);
        mCallback20 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with just the full-rebind bit, so
        // the first executeBindings both binds the item and attaches the one-time listeners and
        // colours.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means "rebind everything". It is the only way the text-colour and
                // click-listener block runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit still set means a rebind is scheduled but has not yet run.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.item is accepted. Any other id returns false, so the caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.vallavel.alliance.data.models.content.MarketingCardGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.vallavel.alliance.data.models.content.MarketingCardGroup Item) {
        // The field is assigned before bit 0x1 is set, so a rebind that sees the bit also reads
        // the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // requestRebind only schedules the work. The views change later, when executeBindings
        // runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no property change
        // from outside ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags inside one lock, so a setItem that arrives during binding
        // sets fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float headerTopMarginLeft = 0.0f;
        boolean itemHasLargeHeader = false;
        java.lang.String itemCTAWithChevron = null;
        // Reads mItem once, so every value in this pass comes from the same group even if setItem
        // runs at the same time.
        com.vallavel.alliance.data.models.content.MarketingCardGroup item = mItem;
        java.lang.Double itemAspectRatio = null;
        int itemListCardHeightRes = 0;
        int itemShouldShowTitleViewVISIBLEViewGONE = 0;
        boolean itemShowCTA = false;
        java.lang.String itemFirstCardImageUrl = null;
        com.vallavel.alliance.data.models.content.MarketingCard itemFirstCard = null;
        int itemHasLargeHeaderViewVISIBLEViewGONE = 0;
        float ctaPaddingBottom = 0.0f;
        boolean itemShouldShowTitle = false;
        java.lang.String itemHeader = null;
        java.lang.String itemAccessibilityText = null;
        int itemShowCTAViewVISIBLEViewGONE = 0;
        double itemAspectRatioUnboxed = 0.0;
        boolean itemHasSmallHeader = false;
        java.lang.String itemHeaderTwo = null;
        int itemHasSmallHeaderViewVISIBLEViewGONE = 0;
        int itemListCardWidthRes = 0;
        float titleMargin = 0.0f;
        float titlePadding = 0.0f;

        // Mask 0x3 covers both "item changed" (0x1) and "full rebind" (0x2). Either one recomputes
        // every item-derived value.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every local keeps its default: booleans false, strings null,
                // aspect ratio null. Every optional view therefore ends up GONE and every
                // dimension comes from its "no"/small choice.
                if (item != null) {
                    // read item.aspectRatio
                    itemAspectRatio = item.getAspectRatio();
                    // read item.CTAWithChevron
                    itemCTAWithChevron = item.getCTAWithChevron();
                    // read item.firstCard
                    itemFirstCard = item.getFirstCard();
                    // read item.hasLargeHeader
                    itemHasLargeHeader = item.hasLargeHeader();
                    // read item.showCTA
                    itemShowCTA = item.showCTA();
                    // read item.headerTwo
                    itemHeaderTwo = item.getHeaderTwo();
                    // read item.accessibilityText
                    itemAccessibilityText = item.getAccessibilityText();
                    // read item.shouldShowTitle
                    itemShouldShowTitle = item.getShouldShowTitle();
                    // read item.hasSmallHeader
                    itemHasSmallHeader = item.hasSmallHeader();
                    // read item.header
                    itemHeader = item.getHeader();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // These bits record in the local copy which branch each boolean took. Example:
                // hasLargeHeader true, showCTA false, shouldShowTitle true and hasSmallHeader
                // false give a visible bottom header, a hidden top header with margin
                // mcard_small_margin_large_header, a hidden CTA with padding
                // mcard_cta_padding_large, and a visible title with padding mcard_title_padding.
                if(itemHasLargeHeader) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemShowCTA) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemShouldShowTitle) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemHasSmallHeader) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read MarketingCardHelper.getListCardHeightRes(item)
                itemListCardHeightRes = com.vallavel.alliance.ui.util.listhelpers.MarketingCardHelper.getListCardHeightRes(item);
                // read MarketingCardHelper.getListCardWidthRes(item)
                itemListCardWidthRes = com.vallavel.alliance.ui.util.listhelpers.MarketingCardHelper.getListCardWidthRes(item);
                // read item.aspectRatio != null ? item.aspectRatio : 0
                itemAspectRatioUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(itemAspectRatio);
                // read item.hasLargeHeader ? @dimen/mcard_small_margin_large_header : @dimen/mcard_no_large_header_margin
                headerTopMarginLeft = marketingGroupHeaderTop.getResources().getDimension(itemHasLargeHeader ? R.dimen.mcard_small_margin_large_header : R.dimen.mcard_no_large_header_margin);
                // read item.hasLargeHeader ? View.VISIBLE : View.GONE
                itemHasLargeHeaderViewVISIBLEViewGONE = itemHasLargeHeader ? android.view.View.VISIBLE : android.view.View.GONE;
                // read item.hasLargeHeader ? @dimen/mcard_cta_padding_large : @dimen/mcard_cta_padding_small
                ctaPaddingBottom = mboundView5.getResources().getDimension(itemHasLargeHeader ? R.dimen.mcard_cta_padding_large : R.dimen.mcard_cta_padding_small);
                // read item.showCTA ? View.VISIBLE : View.GONE
                itemShowCTAViewVISIBLEViewGONE = itemShowCTA ? android.view.View.VISIBLE : android.view.View.GONE;
                // read item.shouldShowTitle ? View.VISIBLE : View.GONE
                itemShouldShowTitleViewVISIBLEViewGONE = itemShouldShowTitle ? android.view.View.VISIBLE : android.view.View.GONE;
                // read item.shouldShowTitle ? @dimen/mcard_title_margin : @dimen/mcard_no_title_margin
                titleMargin = mboundView1.getResources().getDimension(itemShouldShowTitle ? R.dimen.mcard_title_margin : R.dimen.mcard_no_title_margin);
                // read item.shouldShowTitle ? @dimen/mcard_title_padding : @dimen/mcard_no_title_padding
                titlePadding = mboundView2.getResources().getDimension(itemShouldShowTitle ? R.dimen.mcard_title_padding : R.dimen.mcard_no_title_padding);
                // read item.hasSmallHeader ? View.VISIBLE : View.GONE
                itemHasSmallHeaderViewVISIBLEViewGONE = itemHasSmallHeader ? android.view.View.VISIBLE : android.view.View.GONE;
                // When there is no first card, the image URL stays null and loadFrescoImage
                // receives null.
                if (itemFirstCard != null) {
                    // read item.firstCard.imageUrl
                    itemFirstCardImageUrl = itemFirstCard.getImageUrl();
                }
        }
        // Applies the computed values under the same 0x3 condition, so views are touched only when
        // the item changed or a full rebind was asked for.
        if ((dirtyFlags & 0x3L) != 0) {

            // The aspect ratio was already unboxed by safeUnbox, so a null ratio arrives here as
            // 0.0, not as a NullPointerException.
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.listItemArticleImage, itemFirstCardImageUrl, itemAspectRatioUnboxed);
            // The width and height resources come from MarketingCardHelper, which was given the
            // whole item, including a null one.
            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setDatabindingLayoutWidthAndHeight(this.listItemArticleImage, itemListCardWidthRes, itemListCardHeightRes);
            this.marketingGroupHeaderBottom.setVisibility(itemHasLargeHeaderViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marketingGroupHeaderBottom, itemHeaderTwo);
            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setLayoutMarginLeft(this.marketingGroupHeaderTop, headerTopMarginLeft);
            this.marketingGroupHeaderTop.setVisibility(itemHasSmallHeaderViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marketingGroupHeaderTop, itemHeader);
            // The root card layout gets both the group and its first card; a null first card is
            // passed as is.
            this.mboundView0.setMarketingCardGroup(item);
            this.mboundView0.setMarketingCard(itemFirstCard);
            // titleMargin is applied as top, start, end and bottom padding of mboundView1, not as
            // a layout margin.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mboundView1, titleMargin);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView1, titleMargin);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView1, titleMargin);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView1, titleMargin);
            this.mboundView2.setVisibility(itemShouldShowTitleViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView2, titlePadding);
            this.mboundView5.setVisibility(itemShowCTAViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemCTAWithChevron);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView5, ctaPaddingBottom);
            // Content descriptions are set only when the build SDK level is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(itemAccessibilityText);
                this.mboundView2.setContentDescription(itemAccessibilityText);
            }
        }
        // Runs only on a full rebind. The theme colour key and both click listeners are set once
        // and are not repeated on each setItem.
        if ((dirtyFlags & 0x2L) != 0) {

            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setComponentTextColor(this.marketingGroupHeaderBottom, "style_config.card_header_color");
            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setComponentTextColor(this.marketingGroupHeaderTop, "style_config.card_header_color");
            this.mboundView0.setOnClickListener(mCallback20);
            this.mboundView5.setOnClickListener(mCallback21);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.vallavel.alliance.data.models.content.MarketingCardGroup item = mItem;

        // Dispatches on the id given to each wrapping listener in the constructor. Id 2 is the CTA
        // text and id 1 is the whole card.
        switch(sourceId) {
            case 2: {
                // item
                item = mItem;

                // The item is passed without a null check, so a CTA click before any item is set
                // hands null to the handler.
                com.vallavel.alliance.ui.views.marketingcards.MarketingCardClickHandler.handleMarketingCardCTAClink(getRoot().getContext(), item);
                break;
            }
            case 1: {
                // item
                item = mItem;
                // item != null
                itemJavaLangObjectNull = (item) != (null);
                // The card-click path needs a non-null item because it calls getFirstCard. With no
                // item the click is silently dropped.
                if (itemJavaLangObjectNull) {


                    com.vallavel.alliance.ui.views.marketingcards.MarketingCardClickHandler.handleMarketingCardClick(getRoot().getContext(), item.getFirstCard(), item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
