/*
 * Gives typed access to the views of the item_quran_page layout: a FrameLayout root holding a
 * header text, an image, a page-number text and a progress bar. Callers either inflate the layout
 * through an inflate overload, which ends in bind, or pass an already inflated root to bind
 * directly. bind resolves every child by id before calling the private constructor, so each public
 * field of a built instance is non-null and never reassigned.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;

public final class ItemQuranPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView pageNumberView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemQuranPageBinding(@NonNull FrameLayout rootView, @NonNull TextView headerTextView,
      @NonNull ImageView imageView, @NonNull TextView pageNumberView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.imageView = imageView;
    this.pageNumberView = pageNumberView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuranPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only supplies layout
   * parameters and attaching is left to addView below. When attachToParent is true, parent must be
   * non-null or addView throws.
   */
  @NonNull
  public static ItemQuranPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quran_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so a break out of the labelled block leaves it holding the
   * failed id and the throw names that view, for example the name of R.id.imageView when the image
   * is absent. Only the first missing view in this order is reported. The root must be a
   * FrameLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static ItemQuranPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pageNumberView;
      TextView pageNumberView = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemQuranPageBinding((FrameLayout) rootView, headerTextView, imageView,
          pageNumberView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
