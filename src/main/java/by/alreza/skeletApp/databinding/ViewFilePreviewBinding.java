/*
 * Declares the data-binding contract for the file preview layout: three typed views plus a
 * bindable file name that drives them. The static inflate and bind methods go through
 * ViewDataBinding and DataBindingUtil, which supply the concrete binding for this layout. That
 * subclass implements setNameWithExtension and the rebind logic. Overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated overloads that take one
 * explicitly.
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

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ViewFilePreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView fileExtension;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final ShapeableImageView photo;

  /**
   * Holds the last name passed to setNameWithExtension. Subclasses write it and the getter only
   * reads it, so it stays null until a value is set.
   */
  @Bindable
  protected String mNameWithExtension;

  protected ViewFilePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView fileExtension, ImageView fileIcon, ShapeableImageView photo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileExtension = fileExtension;
    this.fileIcon = fileIcon;
    this.photo = photo;
  }

  /**
   * In ViewFilePreviewBindingImpl this stores the value, marks it dirty and requests a rebind that
   * recomputes the extension label and the visibility of the views.
   */
  public abstract void setNameWithExtension(@Nullable String nameWithExtension);

  @Nullable
  public String getNameWithExtension() {
    return mNameWithExtension;
  }

  @NonNull
  public static ViewFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewFilePreviewBinding>inflateInternal(inflater, R.layout.view_file_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewFilePreviewBinding>inflateInternal(inflater, R.layout.view_file_preview, null, false, component);
  }

  @NonNull
  public static ViewFilePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's ID, and the cast narrows the
    // returned ViewDataBinding to this type.
    return (ViewFilePreviewBinding)bind(component, view, R.layout.view_file_preview);
  }
}
