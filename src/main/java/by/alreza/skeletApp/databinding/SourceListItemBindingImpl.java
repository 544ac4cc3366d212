/*
 * Binds a source list row to a SourceItem. setItem stores the item, sets dirty bit 0x1, notifies
 * and requests a rebind. executeBindings then copies the item's name and icon resource ids into
 * the name text and the cloud icon. Bit 0x2 is the full refresh set by invalidateAll; actionIcon,
 * info and progress are located but never changed here.
 */
package by.alreza.skeletApp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.alreza.skeletApp.R;

public class SourceListItemBindingImpl extends SourceListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // actionIcon, info and progress are found by id into slots 3, 4 and 5; the root, cloudIcon
        // and name take slots 0, 1 and 2 by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_icon, 3);
        sViewsWithIds.put(R.id.info, 4);
        sViewsWithIds.put(R.id.progress, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SourceListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SourceListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            );
        // Clears tags only on the three views that were located by tag.
        this.cloudIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so the first pass after construction sets both
                // name and icon.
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
        if (1 == variableId) {
            setItem((by.alreza.skeletApp.medcard.restore.entity.SourceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable by.alreza.skeletApp.medcard.restore.entity.SourceItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Zeroing under the lock means a setItem during this pass triggers a new one rather
            // than being lost.
            mDirtyFlags = 0;
        }
        int itemName = 0;
        int itemIcon = 0;
        by.alreza.skeletApp.medcard.restore.entity.SourceItem item = mItem;

        // Example: dirtyFlags 0x1 after setItem gives 0x1 & 0x3 = 1, so the item is read; a value
        // of 0 would skip both views.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both ids at 0, and those zeros are still applied below.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.icon
                    itemIcon = item.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both values are resource ids: an image resource for the icon and a string resource
            // passed to setText.
            this.cloudIcon.setImageResource(itemIcon);
            this.name.setText(itemName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
