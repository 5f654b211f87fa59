/*
 * Wraps the view tree of the widget_salah_two_line layout so callers reach its named children as
 * typed fields instead of repeated id lookups. Either inflate overload loads the layout and hands
 * its root to bind, or a caller can pass an already inflated tree to bind directly. bind fetches
 * every required child by id in a fixed order and builds the binding only when all are found. The
 * first missing child raises a NullPointerException naming that id. The root must be a
 * LinearLayout, and it is exposed both through getRoot and through the idRootLayout field.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;

public final class WidgetSalahTwoLineBinding implements ViewBinding {
  /**
   * The tree's top view, returned by getRoot; bind fills it by casting the view it is given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every view field below is checked non-null in bind before the constructor runs, so once a
   * binding exists no field needs a null check of its own.
   */
  @NonNull
  public final ImageView bgViewAsr;

  @NonNull
  public final ImageView bgViewDhuhr;

  @NonNull
  public final ImageView bgViewFajr;

  @NonNull
  public final ImageView bgViewIsha;

  @NonNull
  public final ImageView bgViewMaghrib;

  @NonNull
  public final ImageView bgViewSunrise;

  @NonNull
  public final TextView cityView;

  @NonNull
  public final TextView dateView;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and rootView refer
   * to the same object.
   */
  @NonNull
  public final LinearLayout idRootLayout;

  @NonNull
  public final ImageView salahBgBottomView;

  @NonNull
  public final ImageView salahBgTopView;

  @NonNull
  public final ImageView salahInfoView;

  @NonNull
  public final TextView textViewAsr;

  @NonNull
  public final TextView textViewDhuhr;

  @NonNull
  public final TextView textViewFajr;

  @NonNull
  public final TextView textViewIsha;

  @NonNull
  public final TextView textViewMaghrib;

  @NonNull
  public final TextView textViewSunrise;

  @NonNull
  public final TextView timeViewAsr;

  @NonNull
  public final TextView timeViewDhuhr;

  @NonNull
  public final TextView timeViewFajr;

  @NonNull
  public final TextView timeViewIsha;

  @NonNull
  public final TextView timeViewMaghrib;

  @NonNull
  public final TextView timeViewSunrise;

  /**
   * Private so that bind is the only way to build an instance, which keeps the guarantee that
   * every view is present.
   */
  private WidgetSalahTwoLineBinding(@NonNull LinearLayout rootView, @NonNull ImageView bgViewAsr,
      @NonNull ImageView bgViewDhuhr, @NonNull ImageView bgViewFajr,
      @NonNull ImageView bgViewIsha, @NonNull ImageView bgViewMaghrib,
      @NonNull ImageView bgViewSunrise, @NonNull TextView cityView, @NonNull TextView dateView,
      @NonNull LinearLayout idRootLayout, @NonNull ImageView salahBgBottomView,
      @NonNull ImageView salahBgTopView, @NonNull ImageView salahInfoView,
      @NonNull TextView textViewAsr, @NonNull TextView textViewDhuhr, @NonNull TextView textViewFajr,
      @NonNull TextView textViewIsha, @NonNull TextView textViewMaghrib,
      @NonNull TextView textViewSunrise, @NonNull TextView timeViewAsr,
      @NonNull TextView timeViewDhuhr, @NonNull TextView timeViewFajr, @NonNull TextView timeViewIsha,
      @NonNull TextView timeViewMaghrib, @NonNull TextView timeViewSunrise) {
    this.rootView = rootView;
    this.bgViewAsr = bgViewAsr;
    this.bgViewDhuhr = bgViewDhuhr;
    this.bgViewFajr = bgViewFajr;
    this.bgViewIsha = bgViewIsha;
    this.bgViewMaghrib = bgViewMaghrib;
    this.bgViewSunrise = bgViewSunrise;
    this.cityView = cityView;
    this.dateView = dateView;
    this.idRootLayout = idRootLayout;
    this.salahBgBottomView = salahBgBottomView;
    this.salahBgTopView = salahBgTopView;
    this.salahInfoView = salahInfoView;
    this.textViewAsr = textViewAsr;
    this.textViewDhuhr = textViewDhuhr;
    this.textViewFajr = textViewFajr;
    this.textViewIsha = textViewIsha;
    this.textViewMaghrib = textViewMaghrib;
    this.textViewSunrise = textViewSunrise;
    this.timeViewAsr = timeViewAsr;
    this.timeViewDhuhr = timeViewDhuhr;
    this.timeViewFajr = timeViewFajr;
    this.timeViewIsha = timeViewIsha;
    this.timeViewMaghrib = timeViewMaghrib;
    this.timeViewSunrise = timeViewSunrise;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, not a copy or a wrapper.
    return rootView;
  }

  @NonNull
  public static WidgetSalahTwoLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to resolve the root's layout attributes
    // against, and nothing attaches the view; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSalahTwoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it; false
    // stops the inflater from attaching, so the view is added at most once, by the step below.
    View root = inflater.inflate(R.layout.widget_salah_two_line, parent, false);
    // Attaching needs a non-null parent; passing true together with a null parent fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whatever the attach choice was, so a layout lacking a required id
    // fails here, at inflate time.
    return bind(root);
  }

  @NonNull
  public static WidgetSalahTwoLineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the error path,
    // with id still holding the id that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the error names only
      // the first in this sequence, e.g. bgViewAsr is reported before cityView.
      id = R.id.bgViewAsr;
      // findChildViewById searches rootView's descendants and returns null when none has the id;
      // the check below turns that null into a jump out of the block.
      ImageView bgViewAsr = ViewBindings.findChildViewById(rootView, id);
      if (bgViewAsr == null) {
        break missingId;
      }

      id = R.id.bgViewDhuhr;
      ImageView bgViewDhuhr = ViewBindings.findChildViewById(rootView, id);
      if (bgViewDhuhr == null) {
        break missingId;
      }

      id = R.id.bgViewFajr;
      ImageView bgViewFajr = ViewBindings.findChildViewById(rootView, id);
      if (bgViewFajr == null) {
        break missingId;
      }

      id = R.id.bgViewIsha;
      ImageView bgViewIsha = ViewBindings.findChildViewById(rootView, id);
      if (bgViewIsha == null) {
        break missingId;
      }

      id = R.id.bgViewMaghrib;
      ImageView bgViewMaghrib = ViewBindings.findChildViewById(rootView, id);
      if (bgViewMaghrib == null) {
        break missingId;
      }

      id = R.id.bgViewSunrise;
      ImageView bgViewSunrise = ViewBindings.findChildViewById(rootView, id);
      if (bgViewSunrise == null) {
        break missingId;
      }

      id = R.id.cityView;
      TextView cityView = ViewBindings.findChildViewById(rootView, id);
      if (cityView == null) {
        break missingId;
      }

      id = R.id.dateView;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      // A cast rather than a lookup; a root that is not a LinearLayout throws ClassCastException
      // here instead of the missing-view error.
      LinearLayout idRootLayout = (LinearLayout) rootView;

      id = R.id.salahBgBottomView;
      ImageView salahBgBottomView = ViewBindings.findChildViewById(rootView, id);
      if (salahBgBottomView == null) {
        break missingId;
      }

      id = R.id.salahBgTopView;
      ImageView salahBgTopView = ViewBindings.findChildViewById(rootView, id);
      if (salahBgTopView == null) {
        break missingId;
      }

      id = R.id.salahInfoView;
      ImageView salahInfoView = ViewBindings.findChildViewById(rootView, id);
      if (salahInfoView == null) {
        break missingId;
      }

      id = R.id.textViewAsr;
      TextView textViewAsr = ViewBindings.findChildViewById(rootView, id);
      if (textViewAsr == null) {
        break missingId;
      }

      id = R.id.textViewDhuhr;
      TextView textViewDhuhr = ViewBindings.findChildViewById(rootView, id);
      if (textViewDhuhr == null) {
        break missingId;
      }

      id = R.id.textViewFajr;
      TextView textViewFajr = ViewBindings.findChildViewById(rootView, id);
      if (textViewFajr == null) {
        break missingId;
      }

      id = R.id.textViewIsha;
      TextView textViewIsha = ViewBindings.findChildViewById(rootView, id);
      if (textViewIsha == null) {
        break missingId;
      }

      id = R.id.textViewMaghrib;
      TextView textViewMaghrib = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaghrib == null) {
        break missingId;
      }

      id = R.id.textViewSunrise;
      TextView textViewSunrise = ViewBindings.findChildViewById(rootView, id);
      if (textViewSunrise == null) {
        break missingId;
      }

      id = R.id.timeViewAsr;
      TextView timeViewAsr = ViewBindings.findChildViewById(rootView, id);
      if (timeViewAsr == null) {
        break missingId;
      }

      id = R.id.timeViewDhuhr;
      TextView timeViewDhuhr = ViewBindings.findChildViewById(rootView, id);
      if (timeViewDhuhr == null) {
        break missingId;
      }

      id = R.id.timeViewFajr;
      TextView timeViewFajr = ViewBindings.findChildViewById(rootView, id);
      if (timeViewFajr == null) {
        break missingId;
      }

      id = R.id.timeViewIsha;
      TextView timeViewIsha = ViewBindings.findChildViewById(rootView, id);
      if (timeViewIsha == null) {
        break missingId;
      }

      id = R.id.timeViewMaghrib;
      TextView timeViewMaghrib = ViewBindings.findChildViewById(rootView, id);
      if (timeViewMaghrib == null) {
        break missingId;
      }

      id = R.id.timeViewSunrise;
      TextView timeViewSunrise = ViewBindings.findChildViewById(rootView, id);
      if (timeViewSunrise == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, so all arguments are non-null.
      return new WidgetSalahTwoLineBinding((LinearLayout) rootView, bgViewAsr, bgViewDhuhr,
          bgViewFajr, bgViewIsha, bgViewMaghrib, bgViewSunrise, cityView, dateView, idRootLayout,
          salahBgBottomView, salahBgTopView, salahInfoView, textViewAsr, textViewDhuhr,
          textViewFajr, textViewIsha, textViewMaghrib, textViewSunrise, timeViewAsr, timeViewDhuhr,
          timeViewFajr, timeViewIsha, timeViewMaghrib, timeViewSunrise);
    }
    // id still holds the last id tried, the one that failed, so this resolves its full resource
    // name; a missing cityView, for example, yields a message ending in id/cityView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
