/*
 * Binds the suggest input layout: a ConstraintLayout root holding a dropdown icon, an
 * AutoCompleteTextView for input and a title TextView. The inflate overloads feed into bind, which
 * looks up the three children in a fixed order and builds the binding only when all three are
 * found.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.skeletApp.R;

public final class ViewSuggestInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconDropdown;

  @NonNull
  public final AutoCompleteTextView input;

  @NonNull
  public final TextView title;

  private ViewSuggestInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconDropdown, @NonNull AutoCompleteTextView input,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.iconDropdown = iconDropdown;
    this.input = input;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSuggestInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSuggestInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent without attaching gives the root layout params for that parent while
    // returning the inflated view itself. Attaching is left to addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_suggest_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSuggestInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon_dropdown, then input, then title, and id is updated before each one, so the
    // exception names the first missing child. For example, with the icon present but input
    // absent, title is never searched and the message reports input.
    missingId: {
      id = R.id.icon_dropdown;
      ImageView iconDropdown = ViewBindings.findChildViewById(rootView, id);
      if (iconDropdown == null) {
        break missingId;
      }

      id = R.id.input;
      AutoCompleteTextView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewSuggestInputBinding((ConstraintLayout) rootView, iconDropdown, input, title);
    }
    // getResourceName converts the failing integer ID into a readable resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
