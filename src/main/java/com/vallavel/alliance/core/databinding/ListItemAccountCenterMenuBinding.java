/*
 * Gives typed access to the list_item_account_center_menu layout: an icon ImageView and a text
 * line, plus two bindable variables, a MenuTreeItem and a MiniMenuViewModel. Callers get an
 * instance through inflate or bind, then supply both variables through the abstract setters. A
 * concrete subclass implements those setters to store the value and schedule a rebind of the
 * views. The getters return whatever the setters last stored, and both are null until set.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.components.accountcenter.MiniMenuViewModel;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.data.models.configuration.MenuTreeItem;

public abstract class ListItemAccountCenterMenuBinding extends ViewDataBinding {
  @NonNull
  public final ImageView menuConfigItemIcon;

  @NonNull
  public final TextView menuTextLine1;

  /**
   * Holds the value last passed to setConfigItem; the row reads its icon and content description
   * from it, and it is null until set.
   */
  @Bindable
  protected MenuTreeItem mConfigItem;

  @Bindable
  protected MiniMenuViewModel mConfigViewModel;

  protected ListItemAccountCenterMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView menuConfigItemIcon, TextView menuTextLine1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuConfigItemIcon = menuConfigItemIcon;
    this.menuTextLine1 = menuTextLine1;
  }

  /**
   * Implementations store the item and request a rebind; null is accepted.
   */
  public abstract void setConfigItem(@Nullable MenuTreeItem configItem);

  @Nullable
  public MenuTreeItem getConfigItem() {
    return mConfigItem;
  }

  public abstract void setConfigViewModel(@Nullable MiniMenuViewModel configViewModel);

  @Nullable
  public MiniMenuViewModel getConfigViewModel() {
    return mConfigViewModel;
  }

  /**
   * Inflates with the default binding component; when attachToRoot is true the row is added to
   * root at once, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ListItemAccountCenterMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAccountCenterMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_account_center_menu, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached and the caller must add it to a
   * container.
   */
  @NonNull
  public static ListItemAccountCenterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAccountCenterMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemAccountCenterMenuBinding>inflateInternal(inflater, R.layout.list_item_account_center_menu, null, false, component);
  }

  /**
   * Wraps a view already inflated from list_item_account_center_menu; the cast in the overload
   * below assumes the view came from that layout.
   */
  public static ListItemAccountCenterMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemAccountCenterMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemAccountCenterMenuBinding)bind(component, view, R.layout.list_item_account_center_menu);
  }
}
