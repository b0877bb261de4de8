/*
 * Typed access to the list_item_persona_list layout: its bound views and variables, and factories that inflate or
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.databinding.DataBindingComponent;
import com.vallavel.alliance.data.models.configuration.Persona;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.ui.views.widgets.AllianceTextView;
/**
 * Three views of a persona list row, plus a ContentViewModel and the Persona being shown.
 */
public abstract class ListItemPersonaListBinding extends ViewDataBinding {
  /**
   * Text view, set once in the constructor and final afterwards.
   */
  @NonNull
  public final AllianceTextView listItemArticleTitle;

  /**
   * Row container view; non-null for the binding's lifetime.
   */
  @NonNull
  public final RelativeLayout listItemContentCard;

  @NonNull
  public final ImageView listItemPersonaImage;

  /**
   * Null until setVm is called.
   */
  @Bindable
  protected ContentViewModel mVm;

  @Bindable
  protected Persona mItem;

  /**
   * Views arrive in the order title, content card, image and are stored under the matching names,
   * so callers must keep that order.
   */
  protected ListItemPersonaListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AllianceTextView listItemArticleTitle,
      RelativeLayout listItemContentCard,
      ImageView listItemPersonaImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemArticleTitle = listItemArticleTitle;
    this.listItemContentCard = listItemContentCard;
    this.listItemPersonaImage = listItemPersonaImage;
  }

  /**
   * Abstract; the subclass decides how a view model change reaches the views.
   */
  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  /**
   * Accepts null, as its annotation allows.
   */
  public abstract void setItem(@Nullable Persona item);

  @Nullable
  public Persona getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemPersonaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPersonaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_persona_list under root; when attachToRoot is true it is also added to
    // root.
    return ViewDataBinding.<ListItemPersonaListBinding>inflateInternal(inflater, R.layout.list_item_persona_list, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPersonaListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPersonaListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null root and false, so nothing is attached and the given component reaches the
    // binding adapters.
    return ViewDataBinding.<ListItemPersonaListBinding>inflateInternal(inflater, R.layout.list_item_persona_list, null, false, component);
  }

  @NonNull
  public static ListItemPersonaListBinding bind(@NonNull View view) {
    // Wraps an existing list_item_persona_list root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPersonaListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast of the generic result is valid only if view is this layout's root.
    return (ListItemPersonaListBinding)bind(component, view, R.layout.list_item_persona_list);
  }
}
