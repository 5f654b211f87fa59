/*
 * Binds the item_tv_channel layout, a ConstraintLayout root with one poster ImageView. inflate
 * inflates it detached, optionally adds it to a parent and passes it to bind, which finds the
 * poster by id before the private constructor runs.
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

public final class ItemTvChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView posterView;

  private ItemTvChannelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView posterView) {
    this.rootView = rootView;
    this.posterView = posterView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_tv_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single required child, the labelled block exits early only when posterView is missing,
   * and the message then names the posterView id. A root that is not a ConstraintLayout fails the
   * cast with ClassCastException.
   */
  @NonNull
  public static ItemTvChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.posterView;
      ImageView posterView = ViewBindings.findChildViewById(rootView, id);
      if (posterView == null) {
        break missingId;
      }

      return new ItemTvChannelBinding((ConstraintLayout) rootView, posterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
