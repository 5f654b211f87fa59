/*
 * Gives typed access to the views of the fragment_taqweem layout: seven header TextViews, a
 * LinearLayoutCompat headerView, title, description and method-name texts, a RecyclerView, a
 * shareContentView section and an included toolbar. inflate builds the tree and passes its root to
 * bind. bind finds the fourteen views in field order, wraps the toolbar in its own binding and
 * calls the private constructor only when all were found. bind is the sole caller of that
 * constructor, so every field of a returned binding is non-null and belongs to one tree.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;

public final class FragmentTaqweemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView headerAsrView;

  @NonNull
  public final TextView headerDateView;

  @NonNull
  public final TextView headerDhuhrView;

  @NonNull
  public final TextView headerFajrView;

  @NonNull
  public final TextView headerIshaView;

  @NonNull
  public final TextView headerMaghrebView;

  @NonNull
  public final TextView headerSunriseView;

  @NonNull
  public final LinearLayoutCompat headerView;

  @NonNull
  public final TextView methodNameView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested ConstraintLayout distinct from the root, which stays private behind getRoot.
   */
  @NonNull
  public final ConstraintLayout shareContentView;

  @NonNull
  public final TextView titleView;

  /**
   * Holds the binding that ToolbarBinding.bind built from the included toolbar view, not that view
   * itself.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  private FragmentTaqweemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionView, @NonNull TextView headerAsrView,
      @NonNull TextView headerDateView, @NonNull TextView headerDhuhrView,
      @NonNull TextView headerFajrView, @NonNull TextView headerIshaView,
      @NonNull TextView headerMaghrebView, @NonNull TextView headerSunriseView,
      @NonNull LinearLayoutCompat headerView, @NonNull TextView methodNameView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout shareContentView,
      @NonNull TextView titleView, @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.headerAsrView = headerAsrView;
    this.headerDateView = headerDateView;
    this.headerDhuhrView = headerDhuhrView;
    this.headerFajrView = headerFajrView;
    this.headerIshaView = headerIshaView;
    this.headerMaghrebView = headerMaghrebView;
    this.headerSunriseView = headerSunriseView;
    this.headerView = headerView;
    this.methodNameView = methodNameView;
    this.recyclerView = recyclerView;
    this.shareContentView = shareContentView;
    this.titleView = titleView;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaqweemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaqweemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the branch below so that
    // root is the layout's own top view. attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_taqweem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaqweemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the first missing view ID is reported.
    int id;
    missingId: {
      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The seven header lookups run in alphabetical order, Asr through Sunrise, so when several
      // are missing the message names the earliest in that order.
      id = R.id.headerAsrView;
      TextView headerAsrView = ViewBindings.findChildViewById(rootView, id);
      if (headerAsrView == null) {
        break missingId;
      }

      id = R.id.headerDateView;
      TextView headerDateView = ViewBindings.findChildViewById(rootView, id);
      if (headerDateView == null) {
        break missingId;
      }

      id = R.id.headerDhuhrView;
      TextView headerDhuhrView = ViewBindings.findChildViewById(rootView, id);
      if (headerDhuhrView == null) {
        break missingId;
      }

      id = R.id.headerFajrView;
      TextView headerFajrView = ViewBindings.findChildViewById(rootView, id);
      if (headerFajrView == null) {
        break missingId;
      }

      id = R.id.headerIshaView;
      TextView headerIshaView = ViewBindings.findChildViewById(rootView, id);
      if (headerIshaView == null) {
        break missingId;
      }

      id = R.id.headerMaghrebView;
      TextView headerMaghrebView = ViewBindings.findChildViewById(rootView, id);
      if (headerMaghrebView == null) {
        break missingId;
      }

      id = R.id.headerSunriseView;
      TextView headerSunriseView = ViewBindings.findChildViewById(rootView, id);
      if (headerSunriseView == null) {
        break missingId;
      }

      id = R.id.headerView;
      // Cast to LinearLayoutCompat on assignment; a view of another type under this ID throws
      // ClassCastException instead of reaching the null check.
      LinearLayoutCompat headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.methodNameView;
      TextView methodNameView = ViewBindings.findChildViewById(rootView, id);
      if (methodNameView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shareContentView;
      ConstraintLayout shareContentView = ViewBindings.findChildViewById(rootView, id);
      if (shareContentView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      // Fetched as a plain View because the include is wrapped by ToolbarBinding.bind below, which
      // receives it only after this null check.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // Arguments must follow the constructor's parameter order; most are TextViews, so a swapped
      // pair would still compile but bind the wrong views.
      return new FragmentTaqweemBinding((ConstraintLayout) rootView, descriptionView,
          headerAsrView, headerDateView, headerDhuhrView, headerFajrView, headerIshaView,
          headerMaghrebView, headerSunriseView, headerView, methodNameView, recyclerView,
          shareContentView, titleView, binding_toolbarInclude);
    }
    // Reached only through a break, with id left at the failed lookup; a missing headerFajrView,
    // for example, gives a message ending in id/headerFajrView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
