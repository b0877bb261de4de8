/*
 * Gives typed access to the list_item_content layout: an article image, the CardView around it and
 * the ContentLinearLayout card at the root. It also declares an IMedia item and a ContentViewModel
 * as bindable variables. A concrete subclass implements setItem and setVm to store the value and
 * schedule a rebind, and the getters return the last stored values, which may be null. Instances
 * come from the inflate overloads, which inflate the layout, or from bind, which wraps an already
 * inflated view.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.models.interfaces.IMedia;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.ui.views.layouts.databinding.ContentLinearLayout;

public abstract class ListItemContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView listItemArticleImage;

  @NonNull
  public final CardView listItemArticleImageContainer;

  /**
   * Root card of the row; the concrete binding sets its content description and click listener.
   */
  @NonNull
  public final ContentLinearLayout listItemContentCard;

  /**
   * Media shown in the card; null until setItem is called.
   */
  @Bindable
  protected IMedia mItem;

  @Bindable
  protected ContentViewModel mVm;

  protected ListItemContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView listItemArticleImage, CardView listItemArticleImageContainer,
      ContentLinearLayout listItemContentCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemArticleImage = listItemArticleImage;
    this.listItemArticleImageContainer = listItemArticleImageContainer;
    this.listItemContentCard = listItemContentCard;
  }

  /**
   * Null is accepted; implementations mark the item as changed so the next binding pass redraws
   * the card.
   */
  public abstract void setItem(@Nullable IMedia item);

  @Nullable
  public IMedia getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_content, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is not attached and must be added by the
   * caller.
   */
  @NonNull
  public static ListItemContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the component argument takes the place of the default binding component for
   * this inflation.
   */
  @NonNull
  @Deprecated
  public static ListItemContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemContentBinding>inflateInternal(inflater, R.layout.list_item_content, null, false, component);
  }

  public static ListItemContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result to this type, so the view must be the root of list_item_content.
   */
  @Deprecated
  public static ListItemContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemContentBinding)bind(component, view, R.layout.list_item_content);
  }
}
