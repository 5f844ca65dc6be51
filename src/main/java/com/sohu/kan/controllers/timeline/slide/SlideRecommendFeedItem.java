/*
 * Shows one timeline feed entry as a titled, horizontally scrolling row of recommendation cards,
 * built from the feed's tplShowList_13. The constructor inflates the row and sets up the
 * RecyclerView. updateUI then binds a Feed: it creates the adapter on first use and refreshes it
 * later, or asks the inherited callBack to remove the entry when the list is empty. The adapter is
 * given this object, and events come back through onRelationChanged, slideFeedBack and
 * moveItemListener. onRelationChanged updates follow state in place, slideFeedBack reports a
 * dismissed card, and moveItemListener scrolls to the next card. mList is the feed's own list, so
 * bean changes made here are visible in the feed too.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.slide.view.AlignScrollListener;
import com.sohu.kan.controllers.timeline.slide.view.ScrollLinearLayoutManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class SlideRecommendFeedItem extends ViewHolders.Basic {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected RecyclerView mRecyclerView;
    private ScrollLinearLayoutManager llm;
    private RecyclerView.OnScrollListener mOnScrollListener;
    protected ArrayList<SlideRecommendBean> mList;
    protected Feed mFeed;
    protected int position;
    /**
     * Furthest last-visible position recorded when scrolling stops; it only ever increases and is
     * not reset when a new feed is bound.
     */
    private int mLastVisibleItemPosition;

    protected View mBottomDivider;
    private TextView tvReason;
    protected RecyclerViewAdapter mAdapter;
    /**
     * 自动滚动：延迟0.2s后滚动到下一个item
     */
    protected ViewHolders.MoveItemListener moveItemListener = new ViewHolders.MoveItemListener() {
        @Override
        public void onMoveToNext(int currPosition, final long timeStamp) {
            if (mAdapter == null || mList == null)
                return;
            if (currPosition + 1 < mAdapter.getItemCount() && shouldMove(currPosition, timeStamp)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Scrolling by the left edge of the second visible child moves that
                            // child to the start, so the card after the current one lines up. If
                            // there is no second child, the exception is swallowed and no scroll
                            // happens.
                            int delta = mRecyclerView.getChildAt(1).getLeft();
                            mRecyclerView.smoothScrollBy(delta, 0);
                        } catch (Exception e) {
                        }
                    }
                }, 200);
            }
        }
    };

    public SlideRecommendFeedItem(Context context, ViewGroup parent) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        inflateContentView(mInflater, parent);
    }

    /**
     * Overridable hook through which a subclass can supply another layout. It assigns the
     * inherited layout field before initUI, which finds views inside it, so this order must stay.
     */
    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        layout = mInflater.inflate(R.layout.feed_sliderecommend, parent, false);
        initUI(mInflater, parent);
    }

    /**
     * 查找Layout里的View，初始化一些控件或者View的基本属性
     */
    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mBottomDivider = findViewById(R.id.divider_line_bottom);
        tvReason = (TextView) findView(R.id.tv_reason);

        // Horizontal linear layout so the cards scroll sideways; the same llm is read by the
        // scroll listener below.
        llm = new ScrollLinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llm);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new ItemDeleteAnimator());

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The record is raised only when the list comes to rest and the last visible
                // position has moved beyond it; a drag state never changes it. For example, if the
                // record is 2 and scrolling stops with card 3 as the last visible one, 3 is
                // stored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (llm != null) {
                        int tempPosition = llm.findLastVisibleItemPosition();
                        if (tempPosition > mLastVisibleItemPosition
                                && newState == RecyclerView.SCROLL_STATE_IDLE
                                && mList != null) {
                            // An empty list leaves the record untouched.
                            if (mList.size() == 0)
                                return;
                            mLastVisibleItemPosition = tempPosition;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        // The plain listener is not added directly; it is handed to AlignScrollListener together
        // with llm, and that wrapper is what the RecyclerView notifies.
        mRecyclerView.addOnScrollListener(new AlignScrollListener(llm, mOnScrollListener));
    }

    public void hideDivider() {
        mBottomDivider.setVisibility(View.GONE);
    }

    public void showDivider() {
        mBottomDivider.setVisibility(View.VISIBLE);
    }

    public View getLayout() {
        return layout;
    }

    /**
     * feed must not be null, because its fields are read right away. A blank taskTitle shows the
     * placeholder text instead of a title.
     */
    public void updateUI(Feed feed, int position) {
        this.position = position;
        mFeed = feed;

        if (!TextUtils.isEmpty(mFeed.taskTitle)) {
            tvReason.setText(mFeed.taskTitle);
        } else {
            tvReason.setText("暂无数据");
        }

        // When CollectionUtils reports cards present, the row is filled, themed and made visible.
        // Otherwise nothing is bound, and the inherited callBack, if set, is asked to remove this
        // feed at the given position.
        if (!CollectionUtils.isEmpty(mFeed.tplShowList_13)) {
            updateListUI();
            applyTheme();
            layout.setVisibility(View.VISIBLE);
        } else {
            // 数据为空 移除item
            if (callBack != null) {
                callBack.onRemove(feed, position);
            }
        }

        // The show event is reported on every call, whether or not the row had cards.
        SnsBiRecAgent.container6_show(mContext, Global.getUserId());
    }

    /**
     * Colours the background, the bottom divider and the title text, each with a normal resource
     * and its paired night resource.
     */
    private void applyTheme() {
        ThemeUtility.setDrawableBackground(layout, R.drawable.white, R.drawable.Blk_11_night);
        ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        ThemeUtility.setTextViewColor(tvReason, R.color.Blk_5, R.color.Blk_5_night);
    }

    /**
     * The adapter is created once and reused, so the RecyclerView keeps the same instance. Later
     * feeds only swap its data and trigger a full refresh.
     */
    private void updateListUI() {
        mList = mFeed.tplShowList_13;
        if (mAdapter == null) {
            mAdapter = new RecyclerViewAdapter(mContext, mList, this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * listView滚动到第一个
     */
    public void resetListPosition() {
        // scrollToPosition jumps without animation, unlike the smooth scroll used for
        // auto-advance.
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(0);//listview滚动到第一个位置
    }

    /**
     * 关注状态变化回调接口
     *
     * @param temp: 关注表示关注人的资料
     * @param pos:  位置
     */
    public void onRelationChanged(SlideRecommendBean temp, int pos, int bilateral) {
        // Ignored until a feed with cards has been bound, because mAdapter and mList are only set
        // by updateListUI. Also ignored for a bean with no infoId.
        if (temp == null ||
                mAdapter == null ||
                mList == null) {
            return;
        }
        if (temp.infoId == null)
            return;
        doCareStatusCheck(temp, bilateral);
    }

    /**
     * Every entry with the same infoId gets the new bilateral value, so duplicates stay
     * consistent. The adapter is refreshed once afterwards, and only if at least one entry
     * matched. Because mList is the feed's own list, the change also persists in the Feed.
     */
    private void doCareStatusCheck(SlideRecommendBean temp, int bilateral) {
        boolean changed = false;
        for (int i = 0; i < mList.size(); i++) {
            if (temp.infoId.equals(mList.get(i).infoId)) {
                mList.get(i).setBilateral(bilateral);
                changed = true;
            }
        }
        if (changed && mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void slideFeedBack(String infoId, String recoId) {
        // Success is only logged. A non-OK or missing status shows a generic error toast, and a
        // request failure shows a network error toast; nothing in the list is changed here.
        ApiRequest.slideFeedBack(infoId, recoId, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus apiStatus, String s) {
                if (apiStatus != null && apiStatus.isStatusOk()) {
                    LogUtils.d("abc123", "response ok");
                } else {
                    if (mContext != null)
                        ToastModel.showError(mContext);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (mContext != null)
                    ToastModel.showNetworkError(mContext);
            }
        });
    }

    /**
     * 带有该时间戳的item是第一个可见子view时才滚动
     */
    private boolean shouldMove(int currPosition, long timeStamp) {
        // Reads the care_time_stamp tag from the tv_btn of each attached child in on-screen order,
        // and returns true only when the first match is child 0. For example, with children tagged
        // 500 and 700, a timeStamp of 500 gives index 0 and true. A timeStamp of 700 gives index 1
        // and false, and an unseen value gives -1 and false. An untagged child counts as time 0.
        if (mAdapter == null || mRecyclerView == null)
            return false;
        int childCount = mRecyclerView.getChildCount();

        int index = -1;
        for (int i = 0; i < childCount; i++) {
            View careLayout = mRecyclerView.getChildAt(i).findViewById(R.id.tv_btn);
            //得到当前的时间戳
            long time = 0;
            if (careLayout.getTag(R.id.care_time_stamp) != null)
                time = (Long) careLayout.getTag(R.id.care_time_stamp);
            if (time == timeStamp) {
                index = i;
                break;
            }
        }
        return index == 0;
    }

}
