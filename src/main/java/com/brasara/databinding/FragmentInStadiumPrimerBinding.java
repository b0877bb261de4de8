/*
 * Binds the fragment_in_stadium_primer layout: a ConstraintLayout root with ten required children,
 * including images, two texts, two buttons and a switch. Either inflate method builds the
 * hierarchy and calls bind, which checks each child in a fixed order and wraps them all in an
 * immutable holder. The root appears twice, as the private rootView behind getRoot() and as the
 * public inStadiumFragmentLayout field, and both hold one instance. The first absent child aborts
 * binding with a NullPointerException naming it.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

/**View binding for fragment_in_stadium_primer.xml.*/
public final class FragmentInStadiumPrimerBinding implements ViewBinding {
  /**root ConstraintLayout.*/
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final AppCompatImageView iconLayout;
  /**The root layout itself.*/
  @NonNull
  public final ConstraintLayout inStadiumFragmentLayout;
  @NonNull
  public final LinearLayoutCompat linearLayout;
  @NonNull
  public final AppCompatImageView primerArrow;
  @NonNull
  public final AppCompatImageView primerBackgroundPattern;
  @NonNull
  public final AppCompatButton primerCancelBtn;
  @NonNull
  public final AppCompatImageView primerIcon;
  @NonNull
  public final AppCompatTextView primerMainText;
  @NonNull
  public final AppCompatTextView primerSecondaryText;
  @NonNull
  public final AppCompatButton primerSkipBtn;
  @NonNull
  public final SwitchCompat primerToggle;
  /**
   * Only bind calls this private constructor, after every lookup has succeeded, so no field of an
   * instance is ever null.
   */
  private FragmentInStadiumPrimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconLayout,
      @NonNull ConstraintLayout inStadiumFragmentLayout,
      @NonNull LinearLayoutCompat linearLayout, @NonNull AppCompatImageView primerArrow,
      @NonNull AppCompatImageView primerBackgroundPattern,
      @NonNull AppCompatButton primerCancelBtn,
      @NonNull AppCompatImageView primerIcon, @NonNull AppCompatTextView primerMainText,
      @NonNull AppCompatTextView primerSecondaryText, @NonNull AppCompatButton primerSkipBtn,
      @NonNull SwitchCompat primerToggle) {
    this.rootView = rootView;
    this.iconLayout = iconLayout;
    this.inStadiumFragmentLayout = inStadiumFragmentLayout;
    this.linearLayout = linearLayout;
    this.primerArrow = primerArrow;
    this.primerBackgroundPattern = primerBackgroundPattern;
    this.primerCancelBtn = primerCancelBtn;
    this.primerIcon = primerIcon;
    this.primerMainText = primerMainText;
    this.primerSecondaryText = primerSecondaryText;
    this.primerSkipBtn = primerSkipBtn;
    this.primerToggle = primerToggle;
  }
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static FragmentInStadiumPrimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater drops the root's layout attributes, so whoever adds the view
    // must provide layout parameters.
    return inflate(inflater, null, false);
  }
  @NonNull
  public static FragmentInStadiumPrimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps build layout parameters only; attaching happens below when requested, and a
    // null parent then throws.
    View root = inflater.inflate(R.layout.fragment_in_stadium_primer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static FragmentInStadiumPrimerBinding bind(@NonNull View rootView) {
    int id;
    // The label gives every failed lookup one exit, with id holding the failing resource. For
    // example, if primer_cancel_btn is absent, icon_layout through primer_background_pattern were
    // found, the four later lookups are skipped, and the message names primer_cancel_btn.
    missingId: {
      id = R.id.icon_layout;
      AppCompatImageView iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }
      // This cast sits between the first and second lookups. A root of the wrong type is therefore
      // reported as ClassCastException only after icon_layout has been found; if icon_layout is
      // missing too, the missing-view error comes first.
      ConstraintLayout inStadiumFragmentLayout = (ConstraintLayout) rootView;
      id = R.id.linearLayout;
      LinearLayoutCompat linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }
      id = R.id.primer_arrow;
      AppCompatImageView primerArrow = rootView.findViewById(id);
      if (primerArrow == null) {
        break missingId;
      }
      id = R.id.primer_background_pattern;
      AppCompatImageView primerBackgroundPattern = rootView.findViewById(id);
      if (primerBackgroundPattern == null) {
        break missingId;
      }
      id = R.id.primer_cancel_btn;
      AppCompatButton primerCancelBtn = rootView.findViewById(id);
      if (primerCancelBtn == null) {
        break missingId;
      }
      id = R.id.primer_icon;
      AppCompatImageView primerIcon = rootView.findViewById(id);
      if (primerIcon == null) {
        break missingId;
      }
      id = R.id.primer_main_text;
      AppCompatTextView primerMainText = rootView.findViewById(id);
      if (primerMainText == null) {
        break missingId;
      }
      id = R.id.primer_secondary_text;
      AppCompatTextView primerSecondaryText = rootView.findViewById(id);
      if (primerSecondaryText == null) {
        break missingId;
      }
      id = R.id.primer_skip_btn;
      AppCompatButton primerSkipBtn = rootView.findViewById(id);
      if (primerSkipBtn == null) {
        break missingId;
      }
      // The toggle is looked up as SwitchCompat; a different widget class under this id throws
      // ClassCastException from findViewById rather than taking the missing-view path.
      id = R.id.primer_toggle;
      SwitchCompat primerToggle = rootView.findViewById(id);
      if (primerToggle == null) {
        break missingId;
      }
      // rootView and inStadiumFragmentLayout get the same object here; the second cast repeats the
      // earlier one, so it cannot fail once that one has passed.
      return new FragmentInStadiumPrimerBinding((ConstraintLayout) rootView, iconLayout,
          inStadiumFragmentLayout, linearLayout, primerArrow, primerBackgroundPattern,
          primerCancelBtn, primerIcon, primerMainText, primerSecondaryText, primerSkipBtn,
          primerToggle);
    }
    // getResourceName gives the "package:type/name" form of the failing id for the message, or
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
