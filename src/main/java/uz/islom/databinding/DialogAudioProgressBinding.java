/*
 * Binds the R.layout.dialog_audio_progress tree to four typed views: three TextViews and a
 * ProgressBar under a ConstraintLayout root. Both inflate overloads delegate to bind. bind looks
 * the IDs up in field order and builds the binding only when every one is found; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;

public final class DialogAudioProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView groupProgressView;

  /**
   * Here progressBar is a framework ProgressBar, while the same field name in
   * ActivitySiteArticleBinding is a LayoutLoading. Code shared between these bindings therefore
   * cannot assume one type for it.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView titleView;

  private DialogAudioProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView groupProgressView, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.groupProgressView = groupProgressView;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the ConstraintLayout root rather than parent; attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_audio_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If groupProgressView is found but progressBar is not, the break leaves id at
    // R.id.progressBar. The message then names progressBar regardless of whether progressText or
    // titleView exist.
    missingId: {
      id = R.id.groupProgressView;
      TextView groupProgressView = ViewBindings.findChildViewById(rootView, id);
      if (groupProgressView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new DialogAudioProgressBinding((ConstraintLayout) rootView, groupProgressView,
          progressBar, progressText, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
