/*
 * Binds one carousel_item layout, giving a LinearLayoutCompat root and nine required child views
 * held in final fields. inflate creates the hierarchy, and bind finds each child by id in a fixed
 * order, returning a filled holder only when all nine are present. Because the constructor is
 * private and only bind calls it, every field of a returned instance is non-null. A missing view
 * ends binding with a NullPointerException naming that view's resource. A root of the wrong type
 * ends it with ClassCastException.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

/**View binding for carousel_item.xml.*/
public final class CarouselItemBinding implements ViewBinding {
  /**root LinearLayoutCompat.*/
  @NonNull
  private final LinearLayoutCompat rootView;
  @NonNull
  public final CardView carouselItemCard;
  @NonNull
  public final FrameLayout carouselItemContainer;
  @NonNull
  public final FrameLayout carouselItemContentContainer;
  @NonNull
  public final AppCompatTextView carouselItemCounter;
  @NonNull
  public final FrameLayout carouselItemCounterContainer;
  @NonNull
  public final AppCompatImageView carouselItemImage;
  @NonNull
  public final FrameLayout carouselItemImageBgL;
  @NonNull
  public final FrameLayout carouselItemImageBgR;
  @NonNull
  public final ProgressBar carouselProgressBar;
  private CarouselItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CardView carouselItemCard, @NonNull FrameLayout carouselItemContainer,
      @NonNull FrameLayout carouselItemContentContainer,
      @NonNull AppCompatTextView carouselItemCounter,
      @NonNull FrameLayout carouselItemCounterContainer,
      @NonNull AppCompatImageView carouselItemImage, @NonNull FrameLayout carouselItemImageBgL,
      @NonNull FrameLayout carouselItemImageBgR, @NonNull ProgressBar carouselProgressBar) {
    this.rootView = rootView;
    this.carouselItemCard = carouselItemCard;
    this.carouselItemContainer = carouselItemContainer;
    this.carouselItemContentContainer = carouselItemContentContainer;
    this.carouselItemCounter = carouselItemCounter;
    this.carouselItemCounterContainer = carouselItemCounterContainer;
    this.carouselItemImage = carouselItemImage;
    this.carouselItemImageBgL = carouselItemImageBgL;
    this.carouselItemImageBgR = carouselItemImageBgR;
    this.carouselProgressBar = carouselProgressBar;
  }
  @NonNull
  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's own layout attributes are ignored by the
    // inflater, so the caller must set layout parameters when adding the view somewhere.
    return inflate(inflater, null, false);
  }
  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView below attaches the view when asked,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static CarouselItemBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on failure it names the view that broke the chain.
    // For example, if carousel_item_image is absent, the five views found before it are discarded,
    // the last three lookups are skipped, and the message names carousel_item_image.
    missingId: {
      id = R.id.carousel_item_card;
      CardView carouselItemCard = rootView.findViewById(id);
      if (carouselItemCard == null) {
        break missingId;
      }
      id = R.id.carousel_item_container;
      FrameLayout carouselItemContainer = rootView.findViewById(id);
      if (carouselItemContainer == null) {
        break missingId;
      }
      id = R.id.carousel_item_content_container;
      FrameLayout carouselItemContentContainer = rootView.findViewById(id);
      if (carouselItemContentContainer == null) {
        break missingId;
      }
      // The counter view is typed as AppCompatTextView; findViewById casts to the declared type,
      // so a different widget class in the layout throws ClassCastException here rather than
      // returning null.
      id = R.id.carousel_item_counter;
      AppCompatTextView carouselItemCounter = rootView.findViewById(id);
      if (carouselItemCounter == null) {
        break missingId;
      }
      id = R.id.carousel_item_counter_container;
      FrameLayout carouselItemCounterContainer = rootView.findViewById(id);
      if (carouselItemCounterContainer == null) {
        break missingId;
      }
      id = R.id.carousel_item_image;
      AppCompatImageView carouselItemImage = rootView.findViewById(id);
      if (carouselItemImage == null) {
        break missingId;
      }
      id = R.id.carousel_item_image_bg_l;
      FrameLayout carouselItemImageBgL = rootView.findViewById(id);
      if (carouselItemImageBgL == null) {
        break missingId;
      }
      id = R.id.carousel_item_image_bg_r;
      FrameLayout carouselItemImageBgR = rootView.findViewById(id);
      if (carouselItemImageBgR == null) {
        break missingId;
      }
      // Last of the nine lookups; if it succeeds, every id has been found and the error path below
      // is never reached.
      id = R.id.carousel_progress_bar;
      ProgressBar carouselProgressBar = rootView.findViewById(id);
      if (carouselProgressBar == null) {
        break missingId;
      }
      // The root cast comes after all lookups, so a wrong root type is reported only once every
      // child view has been found.
      return new CarouselItemBinding((LinearLayoutCompat) rootView, carouselItemCard,
          carouselItemContainer, carouselItemContentContainer, carouselItemCounter,
          carouselItemCounterContainer, carouselItemImage, carouselItemImageBgL, carouselItemImageBgR,
          carouselProgressBar);
    }
    // Turns the failing int id into a readable resource name for the exception message; an id
    // unknown to these resources throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
