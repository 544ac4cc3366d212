/*
 * Concrete binding for the edit-appointment layout, which has no variables and no observed data.
 * It locates seven views by id, passes them to the base and keeps the root. Its binding pass only
 * clears the single dirty flag, so after one pass hasPendingBindings returns false until
 * invalidateAll sets the flag again.
 */
package by.alreza.skeletApp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.alreza.skeletApp.R;

public class FragmentEditAppointmentBindingImpl extends FragmentEditAppointmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the seven view ids to slots 1 to 7. Slot 0 is the root, which gives the 8 slots
     * requested from mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.input_subtype, 1);
        sViewsWithIds.put(R.id.input_doctor, 2);
        sViewsWithIds.put(R.id.input_place, 3);
        sViewsWithIds.put(R.id.input_date, 4);
        sViewsWithIds.put(R.id.note_title, 5);
        sViewsWithIds.put(R.id.input_note, 6);
        sViewsWithIds.put(R.id.lv_photos, 7);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentEditAppointmentBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentEditAppointmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so no data change ever registers a listener.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (by.alreza.skeletApp.medcard.details.ui.SuggestInputView) bindings[2]
            , (android.widget.EditText) bindings[6]
            , (by.alreza.skeletApp.medcard.details.ui.SuggestInputView) bindings[3]
            , (by.alreza.skeletApp.medcard.details.ui.SuggestInputView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Root CoordinatorLayout from slot 0. Only its tag is cleared; it is not passed to the
        // base.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so returning false means no field change ever schedules a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written, and the pass only resets the flag so that pending bindings report
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * The all-ones start value is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
