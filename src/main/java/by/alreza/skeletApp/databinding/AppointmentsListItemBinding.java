/*
 * Declares the data-binding contract for the appointment row: thirteen view references and a
 * bindable DbAppointmentFull item. setItem is left to a concrete subclass, which updates the
 * views. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.appointments_list_item, and every bind overload ends in ViewDataBinding's bind with the
 * same layout id. The overloads without a component argument fill in DataBindingUtil's default
 * component.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import by.alreza.skeletApp.R;
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull;
import by.alreza.skeletApp.medcard.main.ui.FilePreviewView;

/**
 * One appointment row of the medcard list; the texts and visibilities follow the item variable.
 */
public abstract class AppointmentsListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddFile;

  @NonNull
  public final CardView container;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView doctor;

  @NonNull
  public final ImageView dropdownMenu;

  @NonNull
  public final ImageView iconDoctor;

  @NonNull
  public final TextView place;

  @NonNull
  public final FilePreviewView preview1;

  @NonNull
  public final FilePreviewView preview2;

  @NonNull
  public final FilePreviewView preview3;

  @NonNull
  public final TextView subtype;

  @NonNull
  public final TextView type;

  /**
   * getItem returns this field as is, null when nothing has been stored.
   */
  @Bindable
  protected DbAppointmentFull mItem;

  /**
   * Views arrive in alphabetical field order; the Impl passes its slots in the same sequence.
   */
  protected AppointmentsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAddFile, CardView container, TextView datetime, View divider, TextView doctor,
      ImageView dropdownMenu, ImageView iconDoctor, TextView place, FilePreviewView preview1,
      FilePreviewView preview2, FilePreviewView preview3, TextView subtype, TextView type) {
    // The component, root and local field count go unchanged to ViewDataBinding; the view
    // references are then stored as final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddFile = btnAddFile;
    this.container = container;
    this.datetime = datetime;
    this.divider = divider;
    this.doctor = doctor;
    this.dropdownMenu = dropdownMenu;
    this.iconDoctor = iconDoctor;
    this.place = place;
    this.preview1 = preview1;
    this.preview2 = preview2;
    this.preview3 = preview3;
    this.subtype = subtype;
    this.type = type;
  }

  /**
   * Abstract: the subclass decides how the item reaches the views.
   */
  public abstract void setItem(@Nullable DbAppointmentFull item);

  @Nullable
  public DbAppointmentFull getItem() {
    return mItem;
  }

  @NonNull
  public static AppointmentsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppointmentsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the result is whatever binding the data-binding mappers produce
    // for appointments_list_item, cast to this type.
    return ViewDataBinding.<AppointmentsListItemBinding>inflateInternal(inflater, R.layout.appointments_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static AppointmentsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent and no attaching, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppointmentsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<AppointmentsListItemBinding>inflateInternal(inflater, R.layout.appointments_list_item, null, false, component);
  }

  /**
   * Binds an existing view tree using the default component.
   */
  public static AppointmentsListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The forms that take a component are marked deprecated; the forms without one pass
   * DataBindingUtil's default component here.
   */
  @Deprecated
  public static AppointmentsListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from appointments_list_item, otherwise the cast fails.
    return (AppointmentsListItemBinding)bind(component, view, R.layout.appointments_list_item);
  }
}
