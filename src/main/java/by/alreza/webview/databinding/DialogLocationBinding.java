/*
 * Holds typed references to the location dialog's views: a LinearLayout root with three buttons
 * and a title. The inflate methods inflate the layout and pass its root to bind, and a caller that
 * already has the view can call bind directly. bind looks up each required child by id and throws
 * if any is missing, so every public field of a returned object is non-null.
 */
package by.alreza.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.webview.R;

public final class DialogLocationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatButton buttonNever;

  public final AppCompatButton buttonNo;

  public final AppCompatButton buttonOk;

  public final AppCompatTextView title;

  private DialogLocationBinding(LinearLayout rootView, AppCompatButton buttonNever,
      AppCompatButton buttonNo, AppCompatButton buttonOk, AppCompatTextView title) {
    this.rootView = rootView;
    this.buttonNever = buttonNever;
    this.buttonNo = buttonNo;
    this.buttonOk = buttonOk;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  public static DialogLocationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLocationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here, and addView below does the attaching. With
    // attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLocationBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break id holds the first missing
    // view's id for the exception message. The lookups run in the order never, no, ok, title.
    missingId: {
      id = R.id.button_never;
      AppCompatButton buttonNever = ViewBindings.findChildViewById(rootView, id);
      if (buttonNever == null) {
        break missingId;
      }

      id = R.id.button_no;
      AppCompatButton buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.button_ok;
      AppCompatButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogLocationBinding((LinearLayout) rootView, buttonNever, buttonNo, buttonOk,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
