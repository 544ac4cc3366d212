/*
 * Wraps the root FrameLayout of the progress layout. Both inflate overloads build the view tree
 * from R.layout.view_progress and can add it to a parent, and bind wraps an existing root and
 * rejects null.
 */
package by.alreza.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import by.alreza.webview.R;

public final class ViewProgressBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ViewProgressBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached and adds the view afterward, so attachToParent true needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.view_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewProgressBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout fails here with a ClassCastException.
    return new ViewProgressBinding((FrameLayout) rootView);
  }
}
