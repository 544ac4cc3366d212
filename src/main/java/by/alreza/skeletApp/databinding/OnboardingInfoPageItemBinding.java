/*
 * Data-binding holder for the onboarding_info_page_item layout: it exposes title, description and
 * icon views and two bindable variables, a width and an OnboardingItem. Subclasses implement
 * setWidth and setItem and apply their values to the views. Instances come from the inflate and
 * bind overloads, which pass this layout's id to ViewDataBinding, along with the default component
 * when none is given.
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

public abstract class OnboardingInfoPageItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    /**
     * A boxed Integer, so it stays null until setWidth is called with a value.
     */
    @Bindable
    protected Integer mWidth;

    /**
     * Null until setItem runs; the subclass reads it when binding the title, description and icon.
     */
    @Bindable
    protected OnboardingItem mItem;

    /**
     * The three views arrive already located, in this argument order.
     */
    protected OnboardingInfoPageItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView description, ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.icon = icon;
        this.title = title;
    }

    @Nullable
    public Integer getWidth() {
        // May return null, so unboxing the result without a check would throw.
        return mWidth;
    }

    public abstract void setWidth(@Nullable Integer width);

    @Nullable
    public OnboardingItem getItem() {
        return mItem;
    }

    public abstract void setItem(@Nullable OnboardingItem item);

    @NonNull
    public static OnboardingInfoPageItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OnboardingInfoPageItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root; otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.<OnboardingInfoPageItemBinding>inflateInternal(inflater, R.layout.onboarding_info_page_item,
            root, attachToRoot, component);
    }

    @NonNull
    public static OnboardingInfoPageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OnboardingInfoPageItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // With no parent, the returned root view starts detached.
        return ViewDataBinding.<OnboardingInfoPageItemBinding>inflateInternal(inflater,
            R.layout.onboarding_info_page_item, null, false, component);
    }

    @NonNull
    public static OnboardingInfoPageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static OnboardingInfoPageItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout id resolves to this binding type.
        return (OnboardingInfoPageItemBinding)bind(component, view, R.layout.onboarding_info_page_item);
    }
}
