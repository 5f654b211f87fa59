package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uz.islom.R;

/**
 * The item_list layout is one TextView, a row of the picker dialogs. The root is also exposed as
 * the field textView.
 */
public final class ItemListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  /**
   * Both fields hold the same view.
   */
  private ItemListBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the TextView itself, not the parent.
    View root = inflater.inflate(R.layout.item_list, parent, false);
    if (attachToParent) {
      // parent must not be null here; with a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListBinding bind(@NonNull View rootView) {
    // Still checked despite @NonNull, since Java callers can pass null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // textView is the root itself, not a child lookup; the cast throws ClassCastException if the
    // root is not a TextView.
    TextView textView = (TextView) rootView;

    // The same object goes in as both the root and textView.
    return new ItemListBinding((TextView) rootView, textView);
  }
}
