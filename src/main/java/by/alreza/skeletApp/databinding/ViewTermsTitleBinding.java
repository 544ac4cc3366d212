/*
 * Binds the terms title layout: a ConstraintLayout root with two TextViews, index and text, kept
 * in final fields after a single lookup each. Its structure matches the terms paragraph binding,
 * but it inflates the view_terms_title layout.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.skeletApp.R;

public final class ViewTermsTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView text;

  private ViewTermsTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView index,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.index = index;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTermsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTermsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the layout params, so the inflated root comes back for
    // bind. Attaching is done below, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.view_terms_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTermsTitleBinding bind(@NonNull View rootView) {
    int id;
    // index is looked up before text, and id tracks the current lookup, so a root missing both
    // reports index. A root that is not a ConstraintLayout fails at the cast in the return.
    missingId: {
      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ViewTermsTitleBinding((ConstraintLayout) rootView, index, text);
    }
    // Only reached after a failed lookup. The message carries the resource name of whichever of
    // index or text was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
