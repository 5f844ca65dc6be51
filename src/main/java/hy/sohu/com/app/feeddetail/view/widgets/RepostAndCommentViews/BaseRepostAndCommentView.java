/*
 * Hosts a paged, pull-to-refresh list of reposts or comments under a feed detail, with an optional
 * avatar header above the rows. Each constructor inflates the subclass layout in initRootView,
 * then runs initAfterRoot and initListeners, which connects refresh and load-more to the abstract
 * getData. A request sets mState, mLoading and mScore before getData runs. updateRecyclerView then
 * reads mData as the latest fetched rows and, by mState, appends, replaces or inserts them,
 * showing a placeholder when the list ends up empty. getHeader creates the header lazily;
 * bindHeader, addNewHeadData and updateHeadList attach, refresh or detach it.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.feeddetail.view.widgets.CommentRepostViewHolderView;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.aob;

/**
 * 翻页+下拉刷新recyclerview
 */
public abstract class BaseRepostAndCommentView<T,H> extends RelativeLayout {
    /**
     * Created lazily by getHeader on first use and kept afterwards, even while detached from the
     * list, so avatars can be set again without building a new view.
     */
    public BaseDetailHeader<H> mHeader;
    public OnAppbarCollapseListener mListener;
    public NewFeedBean mFeed;
    /**
     * startLoad passes this flag to getData, while the pull-to-refresh and load-more callbacks
     * pass false instead.
     */
    public boolean mScrollToReply;
    public HyLinearLayoutManager mLayoutManager;
    public HyRecyclerView mRv;
    public CommentRepostViewHolderView mPlaceHolder;
    public Context mContext;

    public final Context getMContext() {
        return mContext;
    }

    public final void setMContext(@NotNull Context mContext) {
        this.mContext = mContext;
    }

    public final NewFeedBean getMFeed() {
        return mFeed;
    }

    public final void setMFeed(@Nullable NewFeedBean mFeed) {
        this.mFeed = mFeed;
    }

    public final boolean getMScrollToReply() {
        return mScrollToReply;
    }

    public final void setMScrollToReply(boolean mScrollToReply) {
        this.mScrollToReply = mScrollToReply;
    }

    public final HyLinearLayoutManager getMLayoutManager() {
        return mLayoutManager;
    }

    public final void setMLayoutManager(@NotNull HyLinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    public final BaseDetailHeader<H> getMHeader() {
        return mHeader;
    }

    public final void setMHeader(@Nullable BaseDetailHeader<H> mHeader) {
        this.mHeader = mHeader;
    }

    public final OnAppbarCollapseListener getMListener() {
        return mListener;
    }

    public final void setMListener(@Nullable OnAppbarCollapseListener mListener) {
        this.mListener = mListener;
    }

    public final HyRecyclerView getMRv() {
        return mRv;
    }

    public final void setMRv(@NotNull HyRecyclerView mRv) {
        this.mRv = mRv;
    }

    public final CommentRepostViewHolderView getMPlaceHolder() {
        return mPlaceHolder;
    }

    public final void setMPlaceHolder(@NotNull CommentRepostViewHolderView mPlaceHolder) {
        this.mPlaceHolder = mPlaceHolder;
    }

    public View mRootView;
    public int mTotalCount;
    /**
     * Guards against overlapping requests: startLoad, onRefresh and onLoadMore set it true, and
     * nothing in this class clears it, so every later request is dropped until it is set false
     * again through setMLoading or the field.
     */
    public boolean mLoading;

    /**
     * Reset to 0 whenever a refresh starts and left unchanged on load-more; how the value is used
     * is up to getData.
     */
    public double mScore;
    /**
     * Modes read by updateRecyclerView: 0 appends a page, 1 replaces the whole list, 2 inserts at
     * a given position.
     */
    public int STATE_LOADING = 0;
    public final int STATE_REFRESH = 1;
    public final int STATE_INSERT = 2;

    public final String getMFeedId() {
        return mFeedId;
    }

    public final void setMFeedId(@NotNull String mFeedId) {
        this.mFeedId = mFeedId;
    }

    public final String getMCommentId() {
        return mCommentId;
    }

    public final void setMCommentId(@NotNull String mCommentId) {
        this.mCommentId = mCommentId;
    }

    public String mFeedId = "";            //feedid
    public String mCommentId = "";         //评论id
    /**
     * Starts in refresh mode, so the first updateRecyclerView call replaces the list and can fall
     * back to the blank page.
     */
    public int mState = STATE_REFRESH;        //第一次刷新
    /**
     * Holds the rows from the last fetch, not the whole list; updateRecyclerView hands it to the
     * adapter to add, replace or insert.
     */
    public List<T> mData = new ArrayList<>();

     /**
      * Subclasses fetch a page here; every caller in this class sets mState, mLoading and, for
      * refreshes, mScore before calling.
      */
     public abstract void getData(boolean isRefresh);

    public final View getMRootView() {
        return mRootView;
    }

    public final void setMRootView(@NotNull View mRootView) {
        this.mRootView = mRootView;
    }

    public final int getTotalCount() {
        return mTotalCount;
    }

    public final void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public final boolean getMLoading() {
        return mLoading;
    }

    public final void setMLoading(boolean mLoading) {
        this.mLoading = mLoading;
    }

    public final double getMScore() {
        return mScore;
    }

    public final void setMScore(double mScore) {
        this.mScore = mScore;
    }

    public final int getSTATE_LOADING() {
        return STATE_LOADING;
    }

    public final int getSTATE_REFRESH() {
        return STATE_REFRESH;
    }

    public final int getSTATE_INSERT() {
        return STATE_INSERT;
    }

    public final int getMState() {
        return mState;
    }

    public final void setMState(int mState) {
        this.mState = mState;
    }

    public final List<T> getMData() {
        return mData;
    }

    public final void setMData(@NotNull List<T> mData) {
        this.mData = mData;
    }

    public interface OnAppbarCollapseListener {
        void onAppbarExpanded(int state);
        void onItemClick(int position, @Nullable View view);
    }

    /**
     * The init order matters because initListeners uses the recycler view that initRootView finds.
     * Subclass overrides run inside this super call, before the subclass's own field initializers.
     */
    public BaseRepostAndCommentView(@NotNull Context context) {
        super(context);
        this.setMContext(context);
        initRootView();
        initAfterRoot();
        initListeners();
    }

    public BaseRepostAndCommentView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setMContext(context);
        initRootView();
        initAfterRoot();
        initListeners();
    }

