/*
 * Binds a photo grid cell to a file name. setNameWithExtension stores the name, sets dirty bit 0x1
 * and requests a rebind; executeBindings then asks FileUtils whether the name is an image file and
 * what its extension is. The image result drives bindVisibility for the photo and its container,
 * and its negation drives the file container, icon and extension label, so the two groups always
 * receive opposite values. The extension text is set on the label in the same pass. Bit 0x2 marks
 * the full refresh set by invalidateAll.
 */
package by.alreza.skeletApp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.alreza.skeletApp.R;

public class PhotoGridItemBindingImpl extends PhotoGridItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only btnDelete is found by id, into slot 6; slots 0 to 5 hold the root, photo,
        // photoContainer, fileContainer, fileIcon and fileExtension, found by tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_delete, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PhotoGridItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PhotoGridItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (android.view.View) bindings[2]
            );
        // Clears the tags of the six views located by tag; btnDelete had none.
        this.fileContainer.setTag(null);
        this.fileExtension.setTag(null);
        this.fileIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.photo.setTag(null);
        this.photoContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough for a full pass because the 0x3 mask includes it.
                mDirtyFlags = 0x2L;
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
        // Only variable id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setNameWithExtension((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNameWithExtension(@Nullable java.lang.String NameWithExtension) {
        this.mNameWithExtension = NameWithExtension;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock lets a setter that runs during this
            // pass flag another pass.
            mDirtyFlags = 0;
        }
        java.lang.String nameWithExtension = mNameWithExtension;
        boolean nameWithExtensionIsImageFile = false;
        java.lang.String nameWithExtensionGetExtension = null;
        boolean nameWithExtensionIsImageFileBoolNotNameWithExtensionIsImageFile = false;

        // Mask 0x3 is name or full refresh; either way both FileUtils calls run, even when the
        // name is null.
        if ((dirtyFlags & 0x3L) != 0) {



                // read nameWithExtension.isImageFile()
                nameWithExtensionIsImageFile = by.alreza.skeletApp.utils.FileUtils.INSTANCE.isImageFile(nameWithExtension);
                // read nameWithExtension.getExtension()
                nameWithExtensionGetExtension = by.alreza.skeletApp.utils.FileUtils.INSTANCE.getExtension(nameWithExtension);


                // read !nameWithExtension.isImageFile()
                nameWithExtensionIsImageFileBoolNotNameWithExtensionIsImageFile = !nameWithExtensionIsImageFile;
        }
        // Example: for a name FileUtils reports as an image, photo and photoContainer get true,
        // while fileContainer, fileIcon and fileExtension get false; a non-image name reverses
        // this.
        if ((dirtyFlags & 0x3L) != 0) {

            by.alreza.skeletApp.medcard.common.BindingAdaptersKt.bindVisibility(this.fileContainer, nameWithExtensionIsImageFileBoolNotNameWithExtensionIsImageFile);
            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileExtension, nameWithExtensionGetExtension);
            by.alreza.skeletApp.medcard.common.BindingAdaptersKt.bindVisibility(this.fileExtension, nameWithExtensionIsImageFileBoolNotNameWithExtensionIsImageFile);
            by.alreza.skeletApp.medcard.common.BindingAdaptersKt.bindVisibility(this.fileIcon, nameWithExtensionIsImageFileBoolNotNameWithExtensionIsImageFile);
            by.alreza.skeletApp.medcard.common.BindingAdaptersKt.bindVisibility(this.photo, nameWithExtensionIsImageFile);
            by.alreza.skeletApp.medcard.common.BindingAdaptersKt.bindVisibility(this.photoContainer, nameWithExtensionIsImageFile);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nameWithExtension
        flag 1 (0x2L): null
    flag mapping end*/
}
