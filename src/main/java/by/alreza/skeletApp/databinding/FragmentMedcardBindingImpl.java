/*
 * Concrete binding for fragment_medcard: it locates the view tree once into an array and then
 * keeps two views' visibility in step with the view model's screen state LiveData. The long bit
 * mask mDirtyFlags records which inputs changed. setViewModel, the LiveData change callback
 * (reached through onFieldChange) and invalidateAll each set bits and request a rebind.
 * executeBindings later takes and clears the mask under the object lock and applies only the
 * updates those bits select. The included onboarding binding is linked as a child, so
 * invalidation, pending-binding checks, the lifecycle owner and execution are all passed on to it.
 */
package by.alreza.skeletApp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMedcardBindingImpl extends FragmentMedcardBinding  {

    /**
     * Eleven binding slots are used; slot 1, the container, holds the include_onboarding layout,
     * whose binding lands in slot 4.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"include_onboarding"},
            new int[] {4},
            new int[] {by.alreza.skeletApp.R.layout.include_onboarding});
        // Views that are known only by id take slots 5 to 10. Slots 0 to 3 are found through their
        // binding tags, which the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(by.alreza.skeletApp.R.id.toolbar_title, 5);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.backup_icon_container, 6);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.backup_icon, 7);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.no_appointments, 8);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.btn_add_appointment, 9);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.progress, 10);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragmentMedcardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills an 11-element array, indexed as laid out in
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMedcardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: index 0 is onboarding and index 1 is the
        // state LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (by.alreza.skeletApp.databinding.IncludeOnboardingBinding) bindings[4]
            , (by.alreza.webview.core.ui.ProgressView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.lvAppointments.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.medcardContainer.setTag(null);
        // Links the onboarding child to this binding as its container.
        setContainedBinding(this.onboarding);
        setRootTag(root);
        // Forces the first full bind, so the views reflect the view model as soon as bindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 3 is set here. It falls inside both masks that executeBindings tests,
                // 0xe and 0xc, so visibility and the onboarding view model are both recomputed.
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated as well, because its bindings run from executeBindingsOn inside
        // this binding's pass.
        onboarding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is due, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child also counts, since the child is executed as part of this binding.
        if (onboarding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 3, which tells the caller that this layout has no
        // such variable.
        boolean variableSet = true;
        // 3 is the id of the viewModel variable
        if (3 == variableId) {
            setViewModel((by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel ViewModel) {
        // Flag 2 (0x4) lies in both 0xe and 0xc, so the next pass recomputes visibility and also
        // pushes the new model to onboarding.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of variable 3 before scheduling the rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that the child's LiveData registration uses the same lifecycle owner as the
        // parent's.
        onboarding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the registration indexes: 0 for onboarding and 1 for the state
        // LiveData registered in executeBindings. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeOnboarding((by.alreza.skeletApp.databinding.IncludeOnboardingBinding) object, fieldId);
            case 1 :
                return onChangeViewModelModelState((androidx.lifecycle.MediatorLiveData<by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOnboarding(by.alreza.skeletApp.databinding.IncludeOnboardingBinding Onboarding, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 0 (0x1) and reports a change, which schedules a rebind pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModelState(androidx.lifecycle.MediatorLiveData<by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState> ViewModelModelState, int fieldId) {
        // Only fieldId 0, meaning a whole-value change, sets flag 1 (0x2); returning true tells
        // the caller that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is read and zeroed in one locked step, so changes that arrive during this pass
        // set fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTYViewVISIBLEViewGONE = 0;
        by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel viewModel = mViewModel;
        by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel viewModelModel = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTY = false;
        by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState viewModelModelStateGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateREADY = false;
        androidx.lifecycle.MediatorLiveData<by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState> viewModelModelState = null;

        // 0xe covers flags 1 to 3: the state LiveData, the viewModel and the invalidate flag.
        if ((dirtyFlags & 0xeL) != 0) {



                // Each read is null-guarded, so a missing view model or model leaves the state
                // null and makes both comparisons false.
                if (viewModel != null) {
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                }


                if (viewModelModel != null) {
                    // read viewModel.model.state
                    viewModelModelState = viewModelModel.getState();
                }
            // Re-registered on every pass at index 1, so the observer follows whichever LiveData
            // the current model returns.
            updateLiveDataRegistration(1, viewModelModelState);


            // The value may also be null before anything is set; in that case neither READY nor
            // EMPTY matches.
            if (viewModelModelState != null) {
                // read viewModel.model.state.getValue()
                viewModelModelStateGetValue = viewModelModelState.getValue();
            }


            // read viewModel.model.state.getValue() == MedCardModel.ScreenState.READY
            androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateREADY = viewModelModelStateGetValue == (by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState.READY);
            // read viewModel.model.state.getValue() == MedCardModel.ScreenState.EMPTY
            androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTY = viewModelModelStateGetValue == (by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState.EMPTY);
            // Flags 4 to 7 mark which branch each condition took, as described in the flag mapping
            // below.
            if((dirtyFlags & 0xeL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateREADY) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTY) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read viewModel.model.state.getValue() == MedCardModel.ScreenState.READY ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateREADY) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.model.state.getValue() == MedCardModel.ScreenState.EMPTY ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTYViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTY) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // For example, READY makes lvAppointments VISIBLE and mboundView3 GONE, EMPTY does the
            // reverse, and any other state or null hides both.
            this.lvAppointments.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTYViewVISIBLEViewGONE);
        }
        // 0xc covers only the viewModel and invalidate flags; a change to the state LiveData alone
        // does not re-push the model to onboarding.
        if ((dirtyFlags & 0xcL) != 0) {

            this.onboarding.setViewModel(viewModel);
        }
        // Runs the child's pending bindings in the same pass, after its view model has been set
        // above.
        executeBindingsOn(onboarding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onboarding
        flag 1 (0x2L): viewModel.model.state
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.model.state.getValue() == MedCardModel.ScreenState.READY ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.model.state.getValue() == MedCardModel.ScreenState.READY ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.model.state.getValue() == MedCardModel.ScreenState.EMPTY ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.model.state.getValue() == MedCardModel.ScreenState.EMPTY ? View.VISIBLE : View.GONE
    flag mapping end*/
}
