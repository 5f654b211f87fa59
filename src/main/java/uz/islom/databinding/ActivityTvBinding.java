/*
 * Holds typed references to the views of R.layout.activity_tv, filled in by bind after it finds
 * four child views and hands the included toolbar view to ToolbarBinding.bind. Both inflate
 * overloads end in bind. bind throws a NullPointerException naming the first ID it cannot find, so
 * a constructed instance never has a null field.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;
import uz.islom.ui.layout.LayoutLoading;

public final class ActivityTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View buttonRefresh;

  @NonNull
  public final AppCompatImageView footerView;

  @NonNull
  public final LayoutLoading loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The included layout is kept as a ToolbarBinding rather than a bare View, so callers reach it
   * through that binding type.
   */
  @NonNull
  public final ToolbarBinding tvToolbarInclude;

  private ActivityTvBinding(@NonNull ConstraintLayout rootView, @NonNull View buttonRefresh,
      @NonNull AppCompatImageView footerView, @NonNull LayoutLoading loadingView,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarBinding tvToolbarInclude) {
    this.rootView = rootView;
    this.buttonRefresh = buttonRefresh;
    this.footerView = footerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.tvToolbarInclude = tvToolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root for bind; the manual
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.buttonRefresh;
      View buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.footerView;
      AppCompatImageView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LayoutLoading loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The include's ID is checked as a plain View first. That way a missing include is reported
      // by its own name before ToolbarBinding.bind is ever called.
      id = R.id.tvToolbarInclude;
      View tvToolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarInclude == null) {
        break missingId;
      }
      // Conversion happens only after the null check; any exception thrown inside
      // ToolbarBinding.bind propagates out of this method, since nothing here catches it.
      ToolbarBinding binding_tvToolbarInclude = ToolbarBinding.bind(tvToolbarInclude);

      // The root cast requires a ConstraintLayout; any other root type ends in ClassCastException.
      return new ActivityTvBinding((ConstraintLayout) rootView, buttonRefresh, footerView,
          loadingView, recyclerView, binding_tvToolbarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
