/*
 * Gives typed access to the list_item_marketing_card_video layout, a single video marketing card,
 * with the bindable MarketingCardGroup.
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
 * The concrete subclass implements setItem and writes the views; callers get instances from the
 * static inflate and bind factories rather than from the constructor.
 */
public abstract class ListItemMarketingCardVideoBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the inflated layout and final afterwards, so a reference to
   * it stays valid for the life of the binding.
   */
  @NonNull
  public final androidx.cardview.widget.CardView listItemArticleImageContainer;

  @NonNull
  public final com.vallavel.alliance.ui.views.widgets.AllianceMarketingVideoView marketingCardVideo;

  /**
   * Null until setItem runs, which is why getItem is nullable.
   */
  @Bindable
  protected com.vallavel.alliance.data.models.content.MarketingCardGroup mItem;

  /**
   * Subclasses find the views in the inflated root and pass them in; _localFieldCount tells
   * ViewDataBinding how many observable fields the subclass tracks.
   */
  protected ListItemMarketingCardVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView listItemArticleImageContainer,
      com.vallavel.alliance.ui.views.widgets.AllianceMarketingVideoView marketingCardVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemArticleImageContainer = listItemArticleImageContainer;
    this.marketingCardVideo = marketingCardVideo;
  }

  public abstract void setItem(@Nullable com.vallavel.alliance.data.models.content.MarketingCardGroup item);

  @Nullable
  public com.vallavel.alliance.data.models.content.MarketingCardGroup getItem() {
    return mItem;
  }

  /**
   * With attachToRoot false, the parent only supplies layout params and the view is not added to
   * it.
   */
  @NonNull
  public static ListItemMarketingCardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_item_marketing_card_video and returns its binding; the
    // component, which may be null, is what the binding adapters receive.
    return ViewDataBinding.<ListItemMarketingCardVideoBinding>inflateInternal(inflater, R.layout.list_item_marketing_card_video, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMarketingCardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved against one and the
    // view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemMarketingCardVideoBinding>inflateInternal(inflater, R.layout.list_item_marketing_card_video, null, false, component);
  }

  @NonNull
  public static ListItemMarketingCardVideoBinding bind(@NonNull View view) {
    // The view must be the root of this layout; the result of the shared bind is cast to this
    // type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMarketingCardVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemMarketingCardVideoBinding)bind(component, view, R.layout.list_item_marketing_card_video);
  }
}
