/*
 * Data-binding holder for the include_onboarding layout: it exposes the layout's views as final
 * fields and holds a bindable MedCardViewModel of the same type the fragment_medcard binding uses.
 * A concrete subclass implements setViewModel and applies the model to the views. The static
 * inflate and bind overloads create instances; the overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). The fragment_medcard binding holds one of these as its
 * onboarding field and passes its own view model down during its bind pass.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import by.alreza.skeletApp.R;
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel;

public abstract class IncludeOnboardingBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView acceptTermsIcon;

    @NonNull
    public final android.widget.TextView acceptTermsLabel;

    /**
     * Typed as a plain View, so only the View methods are available on it.
     */
    @NonNull
    public final View acceptTermsStroke;

    @NonNull
    public final ConstraintLayout backupContainer;

    @NonNull
    public final android.widget.ImageView backupIcon;

    @NonNull
    public final android.widget.TextView backupLabel;

    /**
     * This is a RecyclerView, so paging is driven by whatever adapter and layout manager are
     * attached to it.
     */
    @NonNull
    public final RecyclerView pager;

    @NonNull
    public final android.widget.ImageView rowIcon;

    @NonNull
    public final ConstraintLayout termsContainer;

    /**
     * Null until setViewModel runs; on the medcard screen it is filled by the parent binding's
     * executeBindings.
     */
    @Bindable
    protected MedCardViewModel mViewModel;

    /**
     * The views arrive already located, in this argument order. _localFieldCount is passed
     * unchanged to ViewDataBinding.
     */
    protected IncludeOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView acceptTermsIcon, TextView acceptTermsLabel, View acceptTermsStroke,
        ConstraintLayout backupContainer, ImageView backupIcon, TextView backupLabel,
        RecyclerView pager, ImageView rowIcon, ConstraintLayout termsContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptTermsIcon = acceptTermsIcon;
        this.acceptTermsLabel = acceptTermsLabel;
        this.acceptTermsStroke = acceptTermsStroke;
        this.backupContainer = backupContainer;
        this.backupIcon = backupIcon;
        this.backupLabel = backupLabel;
        this.pager = pager;
        this.rowIcon = rowIcon;
        this.termsContainer = termsContainer;
    }

    @Nullable
    public MedCardViewModel getViewModel() {
        // Returns null if no view model has been set yet.
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable MedCardViewModel viewModel);

    @NonNull
    public static IncludeOnboardingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component and attaches to root only when attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeOnboardingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root; otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.<IncludeOnboardingBinding>inflateInternal(inflater, R.layout.include_onboarding,
            root, attachToRoot, component);
    }

    @NonNull
    public static IncludeOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeOnboardingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the returned view starts detached, and the caller must add it to
        // a hierarchy.
        return ViewDataBinding.<IncludeOnboardingBinding>inflateInternal(inflater,
            R.layout.include_onboarding, null, false, component);
    }

    @NonNull
    public static IncludeOnboardingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IncludeOnboardingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout id resolves to this binding type.
        return (IncludeOnboardingBinding)bind(component, view, R.layout.include_onboarding);
    }
}
