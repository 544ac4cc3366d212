/*
 * Concrete binding for include_onboarding that shows its root scroll view only while the view
 * model's screen state is EMPTY, and hides it otherwise. Changes are tracked in the bit mask
 * mDirtyFlags. setViewModel, the state LiveData callback and invalidateAll set bits and request a
 * rebind. executeBindings then takes and clears the mask under the lock, re-registers the LiveData
 * and applies the visibility. This layout includes no other layouts, so sIncludes is null and
 * nothing is passed on to children.
 */
package by.alreza.skeletApp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class IncludeOnboardingBindingImpl extends IncludeOnboardingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No layouts are included here.
        sIncludes = null;
        // Views that are known only by id take slots 1 to 9; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(by.alreza.skeletApp.R.id.pager, 1);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.terms_container, 2);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.accept_terms_stroke, 3);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.accept_terms_icon, 4);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.accept_terms_label, 5);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.backup_container, 6);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.backup_icon, 7);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.row_icon, 8);
        sViewsWithIds.put(by.alreza.skeletApp.R.id.backup_label, 9);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public IncludeOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private IncludeOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field: the state LiveData at index 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 (0x4) alone is enough, because it falls inside the 0x7 mask that
                // executeBindings checks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is due; there is no child to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than 3.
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
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 1 (0x2) marks the viewModel as changed, which is inside 0x7, so the next pass
            // recomputes visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only index 0 is registered, matching updateLiveDataRegistration(0, ...) in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelModelState((androidx.lifecycle.MediatorLiveData<by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelModelState(androidx.lifecycle.MediatorLiveData<by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState> ViewModelModelState, int fieldId) {
        // 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 0 (0x1) marks the state LiveData as changed; returning true requests a
                    // rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and zeroed in one locked step, so changes made during the pass are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueViewVISIBLEViewGONE = 0;
        by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTY = false;
        by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState viewModelModelStateGetValue = null;
        by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel viewModelModel = null;
        androidx.lifecycle.MediatorLiveData<by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState> viewModelModelState = null;

        // 0x7 covers flags 0 to 2 (the state LiveData, the viewModel and the invalidate flag); any
        // one of them triggers a full recomputation.
        if ((dirtyFlags & 0x7L) != 0) {



                // Each read is null-guarded, so a missing view model, model or state ends with a
                // null value and a false EMPTY test.
                if (viewModel != null) {
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                }


                if (viewModelModel != null) {
                    // read viewModel.model.state
                    viewModelModelState = viewModelModel.getState();
                }
            // Re-registered every pass, so the observer tracks whichever LiveData the current
            // model returns.
            updateLiveDataRegistration(0, viewModelModelState);


            if (viewModelModelState != null) {
                // read viewModel.model.state.getValue()
                viewModelModelStateGetValue = viewModelModelState.getValue();
            }


            // read viewModel.model.state.getValue() == MedCardModel.ScreenState.EMPTY
            androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTY = viewModelModelStateGetValue == (by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState.EMPTY);
            // Flags 3 and 4 record which branch the EMPTY test took, as described in the mapping
            // below.
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTY) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read viewModel.model.state.getValue() == MedCardModel.ScreenState.EMPTY ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueMedCardModelScreenStateEMPTY) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, EMPTY shows the whole onboarding scroll view, while READY, any other
            // value or null sets it GONE, so it takes no layout space.
            this.mboundView0.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelModelStateGetValueViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.model.state
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.model.state.getValue() == MedCardModel.ScreenState.EMPTY ? View.VISIBLE : View.GONE
        flag 4 (0x10L): viewModel.model.state.getValue() == MedCardModel.ScreenState.EMPTY ? View.VISIBLE : View.GONE
    flag mapping end*/
}
