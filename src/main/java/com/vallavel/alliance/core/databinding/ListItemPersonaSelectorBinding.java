/*
 * Typed access to the list_item_persona_selector layout: its bound views and variables, and factories that inflate or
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
import com.vallavel.alliance.components.persona.PersonaItem;
import com.vallavel.alliance.components.persona.PersonaSelectorViewModel;

/**
 * Exposes the persona image and two variables, a PersonaItem and the selector view model; unlike
 * most of the bindings here, it has no inflate overload without a parent.
 */
public abstract class ListItemPersonaSelectorBinding extends ViewDataBinding {
  /**
   * Fresco drawee view that the concrete subclass fills from the item's image URL.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView personaSelectorImage;

  /**
   * Written by setConfigItem in the subclass and read by both its click listener and
   * executeBindings.
   */
  @Bindable
  protected PersonaItem mConfigItem;

  /**
   * Supplies the background for the selected persona and receives taps.
   */
  @Bindable
  protected PersonaSelectorViewModel mConfigViewModel;

  /**
   * Only the image view is handed in; the subclass keeps the other views private.
   */
  protected ListItemPersonaSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView personaSelectorImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personaSelectorImage = personaSelectorImage;
  }

  public abstract void setConfigItem(@Nullable PersonaItem configItem);

  @Nullable
  public PersonaItem getConfigItem() {
    return mConfigItem;
  }

  /**
   * Setting only this still repaints the row, because the selected background comes from this view
   * model.
   */
  public abstract void setConfigViewModel(@Nullable PersonaSelectorViewModel configViewModel);

  @Nullable
  public PersonaSelectorViewModel getConfigViewModel() {
    return mConfigViewModel;
  }

  @NonNull
  public static ListItemPersonaSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPersonaSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_persona_selector; root supplies layout params and becomes the parent only
    // when attachToRoot is true.
    return ViewDataBinding.<ListItemPersonaSelectorBinding>inflateInternal(inflater, R.layout.list_item_persona_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPersonaSelectorBinding bind(@NonNull View view) {
    // For views already inflated from list_item_persona_selector.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPersonaSelectorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is this layout's root.
    return (ListItemPersonaSelectorBinding)bind(component, view, R.layout.list_item_persona_selector);
  }
}
