/*
 * Binds the offline block: a LinearLayout holding an image, a title, a description and a reload
 * button. It is bound on its own through inflate, or inside the web page layout through bind on
 * the included root. errorContainer and the root field refer to the same view, the one passed to
 * bind, so code may use either.
 */
package by.alreza.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.webview.R;

public final class NoNetworkErrorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout errorContainer;

  public final AppCompatTextView errorDescription;

  public final AppCompatImageView errorImage;

  public final AppCompatTextView errorTitle;

  public final AppCompatButton reload;

  private NoNetworkErrorBinding(LinearLayout rootView, LinearLayout errorContainer,
      AppCompatTextView errorDescription, AppCompatImageView errorImage,
      AppCompatTextView errorTitle, AppCompatButton reload) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.errorDescription = errorDescription;
    this.errorImage = errorImage;
    this.errorTitle = errorTitle;
    this.reload = reload;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static NoNetworkErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NoNetworkErrorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only. With attachToParent true the view is added by addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.no_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is the error container itself; an include may give it another id, so it is not
   * looked up by id.
   */
  public static NoNetworkErrorBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view NullPointerException.
      LinearLayout errorContainer = (LinearLayout) rootView;

      // Children are searched below the root in the order description, image, title, reload. id
      // keeps the id being sought, so the message after the block names the first absent view.
      id = R.id.error_description;
      AppCompatTextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_image;
      AppCompatImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_title;
      AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.reload;
      AppCompatButton reload = ViewBindings.findChildViewById(rootView, id);
      if (reload == null) {
        break missingId;
      }

      return new NoNetworkErrorBinding((LinearLayout) rootView, errorContainer, errorDescription,
          errorImage, errorTitle, reload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
