/*
 * Binds R.layout.dialog_font_size, whose root is a LinearLayout rather than a ConstraintLayout, to
 * two TextView labels and two AppCompatSeekBar controls. inflate forwards to bind. bind returns an
 * instance only after all four IDs resolve; otherwise it throws a NullPointerException with the
 * name of the first unresolved ID.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;

public final class DialogFontSizeBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to that type, and getRoot returns it with the
   * same static type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelTextSizeArabic;

  @NonNull
  public final TextView labelTextSizeMeaning;

  @NonNull
  public final AppCompatSeekBar seekBarTextSizeArabic;

  @NonNull
  public final AppCompatSeekBar seekBarTextSizeMeaning;

  private DialogFontSizeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelTextSizeArabic, @NonNull TextView labelTextSizeMeaning,
      @NonNull AppCompatSeekBar seekBarTextSizeArabic,
      @NonNull AppCompatSeekBar seekBarTextSizeMeaning) {
    this.rootView = rootView;
    this.labelTextSizeArabic = labelTextSizeArabic;
    this.labelTextSizeMeaning = labelTextSizeMeaning;
    this.seekBarTextSizeArabic = seekBarTextSizeArabic;
    this.seekBarTextSizeMeaning = seekBarTextSizeMeaning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the LinearLayout root rather than parent; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFontSizeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups check the labels first, then the seek bars, and the first null stops the chain. A
    // layout missing both seek bars therefore reports seekBarTextSizeArabic.
    missingId: {
      id = R.id.labelTextSizeArabic;
      TextView labelTextSizeArabic = ViewBindings.findChildViewById(rootView, id);
      if (labelTextSizeArabic == null) {
        break missingId;
      }

      id = R.id.labelTextSizeMeaning;
      TextView labelTextSizeMeaning = ViewBindings.findChildViewById(rootView, id);
      if (labelTextSizeMeaning == null) {
        break missingId;
      }

      id = R.id.seekBarTextSizeArabic;
      AppCompatSeekBar seekBarTextSizeArabic = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTextSizeArabic == null) {
        break missingId;
      }

      id = R.id.seekBarTextSizeMeaning;
      AppCompatSeekBar seekBarTextSizeMeaning = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTextSizeMeaning == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even when all four
      // children were found.
      return new DialogFontSizeBinding((LinearLayout) rootView, labelTextSizeArabic,
          labelTextSizeMeaning, seekBarTextSizeArabic, seekBarTextSizeMeaning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
