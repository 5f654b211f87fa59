/*
 * Exposes typed references to the views of the item_table_salah_time layout: a LinearLayoutCompat
 * row holding a date text and six time texts. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, and hand the root to bind. bind looks up each child by id and
 * builds the instance through the private constructor, so a bound instance has all fields non-null
 * and unchanging.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;

public final class ItemTableSalahTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView asrView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView dhuhrView;

  @NonNull
  public final TextView fajrView;

  @NonNull
  public final TextView ishaView;

  @NonNull
  public final TextView maghreebView;

  /**
   * Not a child of the root but the root itself: bind assigns it from rootView, so rowView and
   * getRoot() return the same object.
   */
  @NonNull
  public final LinearLayoutCompat rowView;

  @NonNull
  public final TextView sunriseView;

  private ItemTableSalahTimeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView asrView, @NonNull TextView dateView, @NonNull TextView dhuhrView,
      @NonNull TextView fajrView, @NonNull TextView ishaView, @NonNull TextView maghreebView,
      @NonNull LinearLayoutCompat rowView, @NonNull TextView sunriseView) {
    this.rootView = rootView;
    this.asrView = asrView;
    this.dateView = dateView;
    this.dhuhrView = dhuhrView;
    this.fajrView = fajrView;
    this.ishaView = ishaView;
    this.maghreebView = maghreebView;
    this.rowView = rowView;
    this.sunriseView = sunriseView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTableSalahTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTableSalahTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only contributes layout parameters;
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.item_table_salah_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTableSalahTimeBinding bind(@NonNull View rootView) {
    // id always holds the id last looked up, so breaking out of the labelled block lets the code
    // after it report exactly the first missing view in the alphabetical order the checks run in.
    int id;
    missingId: {
      id = R.id.asrView;
      TextView asrView = ViewBindings.findChildViewById(rootView, id);
      if (asrView == null) {
        break missingId;
      }

      id = R.id.dateView;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.dhuhrView;
      TextView dhuhrView = ViewBindings.findChildViewById(rootView, id);
      if (dhuhrView == null) {
        break missingId;
      }

      id = R.id.fajrView;
      TextView fajrView = ViewBindings.findChildViewById(rootView, id);
      if (fajrView == null) {
        break missingId;
      }

      id = R.id.ishaView;
      TextView ishaView = ViewBindings.findChildViewById(rootView, id);
      if (ishaView == null) {
        break missingId;
      }

      id = R.id.maghreebView;
      TextView maghreebView = ViewBindings.findChildViewById(rootView, id);
      if (maghreebView == null) {
        break missingId;
      }

      // rowView is taken from the root instead of found by id, so it can never be the missing
      // view. A root that is not a LinearLayoutCompat throws ClassCastException here, once the six
      // lookups above have succeeded.
      LinearLayoutCompat rowView = (LinearLayoutCompat) rootView;

      id = R.id.sunriseView;
      TextView sunriseView = ViewBindings.findChildViewById(rootView, id);
      if (sunriseView == null) {
        break missingId;
      }

      return new ItemTableSalahTimeBinding((LinearLayoutCompat) rootView, asrView, dateView,
          dhuhrView, fajrView, ishaView, maghreebView, rowView, sunriseView);
    }
    // getResourceName turns the numeric id back into a package:id/entry name for the message; the
    // NullPointerException reaches whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
