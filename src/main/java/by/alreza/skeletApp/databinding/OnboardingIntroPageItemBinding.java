/*
 * Declares the typed view references and bindable variables for the onboarding intro page layout.
 * It also provides static factories that inflate that layout or attach to an already inflated view
 * and return the concrete binding. The subclass supplies the setters; the getters here return the
 * stored fields.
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
import by.alreza.skeletApp.medcard.onboarding.entity.OnboardingItem;

public abstract class OnboardingIntroPageItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  @Bindable
  protected Integer mWidth;

  @Bindable
  protected OnboardingItem mItem;

  /**
   * The views arrive already located by the subclass; _localFieldCount is the number of observable
   * fields the binding tracks.
   */
  protected OnboardingIntroPageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrow, ImageView icon, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.icon = icon;
    this.text = text;
  }

  public abstract void setWidth(@Nullable Integer width);

  @Nullable
  public Integer getWidth() {
    return mWidth;
  }

  public abstract void setItem(@Nullable OnboardingItem item);

  @Nullable
  public OnboardingItem getItem() {
    return mItem;
  }

  @NonNull
  public static OnboardingIntroPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component; the deprecated ones
    // take it explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingIntroPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.onboarding_intro_page_item under root and returns the
    // binding built for it.
    return ViewDataBinding.<OnboardingIntroPageItemBinding>inflateInternal(inflater, R.layout.onboarding_intro_page_item, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingIntroPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingIntroPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root itself.
    return ViewDataBinding.<OnboardingIntroPageItemBinding>inflateInternal(inflater, R.layout.onboarding_intro_page_item, null, false, component);
  }

  public static OnboardingIntroPageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnboardingIntroPageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind returns for this layout id on the given view.
    return (OnboardingIntroPageItemBinding)bind(component, view, R.layout.onboarding_intro_page_item);
  }
}
