/*
 * Turns a single file name into the extension label and the visibility flags of the icon,
 * extension and photo views of the file preview layout. Setting the name marks a dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the object's lock and,
 * if a relevant bit is set, recomputes everything from the current name. The constructor maps the
 * four views, clears their tags and calls invalidateAll, so the first pass runs even before a name
 * is set.
 */
package by.alreza.skeletApp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import by.alreza.skeletApp.medcard.common.BindingAdaptersKt;
import by.alreza.skeletApp.utils.FileUtils;

public class ViewFilePreviewBindingImpl extends ViewFilePreviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bit 0x1 means the name changed and bit 0x2 means a full invalidate. The initial -1 marks every
   * bit dirty until the constructor's invalidateAll replaces it with 2.
   */
  private long mDirtyFlags = -1L;

  public ViewFilePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills four slots that the private constructor reads: 0 is the root
    // ConstraintLayout, 1 the photo, 2 the file icon and 3 the extension label.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ViewFilePreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
        );
    this.fileExtension.setTag(null);
    this.fileIcon.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.photo.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 2;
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
    // Variable ID 2 is the only one this binding accepts. Any other ID returns false, so the
    // caller learns the variable does not belong to this layout.
    if (2 == variableId) {
      setNameWithExtension((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setNameWithExtension(@Nullable String NameWithExtension) {
    this.mNameWithExtension = NameWithExtension;
    synchronized(this) {
      // Only the flag update needs the lock. notifyPropertyChanged(2) then tells observers that
      // the name property changed, and requestRebind schedules executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false because this binding observes no fields; it was constructed with a local field
    // count of 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags under the lock means that a name set while this pass runs
    // leaves a fresh dirty bit and a new rebind instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String nameWithExtension = mNameWithExtension;
    String extension = null;
    boolean imageFile = false;
    boolean notImageFile = false;

    // Mask 0x3 covers both the name bit and the invalidate bit, so either one triggers a full
    // recompute. For example, setNameWithExtension leaves the flags at 0x1, and 0x1 & 0x3 is
    // non-zero. imageFile then comes from FileUtils and notImageFile is its negation. For a name
    // that is not an image file, fileExtension and fileIcon receive true and photo receives false.
    if ((dirtyFlags & 0x3L) != 0) {
      extension = FileUtils.INSTANCE.getExtension(nameWithExtension);
      imageFile = FileUtils.INSTANCE.isImageFile(nameWithExtension);
      notImageFile = !imageFile;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.fileExtension, extension);
      BindingAdaptersKt.bindVisibility(this.fileExtension, notImageFile);
      BindingAdaptersKt.bindVisibility(this.fileIcon, notImageFile);
      // photo always receives the opposite flag to the one given to fileExtension and fileIcon.
      BindingAdaptersKt.bindVisibility(this.photo, imageFile);
    }
  }
}
