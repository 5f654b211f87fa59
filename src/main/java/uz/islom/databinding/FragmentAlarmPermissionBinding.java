/*
 * Binds R.layout.fragment_alarm_permission to five typed views: a ButtonAction, three
 * BaseTextViews and an ImageView under a ConstraintLayout root. inflate hands the fresh tree to
 * bind. bind resolves the IDs in field order and builds the binding only when every one is
 * present, so each public field is non-null for the instance's whole life. A missing ID ends in a
 * NullPointerException naming the first one not found.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;
import uz.islom.ui.view.BaseTextView;
import uz.islom.ui.view.ButtonAction;

public final class FragmentAlarmPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonAction buttonNext;

  @NonNull
  public final BaseTextView descriptionView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final BaseTextView subTitleView;

  @NonNull
  public final BaseTextView titleView;

  private FragmentAlarmPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonAction buttonNext, @NonNull BaseTextView descriptionView,
      @NonNull ImageView iconView, @NonNull BaseTextView subTitleView,
      @NonNull BaseTextView titleView) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.descriptionView = descriptionView;
    this.iconView = iconView;
    this.subTitleView = subTitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root for bind instead of parent; with
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_alarm_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the failing lookup. If descriptionView is absent, for instance, the
    // message names descriptionView even when titleView is also missing.
    missingId: {
      id = R.id.buttonNext;
      ButtonAction buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      BaseTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.subTitleView;
      BaseTextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      BaseTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check; a different root type throws
      // ClassCastException even after all five lookups succeeded.
      return new FragmentAlarmPermissionBinding((ConstraintLayout) rootView, buttonNext,
          descriptionView, iconView, subTitleView, titleView);
    }
    // getResourceName converts the int ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
