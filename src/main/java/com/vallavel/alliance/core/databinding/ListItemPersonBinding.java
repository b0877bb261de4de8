/*
 * Typed access to the list_item_person layout: its bound views and variables, and factories that inflate or
 * bind it. Written in the form the data-binding compiler generates.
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
import android.util.SparseIntArray;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.vallavel.alliance.data.models.configuration.Component;
import com.vallavel.alliance.data.models.content.Person;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.sys.providers.constants.AllianceColor;
import com.facebook.drawee.view.SimpleDraweeView;
/**
 * Declares no view fields, only the Person item and a ContentViewModel; callers who need the row's
 * views reach them through getRoot().
 */
public abstract class ListItemPersonBinding extends ViewDataBinding {
  /**
   * Null until setItem is called on the subclass.
   */
  @Bindable
  protected Person mItem;

  @Bindable
  protected ContentViewModel mVm;

  /**
   * No views are passed in because none are exposed; _localFieldCount still goes to
   * ViewDataBinding for observable tracking.
   */
  protected ListItemPersonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract; the subclass decides how the person reaches the views.
   */
  public abstract void setItem(@Nullable Person item);

  @Nullable
  public Person getItem() {
    return mItem;
  }

  /**
   * Set on its own, independent of the item, so either one can be replaced without the other.
   */
  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_person with root's layout params and adds it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ListItemPersonBinding>inflateInternal(inflater, R.layout.list_item_person, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the view comes back detached and without layout params taken from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ListItemPersonBinding>inflateInternal(inflater, R.layout.list_item_person, null, false, component);
  }

  @NonNull
  public static ListItemPersonBinding bind(@NonNull View view) {
    // Binds an existing list_item_person root with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPersonBinding bind(@NonNull View view, @Nullable Object component) {
    // The shared bind builds the binding for list_item_person; the cast assumes view is that
    // layout's root.
    return (ListItemPersonBinding)bind(component, view, R.layout.list_item_person);
  }
}
