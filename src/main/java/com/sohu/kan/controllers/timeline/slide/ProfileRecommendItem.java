/*
 * Shows a horizontal, snapping row of recommendation cards inside a feed item, built from the
 * feed's tplShowList_20 and cut to at most ten entries. updateUI must run first: it stores the
 * feed, fills the reason text and builds mList and the adapter, or asks the row callback to remove
 * the row when the feed list is empty. The scroll listener, addBI, onRelationChanged and
 * moveItemListener all read mList and mRecyclerView, so they have nothing to do before that call.
 * When scrolling stops, the ids of the visible cards are reported to MixPanel on profile pages.
 * When onMoveToNext matches the first attached card, the row slides one card forward.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.LoginClickManager;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.timeline.slide.view.AlignScrollListener;
import com.sohu.kan.controllers.timeline.slide.view.ScrollLinearLayoutManager;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class ProfileRecommendItem extends ViewHolders.Basic {

    public UserDetail userShow;
    protected View mBottomDivider;

    /**
     * Called with the position and care_time_stamp of a card's button; it only scrolls when that
     * card is the first attached child, so repeated fast taps keep advancing from whatever card is
     * currently leftmost.
     */
    protected ViewHolders.MoveItemListener moveItemListener = new ViewHolders.MoveItemListener() {
        @Override
        public void onMoveToNext(final int currPosition, long timeStamp) {
            // There must be a card after currPosition, otherwise there is nowhere to move to.
            if (mAdapter == null || mList == null || currPosition + 1 >= mAdapter.getItemCount()) {
                return;
            }
            if (shouldMove(currPosition, timeStamp)) {
                // The 200 ms delay lets the tapped card's new state be drawn before the row starts
                // to slide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The second attached child's left edge is the distance that brings it
                            // to the start, for example 180 px scrolls exactly one card. If fewer
                            // than two children are attached, the exception is caught and nothing
                            // scrolls.
                            int left = mRecyclerView.getChildAt(1).getLeft();
                            mRecyclerView.smoothScrollBy(left, 0);
                        } catch (Exception e) {

                        }

                    }
                }, 200);
            }
        }
    };
    private TextView tvReason;
    protected Context mContext;
    protected LayoutInflater mInflater;

    protected Feed mFeed;
    /**
     * Highest last-visible adapter position seen so far in an idle state; it only grows while
     * scrolling.
     */
    private int mLastVisibleItemPosition;
    /**
     * Either the feed's own list or a ten-element copy of its head; in both cases the beans are
     * the same objects as in the feed.
     */
    protected ArrayList<SlideRecommendBean> mList;
    protected ProfileRecommendAdapter mAdapter;
    private LoginClickManager clickManager;

    /**
     * Inflates the layout right away, so every view field is set once construction finishes.
     */
    public ProfileRecommendItem(Context context, ViewGroup parent) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        inflateContentView(mInflater, parent);
    }

    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        layout = mInflater.inflate(R.layout.profile_sliderecommend_kan, parent, false);
        initUI(mInflater, parent);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {

        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mBottomDivider = findViewById(R.id.divider_line_bottom);
        tvReason = (TextView) findView(R.id.tv_reason);

        // Horizontal and not reversed; AlignScrollListener is given this same manager.
        llm = new ScrollLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new ItemDeleteAnimator());
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle and dragging states both read the last visible position, but only an idle
                // state can raise mLastVisibleItemPosition, and only when the list has data.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (llm == null) {
                        return;
                    }
                    int tempPosition = llm.findLastVisibleItemPosition();


                    if (tempPosition > mLastVisibleItemPosition && newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (mList == null || mList.size() == 0) {
                            return;
                        }
                        mLastVisibleItemPosition = tempPosition;
                    }

                }

                // Each stop of the row sends one impression report of the cards now in view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addBI(mContext);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        // The listener is wrapped rather than added directly, so the alignment logic sees every
        // scroll event before it is forwarded to mOnScrollListener.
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

    public int getSize() {
        // Zero until updateUI has built a list.
        return mList != null ? mList.size() : 0;
    }

    /**
     * position is stored so that the row can later pass it back through callBack.onRemove.
     */
    public void updateUI(Feed feed, final int position) {
        this.position = position;
        mFeed = feed;
        if (!TextUtils.isEmpty(mFeed.taskTitle)) {
            tvReason.setText(mFeed.taskTitle);
        } else {
            // Shown when the feed has no taskTitle.
            tvReason.setText("暂无数据");
        }
        if (!CollectionUtils.isEmpty(mFeed.tplShowList_20)) {
            updateListUI();
            applyTheme();
            layout.setVisibility(View.VISIBLE);
        } else {
            // With no cards, the row is not shown; instead the owner is asked to drop it. The
            // container6_show event below is still sent in both cases.
            if (callBack != null) {
                callBack.onRemove(feed, position);
            }
        }
        SnsBiRecAgent.container6_show(mContext, Global.getUserId());

    }

    private void applyTheme() {
        ThemeUtility.setColorBackground(
                mBottomDivider,
                R.color.Blk_12,
                R.color.Blk_12_night);
        ThemeUtility.setTextViewColor(
                tvReason,
                R.color.Blk_5,
                R.color.Blk_5_night);
    }

    private void updateListUI() {
        // For example, 14 feed entries give a new list of entries 0 to 9, while 7 entries reuse
        // the feed's list as it is.
        if (mFeed.tplShowList_20.size() > 10) {
            mList = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                mList.add(mFeed.tplShowList_20.get(i));
            }
        } else {
            mList = mFeed.tplShowList_20;
        }
        // The adapter is created once per holder; later binds swap its data and redraw everything.
        if (mAdapter == null) {
            mAdapter = new ProfileRecommendAdapter(mContext, mList, this, clickManager);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }


    public void resetListPosition() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Ignores the event until a list and adapter exist; pos is not used to find the card, matching
     * is by infoId.
     */
    public void onRelationChanged(SlideRecommendBean temp, int pos, int bilateral) {
        if (temp == null || mAdapter == null || mList == null || temp.infoId == null) {
            return;
        }
        doCareStatusCheck(temp, bilateral);
    }

    private void doCareStatusCheck(SlideRecommendBean temp, int bilateral) {
        boolean reset = false;
        // Every entry with the same infoId is updated, so duplicates stay consistent.
        for (int i = 0; i < mList.size(); i++) {
            if (temp.infoId.equals(mList.get(i).infoId)) {
                mList.get(i).setBilateral(bilateral);
                reset = true;
            }
        }
        // The whole row is redrawn only if at least one card matched.
        if (reset && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the request asynchronously; a null or not-ok status and a network failure each show an
     * error toast, and success only logs.
     */
    public void slideFeedBack(String circleId, String rcmdFrom) {
        ApiRequest.slideFeedBack(circleId, rcmdFrom, new RequestCallBackListener<ApiStatus>() {

            @Override
            public void onResponse(ApiStatus response, String innerCode) {
                if (response == null || !response.isStatusOk()) {
                    if (null != mContext) {
                        ToastModel.showError(mContext);
                    }
                } else {
                    LogUtils.d("lxy123", "response ok");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (null != mContext) {
                    ToastModel.showNetworkError(mContext);
                }
            }
        });
    }

    // 关注按钮位置不变，高效疯狂滑动时,一直取到当前第一个屏幕内的第一个关注按钮
    private boolean shouldMove(int currPosition, long timeStamp) {
        // Only attached children are scanned, so the result is about what is on screen now, not
        // about adapter positions.
        if (mAdapter == null || mRecyclerView == null) {
            return false;
        }
        int count = mRecyclerView.getChildCount();
        int lastCarePosition = -1;
        for (int i = 0; i < count; i++) {
            View child = mRecyclerView.getChildAt(i);
            View tvTag = child.findViewById(R.id.tv_btn);
            long currTimeStamp = 0;
            // A button without a stored time stamp reads as 0.
            if (tvTag.getTag(R.id.care_time_stamp) != null) {
                currTimeStamp = (Long) tvTag.getTag(R.id.care_time_stamp);
            }

            if (currTimeStamp == timeStamp) {
                lastCarePosition = i;
                break;
            }
        }
        // The first child whose stamp matches wins; true only when that is child 0, and false when
        // no child matches.
        return lastCarePosition == 0;
    }

    protected RecyclerView mRecyclerView;
    protected int position;

    public ArrayList<SlideRecommendBean> getmList() {
        return mList;
    }

    private RecyclerView.OnScrollListener mOnScrollListener;
    private ScrollLinearLayoutManager llm;

    public void setClickManager(LoginClickManager clickManager) {
        this.clickManager = clickManager;
    }

    /**
     * Nothing is reported for an empty list, or when the row is not hosted in ProfileActivity.
     */
    public void addBI(Context context) {
        if (mList == null || mList.size() == 0) {
            return;
        }

        if (mContext instanceof ProfileActivity) {
            ScrollLinearLayoutManager layoutManager = (ScrollLinearLayoutManager) mRecyclerView.getLayoutManager();
            int posStart = layoutManager.findFirstVisibleItemPosition();
            int posEnd = layoutManager.findLastVisibleItemPosition();
            StringBuilder builder = new StringBuilder();
            // Exclusive end of the loop: for posStart 2, posEnd 4 and 10 cards it is 5, so ids 2,
            // 3 and 4 are joined as "id2,id3,id4"; if posEnd is -1 no card is visible and the loop
            // does not run.
            int listSize = posEnd < 0 ? posEnd : Math.min(mList.size(), posEnd + 1);
            for (int i = posStart; i < listSize; i++) {
                SlideRecommendBean bean = mList.get(i);
                if (bean != null) {
                    builder.append(bean.infoId);
                }
                // A null bean still gets its comma, leaving an empty slot such as "a,,c".
                if (i != listSize - 1) {
                    builder.append(",");
                }
            }
            // The page value is read from the ProfileActivity passed in as context.
            MixPanelBIAgent.profile_follow_rcmd(builder.toString(), null, null, ((ProfileActivity) context).page);
        }
    }
}
