/*
 * Binds the activity_article_categories layout to typed fields. inflate builds the view tree, adds
 * it to the parent if asked, and hands the root to bind. bind looks up each required child by id
 * in a fixed order, nests the included toolbar through ToolbarBinding, and builds the binding
 * through the private constructor. A view missing from the layout ends binding with a
 * NullPointerException that names its id, so every field is non-null once an instance exists.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import uz.islom.R;

/**
 * Typed references to R.layout.activity_article_categories: the included toolbar, the category
 * tabs, the pager they drive and the footer image.
 */
public final class ActivityArticleCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView footerView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  private ActivityArticleCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView footerView, @NonNull ViewPager pager, @NonNull TabLayout tabLayout,
      @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.footerView = footerView;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build params from, and the
    // view is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // It always inflates detached and adds the view itself when asked. That keeps root as the
    // layout's own root view rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_article_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleCategoriesBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it is the id of the view that was not found.
    int id;
    // The first ID that is not found ends the block and is named in the exception.
    missingId: {
      id = R.id.footerView;
      ImageView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      // The include is found by its include id, then handed to ToolbarBinding.bind.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The cast assumes the layout's root is a ConstraintLayout; any other root throws
      // ClassCastException.
      return new ActivityArticleCategoriesBinding((ConstraintLayout) rootView, footerView, pager,
          tabLayout, binding_toolbarInclude);
    }
    // The numeric id is turned into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
