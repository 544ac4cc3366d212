/*
 * Binds the appointment details layout to an AppointmentViewModel. The binding reads
 * viewModel.model.appointment, a LiveData of DbAppointmentFull, and copies its date-time, subtype,
 * doctor, place and note into text views, then shows or hides views according to the values. State
 * is kept in mDirtyFlags, which holds three trigger bits: setViewModel sets one, a LiveData change
 * arriving through onFieldChange sets one, and invalidateAll sets one. requestRebind then leads to
 * executeBindings, which takes a snapshot of the flags, clears them and recomputes every bound
 * view whenever any trigger bit is set.
 */
package by.alreza.skeletApp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.alreza.skeletApp.R;

public class FragmentAppointmentDetailsBindingImpl extends FragmentAppointmentDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the menu anchor, photo divider and photo list into fixed slots 9, 10 and 11 of the
     * bindings array. These views are located by their ids, and executeBindings never writes to
     * them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menu_anchor, 9);
        sViewsWithIds.put(R.id.divider_photos, 10);
        sViewsWithIds.put(R.id.lv_photos, 11);
    }
    /**
     * Root CoordinatorLayout from slot 0. It is kept here only so that its tag can be cleared,
     * because it is not passed to the base constructor.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentAppointmentDetailsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills an array of 12 slots. Slot 0 is the root,
        // slots 9 to 11 come from sViewsWithIds, and the remaining slots come from the layout's
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentAppointmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the appointment LiveData, registered under
        // local id 0 in executeBindings. Array slots are mapped to the base parameters in order,
        // so for example bindings[5] becomes datetime.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding markers that the layout placed in the tags, now that the views have
        // been mapped to fields.
        this.datetime.setTag(null);
        this.dividerComment.setTag(null);
        this.doctor.setTag(null);
        this.iconDoctor.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.note.setTag(null);
        this.noteLabel.setTag(null);
        this.place.setTag(null);
        this.subtype.setTag(null);
        // Marks the root with this binding so it can later be looked up from the view.
        // invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x4 replaces any earlier bits instead of OR-ing them in. That is enough,
        // because executeBindings recomputes everything whenever any bit of 0x7 is set.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including 0x1 from a LiveData change or 0x2 from
            // setViewModel.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the viewModel variable, the same id passed to notifyPropertyChanged. Any other
        // id returns false, which tells the caller that this layout has no such variable.
        if (3 == variableId) {
            setViewModel((by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel ViewModel) {
        // Only the flag update is done under the lock. The field itself is written before the lock
        // is taken.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, so every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelModelAppointment((androidx.lifecycle.LiveData<by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelModelAppointment(androidx.lifecycle.LiveData<by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull> ViewModelModelAppointment, int fieldId) {
        // fieldId 0 means the whole LiveData value changed. Returning true tells the base that a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at null, 0 or false. If any link in the viewModel.model.appointment
        // chain is null, the pass still continues using these defaults.
        java.lang.String viewModelModelAppointmentSubtype = null;
        androidx.lifecycle.LiveData<by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull> viewModelModelAppointment = null;
        by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel viewModel = mViewModel;
        java.lang.String viewModelModelAppointmentDateTimeString = null;
        int viewModelModelNoteVisibility = 0;
        boolean viewModelModelTypeIdOne = false;
        java.lang.String viewModelModelAppointmentDoctor = null;
        by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull viewModelModelAppointmentValue = null;
        by.alreza.skeletApp.medcard.db.entity.DbAppointment viewModelModelAppointmentAppointment = null;
        java.lang.String viewModelModelAppointmentPlace = null;
        java.lang.String viewModelModelAppointmentNote = null;
        int viewModelModelIconDoctorVisibility = 0;
        boolean viewModelModelAppointmentDoctorEmpty = false;
        boolean viewModelModelAppointmentNoteEmpty = false;
        int viewModelModelDoctorVisibility = 0;
        long viewModelModelAppointmentTypeId = 0;
        by.alreza.skeletApp.medcard.details.viewmodel.AppointmentModel viewModelModel = null;
        by.alreza.skeletApp.medcard.db.entity.DbAppointmentType viewModelModelAppointmentType = null;
        boolean viewModelModelAppointmentPlaceEmpty = false;
        int viewModelModelPlaceVisibility = 0;

        // A set bit 0x1, 0x2 or 0x4 causes every view to be recomputed; views are never updated
        // one at a time.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.model
                    viewModelModel = viewModel.getModel();
                }

                if (viewModelModel != null) {
                    // read viewModel.model.appointment
                    viewModelModelAppointment = viewModelModel.getAppointment();
                }

            // Points observer slot 0 at the current LiveData. With a different or null LiveData,
            // the previous registration is dropped, so an old model stops triggering rebinds.
            updateLiveDataRegistration(0, viewModelModelAppointment);

            if (viewModelModelAppointment != null) {
                // read viewModel.model.appointment.getValue()
                viewModelModelAppointmentValue = viewModelModelAppointment.getValue();
            }

                if (viewModelModelAppointmentValue != null) {
                    // read viewModel.model.appointment.getValue().type
                    viewModelModelAppointmentType = viewModelModelAppointmentValue.getType();
                    // read viewModel.model.appointment.getValue().appointment
                    viewModelModelAppointmentAppointment = viewModelModelAppointmentValue.getAppointment();
                }

                // The type id stays 0 when the value or its type is null, so a missing type counts
                // as not equal to 1.
                if (viewModelModelAppointmentType != null) {
                    // read viewModel.model.appointment.getValue().type.id
                    viewModelModelAppointmentTypeId = viewModelModelAppointmentType.getId();
                }

                if (viewModelModelAppointmentAppointment != null) {
                    // read viewModel.model.appointment.getValue().appointment.dateTimeString
                    viewModelModelAppointmentDateTimeString = viewModelModelAppointmentAppointment.getDateTimeString();
                    // read viewModel.model.appointment.getValue().appointment.note
                    viewModelModelAppointmentNote = viewModelModelAppointmentAppointment.getNote();
                    // read viewModel.model.appointment.getValue().appointment.place
                    viewModelModelAppointmentPlace = viewModelModelAppointmentAppointment.getPlace();
                    // read viewModel.model.appointment.getValue().appointment.subtype
                    viewModelModelAppointmentSubtype = viewModelModelAppointmentAppointment.getSubtype();
                    // read viewModel.model.appointment.getValue().appointment.doctor
                    viewModelModelAppointmentDoctor = viewModelModelAppointmentAppointment.getDoctor();
                }

                // read ((viewModel.model.appointment.getValue().type.id) == (1))
                viewModelModelTypeIdOne = ((viewModelModelAppointmentTypeId) == (1));
            // Records in the local flag copy which outcome of the type test held, following the
            // flag mapping at the end of the class.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelModelTypeIdOne) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // read TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.note)
                viewModelModelAppointmentNoteEmpty = android.text.TextUtils.isEmpty(viewModelModelAppointmentNote);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelModelAppointmentNoteEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.place)
                viewModelModelAppointmentPlaceEmpty = android.text.TextUtils.isEmpty(viewModelModelAppointmentPlace);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelModelAppointmentPlaceEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.doctor)
                viewModelModelAppointmentDoctorEmpty = android.text.TextUtils.isEmpty(viewModelModelAppointmentDoctor);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelModelAppointmentDoctorEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read (viewModel.model.appointment.getValue().type.id) == (1) ? View.VISIBLE : View.INVISIBLE
                viewModelModelIconDoctorVisibility = ((viewModelModelTypeIdOne) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.note) ? View.GONE : View.VISIBLE
                viewModelModelNoteVisibility = ((viewModelModelAppointmentNoteEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.place) ? View.GONE : View.VISIBLE
                viewModelModelPlaceVisibility = ((viewModelModelAppointmentPlaceEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.doctor) ? View.GONE : View.VISIBLE
                viewModelModelDoctorVisibility = ((viewModelModelAppointmentDoctorEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Worked example: type id 2, note "", place "Clinic", doctor null. iconDoctor becomes
        // INVISIBLE; note, noteLabel and dividerComment become GONE; place becomes VISIBLE showing
        // Clinic; doctor becomes GONE with null text.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.datetime, viewModelModelAppointmentDateTimeString);
            // The divider follows the note's visibility, so it disappears together with the note
            // and its label.
            this.dividerComment.setVisibility(viewModelModelNoteVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.doctor, viewModelModelAppointmentDoctor);
            this.doctor.setVisibility(viewModelModelDoctorVisibility);
            // INVISIBLE keeps the icon's space in the layout, whereas the text views use GONE and
            // collapse.
            this.iconDoctor.setVisibility(viewModelModelIconDoctorVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.note, viewModelModelAppointmentNote);
            this.note.setVisibility(viewModelModelNoteVisibility);
            this.noteLabel.setVisibility(viewModelModelNoteVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.place, viewModelModelAppointmentPlace);
            this.place.setVisibility(viewModelModelPlaceVisibility);
            // Datetime and subtype only have their text set. Their visibility is never changed
            // here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtype, viewModelModelAppointmentSubtype);
        }
    }
    /**
     * The all-ones start value is replaced by 0x4 when the constructor calls invalidateAll. Bits 0
     * to 2 are the triggers; bits 3 to 10 only mark branch outcomes in the local copy.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.model.appointment
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.doctor) is false
        flag 4 (0x10L): TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.doctor) is true
        flag 5 (0x20L): TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.place) is false
        flag 6 (0x40L): TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.place) is true
        flag 7 (0x80L): viewModel.model.appointment.getValue().type.id == 1 is false
        flag 8 (0x100L): viewModel.model.appointment.getValue().type.id == 1 is true
        flag 9 (0x200L): TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.note) is false
        flag 10 (0x400L): TextUtils.isEmpty(viewModel.model.appointment.getValue().appointment.note) is true
    flag mapping end*/
}
