/*
 * Gives typed access to the views of the fragment_taqweem_menu layout: three AppCompatTextView
 * items, three arrow AppCompatImageViews, a footer image and an included toolbar. inflate builds
 * the tree and passes its root to bind. bind finds the eight views in field order, wraps the
 * toolbar in its own binding and builds the instance only when all were found. Since bind alone
 * calls the private constructor, a binding never holds a null field.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;

public final class FragmentTaqweemMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView footerView;

  @NonNull
  public final AppCompatImageView iconArrowDateConverter;

  @NonNull
  public final AppCompatImageView iconArrowHolidays;

  @NonNull
  public final AppCompatImageView iconArrowMonthly;

  @NonNull
  public final AppCompatTextView itemDateConverter;

  @NonNull
  public final AppCompatTextView itemHolidays;

  @NonNull
  public final AppCompatTextView itemMonthlyTime;

  /**
   * Holds the ToolbarBinding made from the included toolbar view rather than the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  private FragmentTaqweemMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView footerView, @NonNull AppCompatImageView iconArrowDateConverter,
      @NonNull AppCompatImageView iconArrowHolidays, @NonNull AppCompatImageView iconArrowMonthly,
      @NonNull AppCompatTextView itemDateConverter, @NonNull AppCompatTextView itemHolidays,
      @NonNull AppCompatTextView itemMonthlyTime, @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.footerView = footerView;
    this.iconArrowDateConverter = iconArrowDateConverter;
    this.iconArrowHolidays = iconArrowHolidays;
    this.iconArrowMonthly = iconArrowMonthly;
    this.itemDateConverter = itemDateConverter;
    this.itemHolidays = itemHolidays;
    this.itemMonthlyTime = itemMonthlyTime;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaqweemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaqweemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so root is the layout's own top
    // view that bind expects; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_taqweem_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaqweemMenuBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the first missing view ID is reported.
    int id;
    missingId: {
      id = R.id.footerView;
      AppCompatImageView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.iconArrowDateConverter;
      // The three arrow icons are looked up before the three items, so when both an icon and an
      // item are absent the message names the icon.
      AppCompatImageView iconArrowDateConverter = ViewBindings.findChildViewById(rootView, id);
      if (iconArrowDateConverter == null) {
        break missingId;
      }

      id = R.id.iconArrowHolidays;
      AppCompatImageView iconArrowHolidays = ViewBindings.findChildViewById(rootView, id);
      if (iconArrowHolidays == null) {
        break missingId;
      }

      id = R.id.iconArrowMonthly;
      AppCompatImageView iconArrowMonthly = ViewBindings.findChildViewById(rootView, id);
      if (iconArrowMonthly == null) {
        break missingId;
      }

      id = R.id.itemDateConverter;
      AppCompatTextView itemDateConverter = ViewBindings.findChildViewById(rootView, id);
      if (itemDateConverter == null) {
        break missingId;
      }

      id = R.id.itemHolidays;
      AppCompatTextView itemHolidays = ViewBindings.findChildViewById(rootView, id);
      if (itemHolidays == null) {
        break missingId;
      }

      id = R.id.itemMonthlyTime;
      AppCompatTextView itemMonthlyTime = ViewBindings.findChildViewById(rootView, id);
      if (itemMonthlyTime == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Called only after the include lookup succeeded; its result, not the raw view, is what the
      // constructor stores.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The four AppCompatImageView and three AppCompatTextView arguments share types, so their
      // order must match the constructor's parameters; a swap would compile but bind the wrong
      // views.
      return new FragmentTaqweemMenuBinding((ConstraintLayout) rootView, footerView,
          iconArrowDateConverter, iconArrowHolidays, iconArrowMonthly, itemDateConverter,
          itemHolidays, itemMonthlyTime, binding_toolbarInclude);
    }
    // Reached only through a break, so id holds the failed lookup's ID; a missing itemHolidays
    // gives a message ending in id/itemHolidays.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
