/*
 * Binds the mutual_follow_image_list_item layout, a LinearLayout root holding a divider and an
 * image view, and uses one Boolean variable, isLastItem, to show or hide the divider.
 * setIsLastItem, called directly or through setVariable with id 6, stores the value, sets dirty
 * bit 0x1 and asks for a rebind. executeBindings later snapshots the flags and applies the divider
 * visibility. invalidateAll sets bit 0x2 so that the first pass applies the visibility even before
 * the variable is set.
 */
package com.sohu.kan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;

public class MutualFollowImageListItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only the image view has an id entry; the divider in slot 1 has none and is found by
        // mapBindings through its tag, which the constructor then clears.
        sViewsWithIds.put(R.id.iv_pic, 2);
    }

    // views
    @NonNull
    public final android.widget.ImageView ivPic;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.view.View lastItemDivider;
    // variables
    @Nullable
    private Boolean mIsLastItem;

    /**
     * The 3 slots are the root (0), the divider (1) and the image (2).
     */
    public MutualFollowImageListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivPic = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lastItemDivider = (android.view.View) bindings[1];
        this.lastItemDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 is inside the 0x3 mask that executeBindings tests, so a full invalidate always
     * re-applies the divider visibility.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * For id 6 the value is cast to Boolean, so any other type throws ClassCastException. Other
     * ids return false so the caller knows the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the generated id of the isLastItem variable
        if (6 == variableId) {
            setIsLastItem((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * ORs in bit 0x1 so pending bits from earlier calls are kept, notifies listeners of property
     * 6, then schedules a rebind.
     */
    public void setIsLastItem(@Nullable Boolean isLastItem) {
        this.mIsLastItem = isLastItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public Boolean getIsLastItem() {
        return mIsLastItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a setter running during this pass
        // marks a fresh change for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variable is read once into a local so the whole pass uses one value.
        java.lang.Boolean isLastItem = mIsLastItem;
        int isLastItemLastItemDividerAndroidVisibilityGone = 0;

        // The mask 0x3 covers a change to isLastItem (0x1) and a full invalidate (0x2). safeUnbox
        // turns null into false, so an unset variable leaves the divider visible.
        if ((dirtyFlags & 0x3L) != 0) {

                // read isLastItem == true
            boolean isLastItemBoolean = android.databinding.DynamicUtil.safeUnbox(isLastItem);
            if ((dirtyFlags & 0x3L) != 0) {
                if (isLastItemBoolean) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read isLastItem == true ? View.GONE : View.VISIBLE
            isLastItemLastItemDividerAndroidVisibilityGone = ((isLastItemBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: setIsLastItem(true) sets flags to 0x1, and 0x1 & 0x3 is non-zero, so the
        // divider is set to GONE. Passing null or false gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.lastItemDivider.setVisibility(isLastItemLastItemDividerAndroidVisibilityGone);
        }
    }

    @NonNull
    public static MutualFollowImageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the item layout and returns its binding, attaching to root only
     * when attachToRoot is true.
     */
    @NonNull
    public static MutualFollowImageListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MutualFollowImageListItemBinding>inflate(inflater,
                R.layout.mutual_follow_image_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MutualFollowImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then hands the view to bind for the tag check.
     */
    @NonNull
    public static MutualFollowImageListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.mutual_follow_image_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static MutualFollowImageListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged "layout/mutual_follow_image_list_item_0" is accepted; any other or null
     * tag throws a RuntimeException naming the tag found.
     */
    @NonNull
    public static MutualFollowImageListItemBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/mutual_follow_image_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MutualFollowImageListItemBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLastItem
        flag 1 (0x2L): null
        flag 2 (0x4L): isLastItem == true ? View.GONE : View.VISIBLE
        flag 3 (0x8L): isLastItem == true ? View.GONE : View.VISIBLE
    flag mapping end*/
}
