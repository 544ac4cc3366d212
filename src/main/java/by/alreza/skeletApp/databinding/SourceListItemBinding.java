/*
 * Declares view references for a source list row, which has two icons, name and info text and a
 * progress bar, plus one bindable SourceItem. It also provides static factories that inflate
 * R.layout.source_list_item or bind an existing view. The subclass implements setItem and maps the
 * item onto the views.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import by.alreza.skeletApp.R;
import by.alreza.skeletApp.medcard.restore.entity.SourceItem;

public abstract class SourceListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ImageView cloudIcon;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  @Bindable
  protected SourceItem mItem;

  /**
   * Keeps each located view in its final field; the argument order must match the casts in the
   * subclass.
   */
  protected SourceListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionIcon, ImageView cloudIcon, TextView info, TextView name,
      ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.cloudIcon = cloudIcon;
    this.info = info;
    this.name = name;
    this.progress = progress;
  }

  public abstract void setItem(@Nullable SourceItem item);

  @Nullable
  public SourceItem getItem() {
    return mItem;
  }

  @NonNull
  public static SourceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component; the deprecated overload accepts one
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SourceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root and builds its binding.
    return ViewDataBinding.<SourceListItemBinding>inflateInternal(inflater, R.layout.source_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SourceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SourceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment, so the caller adds the returned root.
    return ViewDataBinding.<SourceListItemBinding>inflateInternal(inflater, R.layout.source_list_item, null, false, component);
  }

  public static SourceListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SourceListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind produces for this layout on the view.
    return (SourceListItemBinding)bind(component, view, R.layout.source_list_item);
  }
}
