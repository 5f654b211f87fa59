/*
 * Gives typed access to the views of the fragment_hijri_converter layout. inflate builds the view
 * tree from that layout and hands its root to bind. bind finds two TextViews, two ViewPager2
 * pagers and an included toolbar beneath the root, then passes them to the private constructor.
 * bind is the only caller of that constructor, so a binding exists only when every lookup
 * succeeded; otherwise bind throws and nothing is returned.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import uz.islom.R;

public final class FragmentHijriConverterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gregorianIntervalView;

  @NonNull
  public final ViewPager2 gregorianPager;

  @NonNull
  public final TextView hijriIntervalView;

  @NonNull
  public final ViewPager2 hijriPager;

  /**
   * Stores the toolbar's own binding, made by ToolbarBinding.bind from the included view, rather
   * than the included view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  private FragmentHijriConverterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gregorianIntervalView, @NonNull ViewPager2 gregorianPager,
      @NonNull TextView hijriIntervalView, @NonNull ViewPager2 hijriPager,
      @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.gregorianIntervalView = gregorianIntervalView;
    this.gregorianPager = gregorianPager;
    this.hijriIntervalView = hijriIntervalView;
    this.hijriPager = hijriPager;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHijriConverterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHijriConverterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and attaching is done by hand
    // below. So root stays the layout's own top view, and attachToParent true with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.fragment_hijri_converter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHijriConverterBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the first missing view ID is reported.
    int id;
    missingId: {
      id = R.id.gregorianIntervalView;
      TextView gregorianIntervalView = ViewBindings.findChildViewById(rootView, id);
      if (gregorianIntervalView == null) {
        break missingId;
      }

      id = R.id.gregorianPager;
      ViewPager2 gregorianPager = ViewBindings.findChildViewById(rootView, id);
      if (gregorianPager == null) {
        break missingId;
      }

      id = R.id.hijriIntervalView;
      TextView hijriIntervalView = ViewBindings.findChildViewById(rootView, id);
      if (hijriIntervalView == null) {
        break missingId;
      }

      id = R.id.hijriPager;
      ViewPager2 hijriPager = ViewBindings.findChildViewById(rootView, id);
      if (hijriPager == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Runs only once the include lookup returned a view, so ToolbarBinding.bind never receives
      // null here.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentHijriConverterBinding((ConstraintLayout) rootView, gregorianIntervalView,
          gregorianPager, hijriIntervalView, hijriPager, binding_toolbarInclude);
    }
    // Reached only by a break, so id still holds the ID of the lookup that failed; for example, a
    // missing hijriPager gives a message ending in id/hijriPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
