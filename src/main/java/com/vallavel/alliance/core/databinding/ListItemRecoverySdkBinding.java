/*
 * Gives typed access to the list_item_recovery_sdk layout, one row of the recovery screen, with the
 * bindable RecoveryItem.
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
 * One row holding an icon, a title and a nullable RecoveryItem; the concrete subclass implements
 * setItem.
 */
public abstract class ListItemRecoverySdkBinding extends ViewDataBinding {
  /**
   * Icon view, set once in the constructor.
   */
  @NonNull
  public final android.widget.ImageView recoveryIcon;

  @NonNull
  public final android.widget.TextView recoveryTitle;

  /**
   * Null until setItem runs.
   */
  @Bindable
  protected com.vallavel.alliance.sys.recovery.RecoveryItem mItem;

  /**
   * Views are passed icon first, then title; because their types differ, a swapped order fails to
   * compile instead of binding the wrong views.
   */
  protected ListItemRecoverySdkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView recoveryIcon,
      android.widget.TextView recoveryTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recoveryIcon = recoveryIcon;
    this.recoveryTitle = recoveryTitle;
  }

  /**
   * Abstract; accepts null, as its annotation allows.
   */
  public abstract void setItem(@Nullable com.vallavel.alliance.sys.recovery.RecoveryItem item);

  @Nullable
  public com.vallavel.alliance.sys.recovery.RecoveryItem getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemRecoverySdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecoverySdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_recovery_sdk; with attachToRoot false, root gives layout params only.
    return ViewDataBinding.<ListItemRecoverySdkBinding>inflateInternal(inflater, R.layout.list_item_recovery_sdk, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRecoverySdkBinding inflate(@NonNull LayoutInflater inflater) {
    // Form without a parent; the view is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecoverySdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean nothing is attached, and the component still reaches the binding
    // adapters.
    return ViewDataBinding.<ListItemRecoverySdkBinding>inflateInternal(inflater, R.layout.list_item_recovery_sdk, null, false, component);
  }

  @NonNull
  public static ListItemRecoverySdkBinding bind(@NonNull View view) {
    // Binds an already inflated row with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecoverySdkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of list_item_recovery_sdk.
    return (ListItemRecoverySdkBinding)bind(component, view, R.layout.list_item_recovery_sdk);
  }
}
