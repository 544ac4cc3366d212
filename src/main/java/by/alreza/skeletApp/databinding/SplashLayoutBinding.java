/*
 * Wraps the splash layout's view tree so callers reach its logo, reveal view and root through
 * typed fields instead of repeated lookups. Callers either use an inflate overload, which ends by
 * calling bind, or pass an existing root straight to bind. Either way, bind resolves each required
 * child once and fails at once if one is missing.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.skeletApp.R;

public final class SplashLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView pulsateLogo;

  @NonNull
  public final View revealView;

  @NonNull
  public final FrameLayout splashScreen;

  private SplashLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView pulsateLogo, @NonNull View revealView,
      @NonNull FrameLayout splashScreen) {
    this.rootView = rootView;
    this.pulsateLogo = pulsateLogo;
    this.revealView = revealView;
    this.splashScreen = splashScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from the
    // parent but still return the inflated root rather than the parent, which is what bind needs.
    // Attaching is done separately just below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each lookup leave early while id still holds the ID that failed, so
    // the message names the first missing child. For example, with pulsate_logo present and
    // reveal_view absent, the exception reports reveal_view.
    missingId: {
      id = R.id.pulsate_logo;
      AppCompatImageView pulsateLogo = ViewBindings.findChildViewById(rootView, id);
      if (pulsateLogo == null) {
        break missingId;
      }

      id = R.id.reveal_view;
      View revealView = ViewBindings.findChildViewById(rootView, id);
      if (revealView == null) {
        break missingId;
      }

      // splashScreen is the root itself, so it and getRoot() return the same FrameLayout. A root
      // of any other type fails here with a ClassCastException.
      FrameLayout splashScreen = (FrameLayout) rootView;

      return new SplashLayoutBinding((FrameLayout) rootView, pulsateLogo, revealView, splashScreen
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
