/*
 * Wraps the view tree inflated from R.layout.activity_site_article in an object whose final fields
 * hold fourteen child views, so callers reach them by field instead of by ID. Both inflate
 * overloads end in bind. bind looks up each required ID in a fixed order and calls the private
 * constructor only after every lookup succeeds, so no field of a built instance is null. If the
 * layout lacks any of these IDs, bind throws a NullPointerException naming the first one missing.
 * A root that is not a ConstraintLayout fails at the cast.
 */
package uz.islom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import uz.islom.R;
import uz.islom.ui.layout.LayoutLoading;
import uz.islom.ui.view.BaseImageButton;
import uz.islom.ui.view.BaseTextView;

public final class ActivitySiteArticleBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; its ConstraintLayout type matches the cast bind
   * applies to the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseImageButton buttonFacebook;

  @NonNull
  public final BaseImageButton buttonInstagram;

  /**
   * Held as a plain View, unlike the other buttons, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View buttonRefresh;

  @NonNull
  public final BaseImageButton buttonTelegram;

  @NonNull
  public final BaseImageButton buttonTwitter;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView headerImageView;

  @NonNull
  public final LayoutLoading progressBar;

  @NonNull
  public final LinearLayout socialButtons;

  @NonNull
  public final BaseTextView titleView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final YouTubePlayerView youtubePlayer;

  /**
   * Private so that instances come only from bind after all lookups succeed; arguments are stored
   * as given, with no checks.
   */
  private ActivitySiteArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseImageButton buttonFacebook, @NonNull BaseImageButton buttonInstagram,
      @NonNull View buttonRefresh, @NonNull BaseImageButton buttonTelegram,
      @NonNull BaseImageButton buttonTwitter, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppCompatImageView headerImageView,
      @NonNull LayoutLoading progressBar, @NonNull LinearLayout socialButtons,
      @NonNull BaseTextView titleView, @NonNull Toolbar toolbar, @NonNull WebView webView,
      @NonNull YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.buttonFacebook = buttonFacebook;
    this.buttonInstagram = buttonInstagram;
    this.buttonRefresh = buttonRefresh;
    this.buttonTelegram = buttonTelegram;
    this.buttonTwitter = buttonTwitter;
    this.collapsingLayout = collapsingLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.headerImageView = headerImageView;
    this.progressBar = progressBar;
    this.socialButtons = socialButtons;
    this.titleView = titleView;
    this.toolbar = toolbar;
    this.webView = webView;
    this.youtubePlayer = youtubePlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of parent, which bind
    // needs for its cast. parent is still passed so the root's layout attributes yield layout
    // params for that parent.
    View root = inflater.inflate(R.layout.activity_site_article, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true a null parent makes
    // addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteArticleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that was
    // not found. The block itself always ends in a return, so the code after it runs only on a
    // failure.
    missingId: {
      // Lookups follow field order, so the reported ID is the first missing one in this sequence.
      // For example, if buttonFacebook is found but buttonInstagram is not, the message names
      // buttonInstagram even when later IDs are also absent.
      id = R.id.buttonFacebook;
      BaseImageButton buttonFacebook = ViewBindings.findChildViewById(rootView, id);
      if (buttonFacebook == null) {
        break missingId;
      }

      id = R.id.buttonInstagram;
      BaseImageButton buttonInstagram = ViewBindings.findChildViewById(rootView, id);
      if (buttonInstagram == null) {
        break missingId;
      }

      id = R.id.buttonRefresh;
      View buttonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefresh == null) {
        break missingId;
      }

      id = R.id.buttonTelegram;
      BaseImageButton buttonTelegram = ViewBindings.findChildViewById(rootView, id);
      if (buttonTelegram == null) {
        break missingId;
      }

      id = R.id.buttonTwitter;
      BaseImageButton buttonTwitter = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwitter == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.headerImageView;
      AppCompatImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LayoutLoading progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.socialButtons;
      LinearLayout socialButtons = ViewBindings.findChildViewById(rootView, id);
      if (socialButtons == null) {
        break missingId;
      }

      id = R.id.titleView;
      BaseTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.youtubePlayer;
      YouTubePlayerView youtubePlayer = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayer == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; a root of another type throws
      // ClassCastException here.
      return new ActivitySiteArticleBinding((ConstraintLayout) rootView, buttonFacebook,
          buttonInstagram, buttonRefresh, buttonTelegram, buttonTwitter, collapsingLayout,
          coordinatorLayout, headerImageView, progressBar, socialButtons, titleView, toolbar,
          webView, youtubePlayer);
    }
    // getResourceName turns the int ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
