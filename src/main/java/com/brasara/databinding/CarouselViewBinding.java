package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

/**View binding for carousel_view.xml.*/
public final class CarouselViewBinding implements ViewBinding {
  /**The parent view the layout was inflated into.*/
  @NonNull
  private final View rootView;
  @NonNull
  public final AppCompatImageButton carouselCaptureButton;
  @NonNull
  public final LinearLayoutCompat carouselContainer;
  @NonNull
  public final RecyclerView carouselRecyclerView;
  private CarouselViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton carouselCaptureButton,
      @NonNull LinearLayoutCompat carouselContainer,
      @NonNull RecyclerView carouselRecyclerView) {
    this.rootView = rootView;
    this.carouselCaptureButton = carouselCaptureButton;
    this.carouselContainer = carouselContainer;
    this.carouselRecyclerView = carouselRecyclerView;
  }
  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }
  /**
   * Inflate a new view hierarchy from the specified xml resource. Throws
   * {@link NullPointerException} if {@code parent} is null.
   */
  @NonNull
  public static CarouselViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check is needed because @NonNull is not enforced at runtime. Unlike the other
    // bindings, this layout has no detached form, so a parent is always required.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so they end up under parent
    // and binding starts from parent.
    inflater.inflate(R.layout.carousel_view, parent);
    return bind(parent);
  }
  /**
   * Binds the given {@code View}, returning a newly-constructed {@code CarouselViewBinding}
   * referencing it.
   *
   * @param rootView
   *     The view to bind, which need not be the root view of the corresponding
   *     layout resource file.
   */
  @NonNull
  public static CarouselViewBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so a break leaves it naming the first of the three
    // views not found.
    int id;
    missingId: {
      id = R.id.carousel_capture_button;
      AppCompatImageButton carouselCaptureButton = rootView.findViewById(id);
      if (carouselCaptureButton == null) {
        break missingId;
      }
      id = R.id.carousel_container;
      LinearLayoutCompat carouselContainer = rootView.findViewById(id);
      if (carouselContainer == null) {
        break missingId;
      }
      id = R.id.carousel_recycler_view;
      RecyclerView carouselRecyclerView = rootView.findViewById(id);
      if (carouselRecyclerView == null) {
        break missingId;
      }
      // rootView is not cast, so any view works as long as all three ids are found at or below it.
      return new CarouselViewBinding(rootView, carouselCaptureButton, carouselContainer,
          carouselRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
