/*
 * Binds the full-terms button layout, exposing its ConstraintLayout root and the single
 * MaterialButton btnFullTerms. The inflate overloads inflate the layout and hand the root to bind,
 * which resolves the button once and throws if it is not found.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.alreza.skeletApp.R;

import com.google.android.material.button.MaterialButton;

public final class ViewFullTermsButtomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnFullTerms;

  private ViewFullTermsButtomBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnFullTerms) {
    this.rootView = rootView;
    this.btnFullTerms = btnFullTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullTermsButtomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullTermsButtomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params, and attaching happens in the next step, so
    // bind receives the inflated layout. A true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.view_full_terms_buttom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullTermsButtomBinding bind(@NonNull View rootView) {
    int id;
    // If btn_full_terms is absent, the block exits and the exception names that ID. A root that is
    // not a ConstraintLayout fails with a ClassCastException when the binding is built.
    missingId: {
      id = R.id.btn_full_terms;
      MaterialButton btnFullTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnFullTerms == null) {
        break missingId;
      }

      return new ViewFullTermsButtomBinding((ConstraintLayout) rootView, btnFullTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