    public BaseRepostAndCommentView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.setMContext(context);
        initRootView();
        initAfterRoot();
        initListeners();
    }

    /**
     * Hook that runs after the layout is inflated and before listeners are set; empty by default.
     */
    public void initAfterRoot() {

    }

    public void initRootView() {
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // recycler id must exist in the layout from getRootViewResource.
        View view = LayoutInflater.from(this.getMContext()).inflate(this.getRootViewResource(), this);
        this.setMRootView(view);
        View view2 = this.getMRootView().findViewById(R.id.repost_comment_rv);
        this.setMRv((HyRecyclerView) view2);
        // Gesture refresh and preloading are switched off here.
        this.getMRv().setRefreshEnable(false);
        this.getMRv().setPreLoading(false);
        this.setMLayoutManager(new HyLinearLayoutManager(this.getMContext()));
        // 1 is the vertical orientation.
        this.getMLayoutManager().setOrientation(1);
        this.getMRv().setLayoutManager(this.getMLayoutManager());
        this.setMPlaceHolder(new CommentRepostViewHolderView(this.getMContext()));
        // 8 is View.GONE, so the placeholder text stays hidden until showPlaceHolder makes it
        // visible.
        this.getMPlaceHolder().setTextVisible(8);
        this.getMRv().setPlaceHolderView(this.getMPlaceHolder());
    }

    public abstract int getRootViewResource();

    public abstract void initCustom();

    /**
     * Called by the header click handler with mFeed, and only when mFeed is non-null.
     */
    public abstract void bindFeed(@NotNull NewFeedBean feed);

    /**
     * Empty hook for taps on the header's picture area; subclasses override it to react.
     */
    public void onPicLayoutClick(@NotNull NewFeedBean feed, @NotNull View picLayout) {
    }

    public final void setOnAppbarCollapseListener(@NotNull OnAppbarCollapseListener listener) {
        this.mListener = listener;
    }

    /**
     * Forwards to the listener and does nothing when no listener is set.
     */
    public final void dispatchItemClick(int position, @Nullable View view) {
        OnAppbarCollapseListener onAppbarCollapseListener = this.mListener;
        if (onAppbarCollapseListener != null) {
            onAppbarCollapseListener.onItemClick(position, view);
        }
    }

    public final void expandAppbar(int state) {
        OnAppbarCollapseListener onAppbarCollapseListener = this.mListener;
        if (onAppbarCollapseListener != null) {
            onAppbarCollapseListener.onAppbarExpanded(state);
        }
    }

    /**
     * Plain load that skips the check for existing data.
     */
    public final void requestData(boolean withRefresh) {
        startLoad(withRefresh, false);
    }

    /**
     * 开始刷新加载；onlyWhenEmpty 为 true 时已有数据则不加载，正在加载时也不加载
     */
    public final void startLoad(boolean withRefresh, boolean onlyWhenEmpty) {
        // Example: onlyWhenEmpty true with 3 rows in mData skips the load; with 0 rows and no load
        // running it starts. withRefresh only shows the refresh indicator, and data is fetched
        // either way.
        if ((!onlyWhenEmpty || mData.size() <= 0) && !mLoading) {
            mLoading = true;
            mState = STATE_REFRESH;
            this.getMRv().setNoMore(false);
            mScore = 0;
            if (withRefresh) {
                this.getMRv().startRefresh(false);
            }
            // Unlike the listener callbacks, this passes mScrollToReply as getData's argument.
            this.getData(mScrollToReply);
        }
    }

    /**
     * Runs once from the constructor; initCustom comes last, so subclass setup sees the load and
     * refresh listener already in place.
     */
    public void initListeners() {

        this.getMRv().setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                if (mLoading) {
                    return;
                }
                mLoading = true;
                mState = STATE_REFRESH;
                // Clears the no-more flag and mScore the same way startLoad does.
                getMRv().setNoMore(false);
                mScore = 0;
                getData(false);

            }

            @Override
            public void onLoadMore(int i) {
                if (mLoading) {
                    return;
                }
                mLoading = true;
                // Keeps mScore and the no-more flag as they are, unlike a refresh.
                mState = STATE_LOADING;
                getData(false);

            }
        });
        this.initCustom();
    }


     /**
      * Sets both listeners on each call and replaces any earlier ones; both read mFeed at click
      * time, so a feed set later is still used.
      */
     public final void bindHeaderClicks() {
        View view = this.mHeader;
        if (view != null) {
            view.setOnClickListener(new ClickListenerWrapper(v -> {
                NewFeedBean feedItem = mFeed;
                if (feedItem != null) {
                    bindFeed(feedItem);
                }
            }));
        }
        BaseDetailHeader<H> baseDetailHeader = this.mHeader;
        if (baseDetailHeader != null) {
            baseDetailHeader.setPicLayoutClickCallBack(picLayout -> {
                NewFeedBean feedItem = mFeed;
                if (feedItem != null) {
                    onPicLayoutClick(feedItem, picLayout);
                }
                return aob.a;
            });
        }
    }

    /**
     * 刷新当前显示的head
     */
    public final void bindHeader(@NotNull H data) {
        // The header is created once and reused; it is added back if it was removed from the list.
        if (this.mHeader == null) {
            this.mHeader = getHeader();
        }
        // An index below 0 means the header is not attached, for example after updateHeadList or a
        // position click removed it.
        if (this.getMRv().indexOfHeaderView(this.mHeader) < 0) {
            this.getMRv().addHeaderView(this.mHeader);
        }
        bindHeaderClicks();
        // Any exception from binding is printed and swallowed, so the caller continues.
        try {
            BaseDetailHeader<H> baseDetailHeader = this.mHeader;
            if (baseDetailHeader != null) {
                baseDetailHeader.bindClickListener(data, new BaseDetailHeader.OnPositionClickListener() {
                    @Override
                    public void onPositionClick(int clickPos) {
                        // A position of 0 or less detaches the header and switches the placeholder
                        // text to the no-repost message.
                        if (clickPos <= 0) {
                            getMPlaceHolder().setText(getResources().getString(R.string.no_repost));
                            getMRv().removeHeaderView((View) getMHeader());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加新转发用户到头部
     *
     * @param contentText reply评论默认显示文案
     */
    public final void addNewHeadData(@NotNull H data, @NotNull String contentText) {
        // Adds one avatar, unlike updateHeadList, and empties the placeholder text because the
        // header now has at least one entry.
        if (this.mHeader == null) {
            this.mHeader = getHeader();
            this.getMRv().addHeaderView(this.mHeader);
        }
        bindHeaderClicks();
        if (this.getMRv().indexOfHeaderView(this.mHeader) < 0) {
            this.getMRv().addHeaderView(this.mHeader);
        }
        BaseDetailHeader<H> baseDetailHeader = this.mHeader;
        if (baseDetailHeader != null) {
            baseDetailHeader.addAvatarIfAbsent(data);
        }
        // An empty contentText keeps the header's current text.
        if (contentText.length() > 0) {
            updateContentText(contentText);
        }
        this.getMPlaceHolder().setText("");

    }

    /**
     * 更新详情头部组件
     *
     * @param contentText reply评论默认显示文案
     */
    public final void updateHeadList(@NotNull List<? extends H> data, @NotNull String contentText) {
        // A non-empty list attaches and fills the header. An empty list detaches the header and
        // clears its avatars but keeps the instance for reuse. With no header created yet, an
        // empty list changes nothing.
        if (!data.isEmpty()) {
            if (this.mHeader == null) {
                this.mHeader = this.getHeader();
            }
            if (this.getMRv().indexOfHeaderView(this.mHeader) < 0) {
                this.getMRv().addHeaderView(this.mHeader);
            }
            if (contentText.length() > 0) {
                updateContentText(contentText);
            }
            BaseDetailHeader<H> baseDetailHeader = this.mHeader;
            if (baseDetailHeader != null) {
                baseDetailHeader.setAvatarList(data);
            }
            bindHeaderClicks();
        } else if (this.mHeader != null) {
            this.getMRv().removeHeaderView(this.mHeader);
            BaseDetailHeader<H> baseDetailHeader2 = this.mHeader;
            baseDetailHeader2.clearAvatars();
        }
    }

    public final void updateContentText(@NotNull String text) {
        BaseDetailHeader<H> baseDetailHeader = this.mHeader;
        if (baseDetailHeader != null) {
            baseDetailHeader.setContentText(text);
        }
    }

    @NotNull
    public abstract BaseDetailHeader<H> getHeader();

    /**
     * 刷新recyclerview
     *
     * @param onFailRefresh 失败点击后的回调
     */
    public final void updateRecyclerView(@NotNull HyBaseNormalAdapter<T, ?> hyBaseNormalAdapter, @Nullable BaseResponse<?> apiResponse, int placeholderTextRes, int position, @Nullable PullToRefreshRecyclerView.OnFailRefreshListener onFailRefresh) {
        // Example: in load mode, 20 fetched rows are appended and load-more finishes; 0 rows sets
        // no-more instead. In refresh mode the adapter's rows become mData, and an adapter left
        // empty ends the refresh on the placeholder's blank page. Insert mode needs at least one
        // row and a position of 0 or more, else nothing changes.
        if (this.mState == this.STATE_LOADING) {
            if (mData.size() > 0) {
                hyBaseNormalAdapter.addItems(mData);
                this.getMRv().finishLoadMore();
            } else {
                this.getMRv().setNoMore(true);
                this.getMRv().finishLoadMore();
            }
        } else if (this.mState == this.STATE_REFRESH) {
            if (mData.size() > 0) {
                hyBaseNormalAdapter.replaceAllData(mData);
            } else {
                hyBaseNormalAdapter.clearData(true);
            }
            if (hyBaseNormalAdapter.getItemCount() == 0) {
                this.getMRv().finishRefreshWithBlankPage(this.getMPlaceHolder().getBlankpageView(), onFailRefresh);
            } else {
                this.getMRv().finishRefresh(onFailRefresh);
            }
        } else if (this.mState == this.STATE_INSERT) {
            if (mData.size() > 0 && position >= 0) {
                hyBaseNormalAdapter.insertItems(mData, position);
            }
        }
        // Whatever the mode, an empty adapter shows the network message when the response reports
        // a network error; otherwise it sets no-more and shows placeholderTextRes.
        if (hyBaseNormalAdapter.getItemCount() == 0 && apiResponse != null && apiResponse.isNetError()) {
            showPlaceHolder(true, 0);
        } else if (hyBaseNormalAdapter.getItemCount() == 0) {
            this.getMRv().setNoMore(true);
            showPlaceHolder(false, placeholderTextRes);
        }
    }

    /**
     * notDataTextId is read only when noNetwork is false and must then be a valid string resource,
     * or getString throws.
     */
    public void showPlaceHolder(boolean noNetwork, int notDataTextId) {
        getMPlaceHolder().setTextVisible(View.VISIBLE);
        if (noNetwork) {
            getMPlaceHolder().setText(getResources().getString(R.string.no_network_error));
        } else {
            getMPlaceHolder().setText(getResources().getString(notDataTextId));
        }
    }
}
