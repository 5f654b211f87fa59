/*
 * Gives typed access to the thirteen views of the fragment_set_location layout. Among them are a
 * search input with its icon and clear button, two progress bars, a RecyclerView and two nested
 * ConstraintLayout sections. inflate builds the tree from that layout and passes its root to bind,
 * which looks up the views one by one in field order and builds the binding only when none is
 * missing. The private constructor is reached only from bind, so a returned binding has every
 * field set, and the final fields stay tied to the one tree they were found in.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.islom.R;
import uz.islom.ui.layout.LayoutHeader;
import uz.islom.ui.view.ButtonAction;

public final class FragmentSetLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonAction buttonAutoDetect;

  @NonNull
  public final ImageView buttonClearSearch;

  @NonNull
  public final TextView currentLocationView;

  @NonNull
  public final TextView introTitleView;

  /**
   * A ConstraintLayout section inside the root; the root itself is held separately in the private
   * rootView field.
   */
  @NonNull
  public final ConstraintLayout introView;

  @NonNull
  public final LayoutHeader layoutHeader;

  @NonNull
  public final ImageView locationLogo;

  @NonNull
  public final ProgressBar locationProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final ConstraintLayout searchView;

  private FragmentSetLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonAction buttonAutoDetect, @NonNull ImageView buttonClearSearch,
      @NonNull TextView currentLocationView, @NonNull TextView introTitleView,
      @NonNull ConstraintLayout introView, @NonNull LayoutHeader layoutHeader,
      @NonNull ImageView locationLogo, @NonNull ProgressBar locationProgressBar,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ImageView searchIcon, @NonNull AppCompatEditText searchInput,
      @NonNull ConstraintLayout searchView) {
    this.rootView = rootView;
    this.buttonAutoDetect = buttonAutoDetect;
    this.buttonClearSearch = buttonClearSearch;
    this.currentLocationView = currentLocationView;
    this.introTitleView = introTitleView;
    this.introView = introView;
    this.layoutHeader = layoutHeader;
    this.locationLogo = locationLogo;
    this.locationProgressBar = locationProgressBar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so root is the layout's own
    // top view and can be passed to bind. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_set_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetLocationBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out so the first missing view ID is reported.
    int id;
    missingId: {
      id = R.id.buttonAutoDetect;
      ButtonAction buttonAutoDetect = ViewBindings.findChildViewById(rootView, id);
      if (buttonAutoDetect == null) {
        break missingId;
      }

      id = R.id.buttonClearSearch;
      ImageView buttonClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearSearch == null) {
        break missingId;
      }

      id = R.id.currentLocationView;
      TextView currentLocationView = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationView == null) {
        break missingId;
      }

      id = R.id.introTitleView;
      TextView introTitleView = ViewBindings.findChildViewById(rootView, id);
      if (introTitleView == null) {
        break missingId;
      }

      id = R.id.introView;
      // The lookup searches the whole subtree under rootView, so views nested inside introView or
      // searchView are found the same way as direct children.
      ConstraintLayout introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      // The view with this ID is cast to LayoutHeader on assignment; a view of another type throws
      // ClassCastException instead of reaching the null check.
      LayoutHeader layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.locationLogo;
      ImageView locationLogo = ViewBindings.findChildViewById(rootView, id);
      if (locationLogo == null) {
        break missingId;
      }

      id = R.id.locationProgressBar;
      // Two distinct progress bars are required, here and just below; a layout with only one of
      // the two IDs fails at whichever one is missing.
      ProgressBar locationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (locationProgressBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchInput;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchView;
      ConstraintLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order.
      // Swapping two views of the same type, such as two of the ImageViews or the two
      // ProgressBars, would compile but bind the wrong widgets.
      return new FragmentSetLocationBinding((ConstraintLayout) rootView, buttonAutoDetect,
          buttonClearSearch, currentLocationView, introTitleView, introView, layoutHeader,
          locationLogo, locationProgressBar, progressBar, recyclerView, searchIcon, searchInput,
          searchView);
    }
    // Reached only through a break, with id still naming the failed lookup; for example, a missing
    // searchInput yields a message ending in id/searchInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
