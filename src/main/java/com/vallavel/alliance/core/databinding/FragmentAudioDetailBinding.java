/*
 * Typed access to the fragment_audio_detail layout: its bound views and variables, and factories that inflate or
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
import com.vallavel.alliance.components.audioplayer.ui.AudioDetailViewModel;
import com.vallavel.alliance.components.audioplayer.helpers.AudioDetails;
import com.vallavel.alliance.components.audioplayer.utils.AudioHelper;

/**
 * Subclasses supply the bound views through the constructor and decide how setVm and setItem mark
 * changes and request rebinds. The static factories either inflate fragment_audio_detail or wrap a
 * view that was already inflated from it.
 */
public abstract class FragmentAudioDetailBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView allianceListview;

  @NonNull
  public final android.widget.Button audioForward;

  @NonNull
  public final android.widget.ImageView audioPlay;

  @NonNull
  public final android.widget.Button audioRewind;

  @NonNull
  public final android.widget.Button audioShare;

  @NonNull
  public final android.widget.TextView currentTime;

  @NonNull
  public final android.widget.TextView duration;

  @NonNull
  public final com.google.android.material.slider.Slider slider;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * Last view model passed to setVm, possibly null; getVm returns this same reference.
   */
  @Bindable
  protected AudioDetailViewModel mVm;

  /**
   * Last audio item passed to setItem, possibly null.
   */
  @Bindable
  protected AudioDetails mItem;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The views arrive already
   * found by the subclass, which must pass them in this parameter order.
   */
  protected FragmentAudioDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView allianceListview,
      android.widget.Button audioForward,
      android.widget.ImageView audioPlay,
      android.widget.Button audioRewind,
      android.widget.Button audioShare,
      android.widget.TextView currentTime,
      android.widget.TextView duration,
      com.google.android.material.slider.Slider slider,
      com.google.android.material.tabs.TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allianceListview = allianceListview;
    this.audioForward = audioForward;
    this.audioPlay = audioPlay;
    this.audioRewind = audioRewind;
    this.audioShare = audioShare;
    this.currentTime = currentTime;
    this.duration = duration;
    this.slider = slider;
    this.tabLayout = tabLayout;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the views change on a
   * later binding pass rather than at once.
   */
  public abstract void setVm(@Nullable AudioDetailViewModel vm);

  @Nullable
  public AudioDetailViewModel getVm() {
    return mVm;
  }

  /**
   * Null is accepted; it shows up in the views as no image and no title.
   */
  public abstract void setItem(@Nullable AudioDetails item);

  @Nullable
  public AudioDetails getItem() {
    return mItem;
  }

  @NonNull
  public static FragmentAudioDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_audio_detail and returns its binding. With attachToRoot false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentAudioDetailBinding>inflateInternal(inflater, R.layout.fragment_audio_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAudioDetailBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_audio_detail, such as a fragment's root view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, so the result is cast to this layout's type.
    return (FragmentAudioDetailBinding)bind(component, view, R.layout.fragment_audio_detail);
  }
}
