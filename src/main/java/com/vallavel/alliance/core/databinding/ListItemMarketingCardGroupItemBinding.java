/*
 * Gives typed access to the list_item_marketing_card_group_item layout, one card inside a group
 * pager, with the bindable MarketingCard and its MarketingCardGroup.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.R;

/**
 * Binds one card of a group pager. Unlike the other row bindings it carries the card and its group
 * instead of a view model. The setters and the binding pass belong to a concrete subclass.
 */
public abstract class ListItemMarketingCardGroupItemBinding extends ViewDataBinding {
  /**
   * The card's image view, from the inflated layout. It is final, so it points at the same view
   * for the life of the binding.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView listItemArticleImage;

  /**
   * The CardView that holds the card, exposed as its own field next to the image.
   */
  @NonNull
  public final androidx.cardview.widget.CardView listItemArticleImageContainer;

  /**
   * The card this cell shows; getItem returns null until setItem stores one.
   */
  @Bindable
  protected com.vallavel.alliance.data.models.content.MarketingCard mItem;

  /**
   * The group the card belongs to, bound separately from the card; getGroup returns null until
   * setGroup runs.
   */
  @Bindable
  protected com.vallavel.alliance.data.models.content.MarketingCardGroup mGroup;

  /**
   * Both views come from the subclass, the image first and then its container; each is stored once
   * and never reassigned.
   */
  protected ListItemMarketingCardGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView listItemArticleImage,
      androidx.cardview.widget.CardView listItemArticleImageContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemArticleImage = listItemArticleImage;
    this.listItemArticleImageContainer = listItemArticleImageContainer;
  }

  public abstract void setItem(@Nullable com.vallavel.alliance.data.models.content.MarketingCard item);

  @Nullable
  public com.vallavel.alliance.data.models.content.MarketingCard getItem() {
    return mItem;
  }

  public abstract void setGroup(@Nullable com.vallavel.alliance.data.models.content.MarketingCardGroup group);

  @Nullable
  public com.vallavel.alliance.data.models.content.MarketingCardGroup getGroup() {
    return mGroup;
  }

  /**
   * The root provides layout parameters for the card, and attachToRoot true also makes root its
   * parent. The default binding component is used.
   */
  @NonNull
  public static ListItemMarketingCardGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.list_item_marketing_card_group_item and returns the
    // binding created for it, typed as this class.
    return ViewDataBinding.<ListItemMarketingCardGroupItemBinding>inflateInternal(inflater, R.layout.list_item_marketing_card_group_item, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and attachToRoot false, so the card has no parent layout parameters
   * until it is added somewhere.
   */
  @NonNull
  public static ListItemMarketingCardGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemMarketingCardGroupItemBinding>inflateInternal(inflater, R.layout.list_item_marketing_card_group_item, null, false, component);
  }

  /**
   * Wraps an already inflated list_item_marketing_card_group_item root view with the default
   * component instead of inflating a new card.
   */
  @NonNull
  public static ListItemMarketingCardGroupItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardGroupItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the view.
    return (ListItemMarketingCardGroupItemBinding)bind(component, view, R.layout.list_item_marketing_card_group_item);
  }
}
