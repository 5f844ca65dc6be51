/*
 * Binds the views of the activity_mutual_follow layout to typed fields. The static table gives six
 * view ids their slots in the array that mapBindings fills, and the constructor casts each slot
 * into its field. The inflate overloads either go through DataBindingUtil or inflate the layout
 * and hand the root to bind, which checks the root's tag before constructing. With no variables or
 * observed fields, the dirty flag only records that a rebind was requested, and executeBindings
 * simply clears it.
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

public class ActivityMutualFollowBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the bindings array; index 0 is kept for the root, which is
     * found without an entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 1 to 6 follow the order used in the constructor, so this table and the casts there
        // must change together.
        sViewsWithIds.put(R.id.rl_empty_view, 1);
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.pull_to_refresh_list_view, 4);
        sViewsWithIds.put(R.id.loadingLayout, 5);
        sViewsWithIds.put(R.id.loadingBarSns, 6);
    }

    // views
    @NonNull
    public final com.sohu.kan.common.view.loading.LoadingBarSns loadingBarSns;
    @NonNull
    public final android.widget.RelativeLayout loadingLayout;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.sohu.kan.common.view.pullrefreshview.XPullToRefreshListView pullToRefreshListView;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @Nullable
    public final android.view.View rlEmptyView;
    @NonNull
    public final com.sohu.kan.views.SohuhyTitleBar titleBar;

    /**
     * Passes 0 observable fields to the superclass because no field is observed. mapBindings walks
     * the view tree once and returns 7 slots: the root plus the six ids above.
     */
    public ActivityMutualFollowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.loadingBarSns = (com.sohu.kan.common.view.loading.LoadingBarSns) bindings[6];
        this.loadingLayout = (android.widget.RelativeLayout) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout marker tag that bind matched, leaving the view's plain tag free
        // for other use.
        this.rootLayout.setTag(null);
        this.pullToRefreshListView = (com.sohu.kan.common.view.pullrefreshview.XPullToRefreshListView) bindings[4];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.rlEmptyView = (android.view.View) bindings[1];
        this.titleBar = (com.sohu.kan.views.SohuhyTitleBar) bindings[2];
        // Links this binding to the root view so DataBindingUtil can look it up from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the initial all-ones value with the single 0x1 flag and schedules executeBindings
     * through requestRebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The flags are read under the same lock the setters and executeBindings use, so a write from
     * another thread is seen.
     */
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
     * No variable ids are handled; every id reports true and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and resets the flags under the lock; with no expressions in this layout, no view is
     * touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityMutualFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout and returns the binding, attaching to root only when
     * attachToRoot is true.
     */
    @NonNull
    public static ActivityMutualFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMutualFollowBinding>inflate(inflater, R.layout.activity_mutual_follow, root,
                attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMutualFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root's layout parameters are not resolved against a
     * container, then hands the view to bind.
     */
    @NonNull
    public static ActivityMutualFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_mutual_follow, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMutualFollowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged "layout/activity_mutual_follow_0" is accepted; a view from another
     * layout, or one with a null tag, fails the equals check and throws.
     */
    @NonNull
    public static ActivityMutualFollowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_mutual_follow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMutualFollowBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
