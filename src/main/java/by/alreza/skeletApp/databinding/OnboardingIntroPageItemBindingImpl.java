/*
 * Binds the onboarding intro page layout, where only the width variable reaches the views: it
 * sizes the root FrameLayout through OnboardingAdapterKt.setLayoutWidth. setWidth sets bit 0x2 and
 * requests a rebind. invalidateAll sets the full-refresh bit 0x4, and executeBindings applies the
 * width when either bit is set. setItem only stores the item.
 */
package by.alreza.skeletApp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.alreza.skeletApp.R;

public class OnboardingIntroPageItemBindingImpl extends OnboardingIntroPageItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 are filled by looking up these ids; the root, slot 0, is found by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(R.id.arrow, 3);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public OnboardingIntroPageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardingIntroPageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Only the root has a tag to clear, since the other three views were found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (1 == variableId) {
            setItem((by.alreza.skeletApp.medcard.onboarding.entity.OnboardingItem) variable);
        }
        else if (4 == variableId) {
            setWidth((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable by.alreza.skeletApp.medcard.onboarding.entity.OnboardingItem Item) {
        // Stores the item without setting a dirty bit, notifying or rebinding, since
        // executeBindings reads nothing from it; the change is visible only through getItem.
        this.mItem = Item;
    }
    @Override
    public void setWidth(@Nullable java.lang.Integer Width) {
        this.mWidth = Width;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
            // Reading and zeroing the flags under the lock means a concurrent setWidth schedules a
            // new pass rather than being dropped.
            mDirtyFlags = 0;
        }
        java.lang.Integer width = mWidth;
        int widthSafeUnboxTmp1 = 0;

        // Mask 0x6 covers width (0x2) and full refresh (0x4); after setWidth(null), safeUnbox
        // yields 0 and that 0 is passed to setLayoutWidth.
        if ((dirtyFlags & 0x6L) != 0) {



                // read safeUnbox(width)
                widthSafeUnboxTmp1 = androidx.databinding.ViewDataBinding.safeUnbox(width);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            by.alreza.skeletApp.medcard.onboarding.ui.OnboardingAdapterKt.setLayoutWidth(this.mboundView0, widthSafeUnboxTmp1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): width
        flag 2 (0x4L): null
    flag mapping end*/
}
