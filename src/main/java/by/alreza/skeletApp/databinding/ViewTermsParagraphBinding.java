/*
 * Binds the terms paragraph layout, whose ConstraintLayout root holds two TextViews exposed as
 * index and text. Callers either inflate through an overload that ends in bind, or call bind on an
 * existing root. Either way, both children are looked up once and kept in final fields.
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

public final class ViewTermsParagraphBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView index;

  @NonNull
  public final TextView text;

  private ViewTermsParagraphBinding(@NonNull ConstraintLayout rootView, @NonNull TextView index,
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
  public static ViewTermsParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTermsParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, so the inflated root, not the parent, is passed to
    // bind. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_terms_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTermsParagraphBinding bind(@NonNull View rootView) {
    int id;
    // index is checked before text, so when both are missing the exception names index. The root
    // must be a ConstraintLayout, or the cast in the return throws a ClassCastException.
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

      return new ViewTermsParagraphBinding((ConstraintLayout) rootView, index, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
