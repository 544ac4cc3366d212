/*
 * Abstract binding for the fragment_edit_appointment layout. It exposes final references to seven
 * views: a date text, three SuggestInputViews, a note EditText, a photo RecyclerView and a note
 * title. It also provides static inflate and bind factories. Each undeprecated factory supplies
 * DataBindingUtil's default component and delegates to a deprecated overload that takes the
 * component as Object. That overload passes the layout id to ViewDataBinding, which creates the
 * concrete subclass.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import by.alreza.skeletApp.R;
import by.alreza.skeletApp.medcard.details.ui.SuggestInputView;

public abstract class FragmentEditAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView inputDate;

  @NonNull
  public final SuggestInputView inputDoctor;

  @NonNull
  public final EditText inputNote;

  @NonNull
  public final SuggestInputView inputPlace;

  @NonNull
  public final SuggestInputView inputSubtype;

  @NonNull
  public final RecyclerView lvPhotos;

  @NonNull
  public final TextView noteTitle;

  /**
   * _localFieldCount is forwarded to the base as the number of observed fields. The seven views
   * are assigned once here and cannot be replaced afterwards.
   */
  protected FragmentEditAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView inputDate, SuggestInputView inputDoctor, EditText inputNote,
      SuggestInputView inputPlace, SuggestInputView inputSubtype, RecyclerView lvPhotos,
      TextView noteTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputDate = inputDate;
    this.inputDoctor = inputDoctor;
    this.inputNote = inputNote;
    this.inputPlace = inputPlace;
    this.inputSubtype = inputSubtype;
    this.lvPhotos = lvPhotos;
    this.noteTitle = noteTitle;
  }

  @NonNull
  public static FragmentEditAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate
   */
  @NonNull
  @Deprecated
  public static FragmentEditAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentEditAppointmentBinding>inflateInternal(inflater, R.layout.fragment_edit_appointment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate
   */
  @NonNull
  @Deprecated
  public static FragmentEditAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<FragmentEditAppointmentBinding>inflateInternal(inflater, R.layout.fragment_edit_appointment, null, false, component);
  }

  @NonNull
  public static FragmentEditAppointmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind
   */
  @Deprecated
  public static FragmentEditAppointmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, identified by the layout id, and casts the result to
    // this type.
    return (FragmentEditAppointmentBinding)bind(component, view, R.layout.fragment_edit_appointment);
  }
}
