/*
 * Abstract base for binding the device_page_item layout to a CloudBackup. It keeps the icon, name,
 * row and time views and the current item, while a subclass supplies setItem and the actual view
 * updates. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.device_page_item. Each uses DataBindingUtil's default component unless one is passed
 * in.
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

import by.alreza.skeletApp.R;
import by.alreza.skeletApp.medcard.restore.entity.CloudBackup;

public abstract class DevicePageItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView row;

  @NonNull
  public final TextView time;

  /**
   * Returned as-is by getItem and assigned by the subclass's setItem. It is null until an item is
   * set.
   */
  @Bindable
  protected CloudBackup mItem;

  /**
   * The subclass passes views it has already located, and they are stored unchanged.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected DevicePageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView name, ImageView row, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.name = name;
    this.row = row;
    this.time = time;
  }

  public abstract void setItem(@Nullable CloudBackup item);

  @Nullable
  public CloudBackup getItem() {
    return mItem;
  }

  @NonNull
  public static DevicePageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, since the overload taking a component is marked
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevicePageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DevicePageItemBinding>inflateInternal(inflater, R.layout.device_page_item, root, attachToRoot, component);
  }

  @NonNull
  public static DevicePageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated row is created detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DevicePageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DevicePageItemBinding>inflateInternal(inflater, R.layout.device_page_item, null, false, component);
  }

  /**
   * view must be the root of an inflated device_page_item layout; the result of bind is cast to
   * this type.
   */
  public static DevicePageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DevicePageItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DevicePageItemBinding)bind(component, view, R.layout.device_page_item);
  }
}
