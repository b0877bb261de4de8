/*
 * Typed access to the list_item_player layout: its bound views and variables, and factories that inflate or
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
import com.vallavel.alliance.data.models.content.Player;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;

/**
 * Exposes the player image and two nullable variables, a Player and a ContentViewModel; like the
 * persona selector, it has no inflate overload without a parent.
 */
public abstract class ListItemPlayerBinding extends ViewDataBinding {
  /**
   * Player picture; the concrete subclass loads it from the player's image URL.
   */
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView playerImage;

  @Bindable
  protected Player mItem;

  /**
   * The subclass's click handler uses this; drawing the row does not.
   */
  @Bindable
  protected ContentViewModel mVm;

  /**
   * Takes only the image view; the text views stay private to the subclass.
   */
  protected ListItemPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView playerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerImage = playerImage;
  }

  /**
   * Abstract; the subclass stores the player and redraws every text and the image.
   */
  public abstract void setItem(@Nullable Player item);

  @Nullable
  public Player getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates list_item_player and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<ListItemPlayerBinding>inflateInternal(inflater, R.layout.list_item_player, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be this layout's root for the cast to hold.
    return (ListItemPlayerBinding)bind(component, view, R.layout.list_item_player);
  }
}
