/*
 * Binds the activity_feed_together layout to four variables: a Feed, two Boolean visibility
 * switches and the owning FeedTogetherActivity. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags and updates
 * only the views whose bits are set. Bit 0x10 is set by invalidateAll and is part of every check,
 * so a full invalidate refreshes every view. The Cancel click goes through one generated callback
 * that reads the activity when the click happens. The static inflate and bind methods create
 * instances, and bind first checks the root view's layout tag.
 */
package com.sohu.kan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.view.draglayout.ActivityDragLayout;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.XPullToRefreshListView;
import com.sohu.kan.controllers.timeline.feed.feed_collection.FeedTogetherActivity;

public class ActivityFeedTogetherBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps layout view ids to slots in the bindings array. Slots 5 to 10 are found by id, and
        // slots 0 to 4 are the views found by the binding tags that mapBindings reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_home, 5);
        sViewsWithIds.put(R.id.network_error_layout, 6);
        sViewsWithIds.put(R.id.rl_empty_view, 7);
        sViewsWithIds.put(R.id.ll_header, 8);
        sViewsWithIds.put(R.id.feed_list, 9);
        sViewsWithIds.put(R.id.lvs_loading_view, 10);
    }

    public final RelativeLayout baseHeaderBar;
    public final XPullToRefreshListView feedList;
    private final View.OnClickListener mCallback;
    @Nullable
    public final View layoutHome;
    public final LinearLayout llHeader;
    public final LoadingViewSns lvsLoadingView;
    @Nullable
    public final View networkErrorLayout;
    public final RelativeLayout rlBodyLayout;
    @Nullable
    public final View rlEmptyView;
    @NonNull
    public final ActivityDragLayout rootView;
    public final TextView tvCancel;
    public final TextView tvTitle;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x10.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private Feed mFeed;
    @Nullable
    private Boolean mIsShowEmptyView;
    @Nullable
    private Boolean mIsShowNetworkError;
    @Nullable
    private FeedTogetherActivity mActivity;

    public ActivityFeedTogetherBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final
    View root) {
        super(bindingComponent, root, 0);
        // Builds an 11-slot array of the layout's views, and the casts below take them by slot
        // index.
        final Object[] bindings = mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds);
        this.baseHeaderBar = (RelativeLayout) bindings[2];
        // Clears the tag that mapBindings used to locate this view, so the view's tag is free for
        // other use.
        this.baseHeaderBar.setTag(null);
        this.feedList = (XPullToRefreshListView) bindings[9];
        this.layoutHome = (View) bindings[5];
        this.llHeader = (LinearLayout) bindings[8];
        this.lvsLoadingView = (LoadingViewSns) bindings[10];
        this.networkErrorLayout = (View) bindings[6];
        this.rlBodyLayout = (RelativeLayout) bindings[1];
        this.rlBodyLayout.setTag(null);
        this.rlEmptyView = (View) bindings[7];
        this.rootView = (ActivityDragLayout) bindings[0];
        this.rootView.setTag(null);
        this.tvCancel = (TextView) bindings[3];
        this.tvCancel.setTag(null);
        this.tvTitle = (TextView) bindings[4];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Source id 1 identifies this listener in _internalCallbackOnClick. It is created before
        // invalidateAll because the first binding pass attaches it to tvCancel.
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the flags. Every mask in executeBindings includes 0x10, so
            // this alone makes every view update on the next pass.
            mDirtyFlags = 16;
        }
        // Schedules executeBindings instead of running it right away.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids that none of the four setters handle return false, and nothing is stored
        // for them.
        if (2 == variableId) {
            setFeed((Feed) variable);
        } else if (7 == variableId) {
            setIsShowEmptyView((Boolean) variable);
        } else if (1 == variableId) {
            setActivity((FeedTogetherActivity) variable);
        } else if (8 == variableId) {
            setIsShowNetworkError((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This layout observes no fields, so no field change ever causes a rebind.
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    public void setFeed(@Nullable final Feed Feed) {
        this.mFeed = Feed;
        synchronized (this) {
            // Bit 0x1 marks feed. For example, after setFeed the next pass finds only the 0x11
            // mask matching, so tvTitle is updated and both visibilities are left alone.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public Feed getFeed() {
        return mFeed;
    }

    public void setIsShowEmptyView(@Nullable final Boolean IsShowEmptyView) {
        this.mIsShowEmptyView = IsShowEmptyView;
        synchronized (this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public Boolean getIsShowEmptyView() {
        return mIsShowEmptyView;
    }

    public void setActivity(@Nullable final FeedTogetherActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // The activity bit is checked by none of the masks, because the click callback reads
            // mActivity at click time and needs no rebind.
            mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public FeedTogetherActivity getActivity() {
        return mActivity;
    }

    public void setIsShowNetworkError(@Nullable final Boolean IsShowNetworkError) {
        this.mIsShowNetworkError = IsShowNetworkError;
        synchronized (this) {
            mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public Boolean getIsShowNetworkError() {
        return mIsShowNetworkError;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags under the lock, so a setter called while binding runs sets a
        // fresh bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final Feed feed = mFeed;
        final Boolean isShowEmptyView = mIsShowEmptyView;
        int isShowEmptyViewViewVISIBLEViewGONE = 0;
        final FeedTogetherActivity activity = mActivity;
        final Boolean isShowNetworkError = mIsShowNetworkError;
        int isShowNetworkErrorViewVISIBLEViewGONE = 0;
        java.lang.String feedTogetherUserName = null;

        // Mask 0x11 means the feed changed or everything was invalidated. A null feed leaves the
        // title null.
        if ((dirtyFlags & 0x11L) != 0) {
            if (feed != null) {
                // read feed.togetherUserName
                feedTogetherUserName = feed.getTogetherUserName();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // read isShowEmptyView
            final boolean isShowEmptyViewViewVISIBLEViewGONE1 = DynamicUtil.safeUnbox(isShowEmptyView);

            if ((dirtyFlags & 0x12L) != 0) {
                if (isShowEmptyViewViewVISIBLEViewGONE1) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // read isShowEmptyView ? View.VISIBLE : View.GONE
            isShowEmptyViewViewVISIBLEViewGONE = ((isShowEmptyViewViewVISIBLEViewGONE1) ? (android.view.View
                    .VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x18 covers isShowNetworkError or a full invalidate, and it is handled the same way
        // as the empty-view switch.
        if ((dirtyFlags & 0x18L) != 0) {
            // read isShowNetworkError
            final boolean isShowNetworkErrorViewVISIBLEViewGONE1 = DynamicUtil.safeUnbox(isShowNetworkError);

            if ((dirtyFlags & 0x18L) != 0) {
                if (isShowNetworkErrorViewVISIBLEViewGONE1) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }

            // read isShowNetworkError ? View.VISIBLE : View.GONE
            isShowNetworkErrorViewVISIBLEViewGONE = ((isShowNetworkErrorViewVISIBLEViewGONE1) ? (android.view.View
                    .VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.networkErrorLayout.setVisibility(isShowNetworkErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.rlEmptyView.setVisibility(isShowEmptyViewViewVISIBLEViewGONE);
        }
        // The click listener is attached only on a full invalidate, which happens once in the
        // constructor. Later setters do not reattach it.
        if ((dirtyFlags & 0x10L) != 0) {
            this.tvCancel.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Writes the together user name from the feed into the title TextView, or null when
            // there is no feed.
            TextViewBindingAdapter.setText(this.tvTitle, feedTogetherUserName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId, final View callbackArg_0) {
        // localize variables for thread safety
        // activity
        final FeedTogetherActivity activity = mActivity;
        // activity != null
        final boolean activityJavaLangObjectNull = activity != null;

        // Clicks while no activity is set do nothing.
        if (activityJavaLangObjectNull) {
            activity.goBack();
        }
    }

    @NonNull
    public static ActivityFeedTogetherBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final
    ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedTogetherBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final
    ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ActivityFeedTogetherBinding) DataBindingUtil.<ActivityFeedTogetherBinding>inflate(inflater, com
                .sohu.kan.R.layout.activity_feed_together, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFeedTogetherBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedTogetherBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final
    DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the result, so the returned root is not attached
        // anywhere.
        return bind(inflater.inflate(com.sohu.kan.R.layout.activity_feed_together, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityFeedTogetherBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedTogetherBinding bind(@NonNull final View view, @Nullable final DataBindingComponent
            bindingComponent) {
        // The layout root carries this tag only when it was inflated from activity_feed_together.
        // Any other view makes bind throw a RuntimeException instead of casting the wrong views
        // into place.
        if (!"layout/activity_feed_together_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedTogetherBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): feed
        flag 1 (0x2L): isShowEmptyView
        flag 2 (0x4L): activity
        flag 3 (0x8L): isShowNetworkError
        flag 4 (0x10L): null
        flag 5 (0x20L): isShowEmptyView ? View.VISIBLE : View.GONE
        flag 6 (0x40L): isShowEmptyView ? View.VISIBLE : View.GONE
        flag 7 (0x80L): isShowNetworkError ? View.VISIBLE : View.GONE
        flag 8 (0x100L): isShowNetworkError ? View.VISIBLE : View.GONE
    flag mapping end*/
}
