/*
 * Gives typed access to the views of the fragment_intro_economy layout: a ButtonAction, an
 * ImageView and three BaseTextViews under a ConstraintLayout root. inflate builds the tree and
 * passes its root to bind. bind finds the five views in field order and calls the private
 * constructor only after all are found. Instances come only from bind, so each public field holds
 * a view from the same tree that getRoot returns.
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

public final class FragmentIntroEconomyBinding implements ViewBinding {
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

  private FragmentIntroEconomyBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentIntroEconomyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroEconomyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards makes root the layout's
    // own top view, which is what bind needs. A null parent with attachToParent true throws in
    // addView.
    View root = inflater.inflate(R.layout.fragment_intro_economy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroEconomyBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the first missing view ID is reported.
    int id;
    missingId: {
      id = R.id.buttonNext;
      // findChildViewById is generic, so if the view with this ID is not a ButtonAction, the
      // assignment throws ClassCastException instead of giving null.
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentIntroEconomyBinding((ConstraintLayout) rootView, buttonNext,
          descriptionView, iconView, subTitleView, titleView);
    }
    // id holds the ID whose lookup failed, for example titleView when it alone is absent, and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
