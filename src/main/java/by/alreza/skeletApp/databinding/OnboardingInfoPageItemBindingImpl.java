/*
 * Binds an onboarding page layout to an OnboardingItem and an Integer width. Each setter stores
 * its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears the bits and updates only the views tied to them: 0x1 marks the item, 0x2 the width and
 * 0x4 a full refresh. The constructor locates the views once, and its call to invalidateAll
 * schedules the first full pass.
 */
package by.alreza.skeletApp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OnboardingInfoPageItemBindingImpl extends OnboardingInfoPageItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public OnboardingInfoPageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: slot 0 is the root FrameLayout, 1 the icon, 2 the
        // title and 3 the description, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardingInfoPageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings located these views by; setRootTag then records this binding
        // on the root.
        this.description.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the 0x4 bit, which both masks in executeBindings include, so the next
                // pass refreshes the item views and the width together.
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
        // Ids 1 and 4 route to setItem and setWidth; any other id returns false, and a value of
        // the wrong type fails the cast.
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
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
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
            // Copying and zeroing the flags under the lock means a setter called during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemTitle = 0;
        int itemIcon = 0;
        by.alreza.skeletApp.medcard.onboarding.entity.OnboardingItem item = mItem;
        int itemDescription = 0;
        java.lang.Integer width = mWidth;
        int widthSafeUnboxTmp1 = 0;

        // Mask 0x5 is item or full refresh. Example: after only setWidth, dirtyFlags is 0x2; 0x2 &
        // 0x5 is 0, so title, icon and description stay untouched, while 0x2 & 0x6 is 2, so the
        // width is applied.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item the three resource ids stay 0 and are still passed to the views
                // below.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.icon
                    itemIcon = item.getIcon();
                    // read item.description
                    itemDescription = item.getDescription();
                }
        }
        // safeUnbox turns a null width into 0, so the adapter always receives a primitive int.
        if ((dirtyFlags & 0x6L) != 0) {



                // read safeUnbox(width)
                widthSafeUnboxTmp1 = androidx.databinding.ViewDataBinding.safeUnbox(width);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.description.setText(itemDescription);
            this.icon.setImageResource(itemIcon);
            this.title.setText(itemTitle);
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
