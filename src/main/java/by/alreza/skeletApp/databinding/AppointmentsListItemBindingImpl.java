/*
 * Binds one DbAppointmentFull to an appointment list row. The public constructor gathers the row's
 * views into a 15-slot array, hands thirteen of them to the superclass, keeps the root and the
 * "more photos" text itself, and then marks everything dirty. setItem or setVariable store the
 * item and set dirty bit 0x1, while invalidateAll sets bit 0x2. executeBindings takes and clears
 * those bits under the instance lock and reads the appointment, type and file list with null
 * checks. It then derives texts, visibilities, a padding and a background, and writes them all to
 * the views when either bit was set.
 */
package by.alreza.skeletApp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.alreza.skeletApp.R;

public class AppointmentsListItemBindingImpl extends AppointmentsListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no bound expression are found by id and placed in slots 9 to
        // 14 of the bindings array. The data-driven views and the root fill slots 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 9);
        sViewsWithIds.put(R.id.dropdownMenu, 10);
        sViewsWithIds.put(R.id.divider, 11);
        sViewsWithIds.put(R.id.preview_1, 12);
        sViewsWithIds.put(R.id.preview_2, 13);
        sViewsWithIds.put(R.id.preview_3, 14);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView8;

    public AppointmentsListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, one past the highest slot (14) registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AppointmentsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; none are tracked, so onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (by.alreza.skeletApp.medcard.main.ui.FilePreviewView) bindings[12]
            , (by.alreza.skeletApp.medcard.main.ui.FilePreviewView) bindings[13]
            , (by.alreza.skeletApp.medcard.main.ui.FilePreviewView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Tags on the bound views are cleared once mapping has located them.
        this.btnAddFile.setTag(null);
        this.datetime.setTag(null);
        this.doctor.setTag(null);
        this.iconDoctor.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.place.setTag(null);
        this.subtype.setTag(null);
        this.type.setTag(null);
        // invalidateAll schedules the first full bind, so the row is filled even before setItem is
        // called. With no item every text becomes null.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so the initial all-ones value or a
                // pending 0x1 is replaced by 0x2. Either bit alone triggers the full rebind in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether an item change or a full invalidation, counts as a pending
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 (the item) is accepted. A value of another type throws
        // ClassCastException at the cast, and any other id returns false so the caller can tell
        // the value was ignored.
        if (1 == variableId) {
            setItem((by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull Item) {
        // mItem is assigned before bit 0x1 is set, so a pass that consumes the bit reads this item
        // or a newer one.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id setVariable uses for the item, so listeners of the item
        // property are told it changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever
        // triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock. A setItem arriving during this pass
        // therefore sets a fresh bit and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the item, its appointment, its type or
        // its file list is null: null texts, false flags and zero numbers.
        java.lang.String itemAppointmentPlace = null;
        java.lang.String itemAppointmentDoctor = null;
        java.lang.String itemAppointmentDateTimeString = null;
        java.util.List<by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile> itemFiles = null;
        java.lang.String itemTypeTitle = null;
        by.alreza.skeletApp.medcard.db.entity.DbAppointment itemAppointment = null;
        boolean itemFilesEmpty = false;
        java.lang.String itemAppointmentSubtype = null;
        java.lang.Integer itemTypeLabelBackground = null;
        int androidxDatabindingViewDataBindingSafeUnboxItemTypeLabelBackground = 0;
        android.graphics.drawable.Drawable typeAndroidBackgroundDrawableTypeLabelBackground = null;
        boolean itemTypeIdLong1 = false;
        java.lang.String moreMboundView8AndroidStringMorePhotosItemFilesSize0x1 = null;
        int itemFilesSize = 0;
        int itemFilesEmptyViewVISIBLEViewGONE = 0;
        by.alreza.skeletApp.medcard.db.entity.DbAppointmentType itemType = null;
        int itemAppointmentPlaceIsEmptyViewGONEViewVISIBLE = 0;
        boolean itemAppointmentPlaceIsEmpty = false;
        int itemAppointmentDoctorIsEmptyViewGONEViewVISIBLE = 0;
        boolean itemAppointmentDoctorIsEmpty = false;
        float iconDoctorAndroidResourcesGetDimensionItemAppointmentDoctorIsEmpty = 0;
        int itemTypeIdLong1ViewVISIBLEViewGONE = 0;
        int itemFilesSizeGt3ViewVISIBLEViewGONE = 0;
        boolean itemFilesSizeGt3 = false;
        long itemTypeId = 0;
        int itemFilesSize3 = 0;

        // bound data source variables
        by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull item = mItem;

            // Bits 0x1 (item set) and 0x2 (invalidate all) are the only inputs. Whenever either is
            // present, every value is recomputed from the current item.
            if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.appointment
                    itemAppointment = item.getAppointment();
                    // read item.type
                    itemType = item.getType();
                    // read item.files
                    itemFiles = item.getFiles();
                }


                if (itemAppointment != null) {
                    // read item.appointment.place
                    itemAppointmentPlace = itemAppointment.getPlace();
                    // read item.appointment.doctor
                    itemAppointmentDoctor = itemAppointment.getDoctor();
                    // read item.appointment.dateTimeString
                    itemAppointmentDateTimeString = itemAppointment.getDateTimeString();
                    // read item.appointment.subtype
                    itemAppointmentSubtype = itemAppointment.getSubtype();
                }


                // A null labelBackground is turned into 0 by safeUnbox before
                // ContextCompat.getDrawable is called with it.
                if (itemType != null) {
                    // read item.type.labelBackground
                    itemTypeLabelBackground = itemType.getLabelBackground();
                    // read item.type.title
                    itemTypeTitle = itemType.getTitle();
                    // read item.type.id
                    itemTypeId = itemType.getId();
                }


                // A null file list leaves size 0 and empty false, so the add-file button ends up
                // GONE. An existing but empty list makes the button VISIBLE.
                if (itemFiles != null) {
                    // read item.files.size()
                    itemFilesSize = itemFiles.size();
                    // read item.files.isEmpty()
                    itemFilesEmpty = itemFiles.isEmpty();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemFilesEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read TextUtils.isEmpty(item.appointment.place)
                itemAppointmentPlaceIsEmpty = android.text.TextUtils.isEmpty(itemAppointmentPlace);
                // read TextUtils.isEmpty(item.appointment.doctor)
                itemAppointmentDoctorIsEmpty = android.text.TextUtils.isEmpty(itemAppointmentDoctor);
                // read androidx.databinding.ViewDataBinding.safeUnbox(item.type.labelBackground)
                androidxDatabindingViewDataBindingSafeUnboxItemTypeLabelBackground = androidx.databinding.ViewDataBinding.safeUnbox(itemTypeLabelBackground);
                // read item.type.id == 1
                itemTypeIdLong1 = itemTypeId == 1;
                // read (item.files.size() - 3)
                itemFilesSize3 = (itemFilesSize) - (3);
                // read (item.files.size()) > (3)
                itemFilesSizeGt3 = (itemFilesSize) > (3);
                // read item.files.isEmpty() ? View.VISIBLE : View.GONE
                itemFilesEmptyViewVISIBLEViewGONE = ((itemFilesEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x3L) != 0) {
                if(itemAppointmentPlaceIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemAppointmentDoctorIsEmpty) {
                        dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemTypeIdLong1) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemFilesSizeGt3) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read TextUtils.isEmpty(item.appointment.place) ? View.GONE : View.VISIBLE
                itemAppointmentPlaceIsEmptyViewGONEViewVISIBLE = ((itemAppointmentPlaceIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(item.appointment.doctor) ? View.GONE : View.VISIBLE
                itemAppointmentDoctorIsEmptyViewGONEViewVISIBLE = ((itemAppointmentDoctorIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(item.appointment.doctor) ? @dimen/standard_half : @dimen/standard
                iconDoctorAndroidResourcesGetDimensionItemAppointmentDoctorIsEmpty = ((itemAppointmentDoctorIsEmpty) ? (iconDoctor.getResources().getDimension(R.dimen.standard_half)) : (iconDoctor.getResources().getDimension(R.dimen.standard)));
                // read ContextCompat.getDrawable(getRoot().getContext(), androidxDatabindingViewDataBindingSafeUnboxItemTypeLabelBackground)
                typeAndroidBackgroundDrawableTypeLabelBackground = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), androidxDatabindingViewDataBindingSafeUnboxItemTypeLabelBackground);
                // read item.type.id == 1 ? View.VISIBLE : View.GONE
                itemTypeIdLong1ViewVISIBLEViewGONE = ((itemTypeIdLong1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read mboundView8.getResources().getString(R.string.more_photos, (item.files.size() - 3))
                moreMboundView8AndroidStringMorePhotosItemFilesSize0x1 = mboundView8.getResources().getString(R.string.more_photos, itemFilesSize3);
                // read (item.files.size()) > (3) ? View.VISIBLE : View.GONE
                itemFilesSizeGt3ViewVISIBLEViewGONE = ((itemFilesSizeGt3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Views are written only when bit 0x1 or 0x2 was set in this pass's snapshot.
            this.btnAddFile.setVisibility(itemFilesEmptyViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.datetime, itemAppointmentDateTimeString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.doctor, itemAppointmentDoctor);
            // The doctor text is hidden when it is null or empty, as judged by TextUtils.isEmpty.
            this.doctor.setVisibility(itemAppointmentDoctorIsEmptyViewGONEViewVISIBLE);
            // The doctor icon's top padding is standard_half when the doctor is empty and standard
            // otherwise.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.iconDoctor, iconDoctorAndroidResourcesGetDimensionItemAppointmentDoctorIsEmpty);
            // The doctor icon's visibility depends only on the type id being 1, not on whether a
            // doctor is set.
            this.iconDoctor.setVisibility(itemTypeIdLong1ViewVISIBLEViewGONE);
            // Example: with 5 files the extra count is 5 - 3 = 2, the text is more_photos
            // formatted with 2 and the view is VISIBLE. With 3 or fewer files, or a null list
            // (giving -3), the text is still set but the view is GONE.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, moreMboundView8AndroidStringMorePhotosItemFilesSize0x1);
            this.mboundView8.setVisibility(itemFilesSizeGt3ViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.place, itemAppointmentPlace);
            // The place text is GONE when it is null or empty and VISIBLE otherwise.
            this.place.setVisibility(itemAppointmentPlaceIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtype, itemAppointmentSubtype);
            // The label's background drawable comes from the type's labelBackground resource id,
            // and its text comes from the type's title.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.type, typeAndroidBackgroundDrawableTypeLabelBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.type, itemTypeTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
