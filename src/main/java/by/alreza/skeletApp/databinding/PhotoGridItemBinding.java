/*
 * Declares the view references and the single bindable name for a photo grid cell, which holds a
 * photo area, a file area and a delete button. It also provides static factories that inflate
 * R.layout.photo_grid_item or bind an existing view to it. The subclass implements
 * setNameWithExtension and drives the views from it.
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

public abstract class PhotoGridItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnDelete;

  /**
   * fileContainer and photoContainer are typed as plain View, so only View methods are available
   * on them.
   */
  @NonNull
  public final View fileContainer;

  @NonNull
  public final TextView fileExtension;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final ShapeableImageView photo;

  @NonNull
  public final View photoContainer;

  @Bindable
  protected String mNameWithExtension;

  /**
   * Each view argument is kept in a public final field; the argument order must match the
   * subclass's casts.
   */
  protected PhotoGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnDelete, View fileContainer, TextView fileExtension, ImageView fileIcon,
      ShapeableImageView photo, View photoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.fileContainer = fileContainer;
    this.fileExtension = fileExtension;
    this.fileIcon = fileIcon;
    this.photo = photo;
    this.photoContainer = photoContainer;
  }

  public abstract void setNameWithExtension(@Nullable String nameWithExtension);

  @Nullable
  public String getNameWithExtension() {
    return mNameWithExtension;
  }

  @NonNull
  public static PhotoGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the deprecated overload takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhotoGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PhotoGridItemBinding>inflateInternal(inflater, R.layout.photo_grid_item, root, attachToRoot, component);
  }

  @NonNull
  public static PhotoGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhotoGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving the caller to add the root.
    return ViewDataBinding.<PhotoGridItemBinding>inflateInternal(inflater, R.layout.photo_grid_item, null, false, component);
  }

  public static PhotoGridItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PhotoGridItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind creates for this layout on the given view.
    return (PhotoGridItemBinding)bind(component, view, R.layout.photo_grid_item);
  }
}
