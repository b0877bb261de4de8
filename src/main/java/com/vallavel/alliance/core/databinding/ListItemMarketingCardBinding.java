/*
 * Gives typed access to the list_item_marketing_card layout: a SimpleDraweeView image inside a
 * CardView and top and bottom header TextViews. A MarketingCardGroup is the only bindable
 * variable. A concrete subclass implements setItem to store the group and schedule a rebind, and
 * getItem returns whatever was last stored, null before the first call. The inflate overloads
 * create the layout with the default or a given binding component, and bind wraps a view that was
 * already inflated.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.models.content.MarketingCardGroup;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class ListItemMarketingCardBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView listItemArticleImage;

  @NonNull
  public final CardView listItemArticleImageContainer;

  @NonNull
  public final TextView marketingGroupHeaderBottom;

  @NonNull
  public final TextView marketingGroupHeaderTop;

  /**
   * Group shown by this card; changed only through setItem.
   */
  @Bindable
  protected MarketingCardGroup mItem;

  /**
   * The views are handed in by the concrete subclass after lookup; _localFieldCount is the number
   * of observable fields that subclass tracks.
   */
  protected ListItemMarketingCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView listItemArticleImage, CardView listItemArticleImageContainer,
      TextView marketingGroupHeaderBottom, TextView marketingGroupHeaderTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemArticleImage = listItemArticleImage;
    this.listItemArticleImageContainer = listItemArticleImageContainer;
    this.marketingGroupHeaderBottom = marketingGroupHeaderBottom;
    this.marketingGroupHeaderTop = marketingGroupHeaderTop;
  }

  /**
   * Null is allowed; implementations mark the item as changed so the next binding pass updates the
   * card.
   */
  public abstract void setItem(@Nullable MarketingCardGroup item);

  @Nullable
  public MarketingCardGroup getItem() {
    return mItem;
  }

  /**
   * When attachToRoot is true the card is added to root at once; otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static ListItemMarketingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_marketing_card, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMarketingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that inflates with no parent; the component takes the place of the default
   * binding component.
   */
  @NonNull
  @Deprecated
  public static ListItemMarketingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemMarketingCardBinding>inflateInternal(inflater, R.layout.list_item_marketing_card, null, false, component);
  }

  /**
   * Uses the default component and expects the view to be the root of list_item_marketing_card,
   * since the result is cast to this type.
   */
  public static ListItemMarketingCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMarketingCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemMarketingCardBinding)bind(component, view, R.layout.list_item_marketing_card);
  }
}
