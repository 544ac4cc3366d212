/*
 * Abstract base for binding the fragment_appointment_details layout to an AppointmentViewModel. It
 * keeps eleven views from that layout and the current view model. The views are the date, doctor,
 * place, subtype, note and note-label texts, two dividers, the doctor icon, a menu anchor and the
 * photo RecyclerView. A subclass implements setViewModel and the view updates. All inflate and
 * bind overloads route to ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_appointment_details, using DataBindingUtil's default component unless one is
 * given.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import by.alreza.skeletApp.R;
import by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel;

public abstract class FragmentAppointmentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView datetime;

  @NonNull
  public final View dividerComment;

  @NonNull
  public final View dividerPhotos;

  @NonNull
  public final TextView doctor;

  @NonNull
  public final ImageView iconDoctor;

  @NonNull
  public final RecyclerView lvPhotos;

  @NonNull
  public final View menuAnchor;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView noteLabel;

  @NonNull
  public final TextView place;

  @NonNull
  public final TextView subtype;

  /**
   * Returned as-is by getViewModel and assigned through the subclass.
   */
  @Bindable
  protected AppointmentViewModel mViewModel;

  /**
   * The subclass passes views it has already located, and they are stored unchanged.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected FragmentAppointmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView datetime, View dividerComment, View dividerPhotos,
      TextView doctor, ImageView iconDoctor, RecyclerView lvPhotos, View menuAnchor, TextView note,
      TextView noteLabel, TextView place, TextView subtype) {
    super(_bindingComponent, _root, _localFieldCount);
    this.datetime = datetime;
    this.dividerComment = dividerComment;
    this.dividerPhotos = dividerPhotos;
    this.doctor = doctor;
    this.iconDoctor = iconDoctor;
    this.lvPhotos = lvPhotos;
    this.menuAnchor = menuAnchor;
    this.note = note;
    this.noteLabel = noteLabel;
    this.place = place;
    this.subtype = subtype;
  }

  /**
   * Abstract: the concrete subclass decides how the view model reaches the views.
   */
  public abstract void setViewModel(@Nullable AppointmentViewModel viewModel);

  @Nullable
  public AppointmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, since the overload taking a component is marked deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAppointmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_appointment_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the fragment layout is inflated detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAppointmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_appointment_details, null, false, component);
  }

  public static FragmentAppointmentDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAppointmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a fragment_appointment_details layout; the result of bind is cast
    // to this type.
    return (FragmentAppointmentDetailsBinding)bind(component, view, R.layout.fragment_appointment_details);
  }
}
