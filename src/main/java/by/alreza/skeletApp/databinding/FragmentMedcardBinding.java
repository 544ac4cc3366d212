/*
 * Data-binding holder for the fragment_medcard layout: it exposes the layout's views as final
 * fields and holds a bindable MedCardViewModel, while a concrete subclass implements setViewModel
 * and applies the model to the views. Instances come from the static inflate overloads, which
 * inflate R.layout.fragment_medcard, or from bind on a view already inflated from that layout.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads that take one. The onboarding field is itself a binding for an included
 * layout, not a plain view.
 */
package by.alreza.skeletApp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import by.alreza.webview.core.ui.ProgressView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentMedcardBinding extends ViewDataBinding {

    /**
     * This is a binding for the included onboarding layout, not a View; its own views and view
     * model are reached through that binding.
     */
    @NonNull
    public final IncludeOnboardingBinding onboarding;

    @NonNull
    public final ProgressView progress;

    @Bindable
    protected MedCardViewModel mViewModel;

    /**
     * The views arrive already located, in this fixed argument order. _localFieldCount is the
     * number of observed fields the subclass tracks, and it is passed unchanged to
     * ViewDataBinding.
     */
    protected FragmentMedcardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     LottieAnimationView backupIcon,
                                     FrameLayout backupIconContainer,
                                     FloatingActionButton btnAddAppointment,
                                     RecyclerView lvAppointments, ConstraintLayout medcardContainer,
                                     TextView noAppointments, IncludeOnboardingBinding onboarding,
                                     ProgressView progress, TextView toolbarTitle) {
        // The superclass must be set up before the view fields are assigned, because Java requires
        // super to run first.
        super(_bindingComponent, _root, _localFieldCount);
        this.backupIcon = backupIcon;
        this.backupIconContainer = backupIconContainer;
        this.btnAddAppointment = btnAddAppointment;
        this.lvAppointments = lvAppointments;
        this.medcardContainer = medcardContainer;
        this.noAppointments = noAppointments;
        this.onboarding = onboarding;
        this.progress = progress;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    public final LottieAnimationView backupIcon;

    @NonNull
    public final FrameLayout backupIconContainer;

    @NonNull
    public final FloatingActionButton btnAddAppointment;

    @NonNull
    public final RecyclerView lvAppointments;

    @NonNull
    public final ConstraintLayout medcardContainer;

    @NonNull
    public final TextView noAppointments;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Returns null until setViewModel has been called, or after it is called with null.
     */
    @Nullable
    public MedCardViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable MedCardViewModel viewModel);

    @NonNull
    public static FragmentMedcardBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so callers with no custom component need this
        // overload only.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMedcardBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root; otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.<FragmentMedcardBinding>inflateInternal(inflater,
                R.layout.fragment_medcard, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMedcardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMedcardBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable Object component) {
        // With no parent and attachToRoot false, the returned root view is detached, and the
        // caller must add it to a hierarchy.
        return ViewDataBinding.<FragmentMedcardBinding>inflateInternal(inflater,
                R.layout.fragment_medcard, null, false, component);
    }

    @NonNull
    public static FragmentMedcardBinding bind(@NonNull View view) {
        // Use this overload when the view was inflated elsewhere, for example by a fragment, and
        // only needs its binding.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMedcardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout id resolves to this binding type.
        return (FragmentMedcardBinding) bind(component, view, R.layout.fragment_medcard);
    }
}
