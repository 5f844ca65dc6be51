/*
 * Shows one timeline feed card: a header with a reason text, a feedback icon, and a horizontal
 * list of recommended entries. updateUI binds a Feed. If the feed's list is empty, it asks
 * callBack to remove the card. Otherwise it caps the list at 20 and hands it to a
 * RecommendSlideFeedAdapter, which is created on the first bind and reused afterwards. A
 * FeedItemWindowViewHolder supplied through bindWindowHolder shows the feedback popup, and that
 * popup is closed on scroll or on a tap on the card. Follow-state changes come back through
 * onRelationChanged, and moveItemListener scrolls the list forward after a follow when the
 * followed entry is fully on screen.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.CardTemplate;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.timeline.slide.view.AlignScrollListener;
import com.sohu.kan.controllers.timeline.slide.view.ScrollLinearLayoutManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class RecommendSlideFeedItem extends ViewHolders.Basic {
    protected Feed mFeed;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected RecyclerView mRecyclerView;
    private ScrollLinearLayoutManager llm;
    protected RecommendSlideFeedAdapter mAdapter;
    protected int position;
    protected View mBottomDivider;
    private View mRootView;
    private TextView tvReason;
    private ImageView ivFeedback;
    private CardTemplate templateCard;
    /**
     * Holds either the feed's own list (20 entries or fewer) or a new list holding the first 20 of
     * its beans; both refer to the same bean objects.
     */
    protected ArrayList<SlideRecommendBean> mList;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Highest last-visible adapter position seen when scrolling settles; it only grows, and
     * updateUI does not reset it.
     */
    private int mLastVisibleItemPosition;
    private FeedItemWindowViewHolder mFeedWindowHolder;


    public RecommendSlideFeedItem(Context context, ViewGroup parent) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        inflateContentView(mInflater, parent);
    }

    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the view is not
        // added to it here.
        layout = mInflater.inflate(R.layout.feed_sliderecommend_feed, parent, false);
        initUI(mInflater, parent);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        mRecyclerView = findView(R.id.rv);
        tvReason = findView(R.id.tv_reason);
        ivFeedback = findView(R.id.iv_feedback);
        mBottomDivider = findViewById(R.id.divider_line_bottom);
        mRootView = findViewById(R.id.root_view);
        llm = new ScrollLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new ItemDeleteAnimator());
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Closes any open feedback popup both when a drag starts and when scrolling
                // settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dismissWindow();
                    if (llm != null) {
                        int tempPosition = llm.findLastVisibleItemPosition();
                        // Progress is recorded only once scrolling has settled on a non-empty
                        // list, e.g. a stored 2 becomes 4 when the list settles with position 4
                        // last, but settling back at 3 keeps 4.
                        if (tempPosition > mLastVisibleItemPosition
                                && newState == RecyclerView.SCROLL_STATE_IDLE
                                && mList != null && mList.size() != 0) {
                            mLastVisibleItemPosition = tempPosition;
                            if (mLastVisibleItemPosition >= 0 && mLastVisibleItemPosition <=
                                    mList.size() - 1) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        // Scroll events reach mOnScrollListener through an AlignScrollListener, which is built
        // with the same layout manager.
        mRecyclerView.addOnScrollListener(new AlignScrollListener(llm, mOnScrollListener));
        ivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });
        // Any tap on the card's root view closes an open popup.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWindow();
            }
        });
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

    public void updateUI(Feed feed, int position) {
        this.position = position;
        mFeed = feed;
        // The header uses the template card's title, and falls back to the fixed text when the
        // card or its title is missing.
        templateCard = mFeed.templateCard;
        if (templateCard != null && !TextUtils.isEmpty(templateCard.title)) {
            tvReason.setText(templateCard.title );
        } else {
            tvReason.setText( "暂无数据");
        }
        // A card with no entries is not rebuilt and asks its callback to drop it, but the header
        // text is still set and the show-time event below is still sent.
        if (CollectionUtils.isEmpty(mFeed.tplShowList_16)) {
            if (callBack != null) {
                callBack.onRemove(feed, position);
            }
        } else {
            updateListUI();
            applyTheme();
            layout.setVisibility(View.VISIBLE);
        }
        // Sent on every bind, including binds that end in removal.
        SnsBiRecAgent.container2_showtime(mContext, Global.getUserId());
    }

    private void applyTheme() {
        ThemeUtility.setDrawableBackground(layout, R.drawable.white, R.drawable.Blk_11_night);
        ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        ThemeUtility.setTextViewColor(tvReason, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setImageViewSrc(ivFeedback, R.drawable.sel_feed_item_more_icon_light, R.drawable.sel_feed_item_more_icon_night);
    }

    private void updateListUI() {
        // For example, 25 entries give a new list of the first 20, while 12 entries reuse the
        // feed's list as is.
        if (mFeed.tplShowList_16.size() > 20) {
            mList = new ArrayList<>();
            mList.addAll(mFeed.tplShowList_16.subList(0, 20));
        } else {
            mList = mFeed.tplShowList_16;
        }
        // The window holder is passed to the adapter only when the adapter is first created, so a
        // holder bound after that point does not reach it here. Later binds swap the data and
        // refresh the whole list.
        if (mAdapter == null) {
            mAdapter = new RecommendSlideFeedAdapter(mContext, mList,
                    this);
            mRecyclerView.setAdapter(mAdapter);
            if (mFeedWindowHolder != null) {
                mAdapter.bindFeedWindowHolder(mFeedWindowHolder);
            }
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
     * pos is not read. Updates are skipped until a list and an adapter exist, and a bean without a
     * userId cannot be matched.
     */
    public void onRelationChanged(SlideRecommendBean temp, int pos, int bilateral) {
        if (temp == null || mAdapter == null || mList == null){
            return;
        }
        if (temp.userId != null){
            doCareStatusCheck(temp,bilateral);
        }
    }

    private void doCareStatusCheck(SlideRecommendBean temp, int bilateral) {
        boolean changed = false;
        // Every entry with the same userId is updated, and the list is refreshed once at the end
        // only if at least one entry matched.
        for (int i = 0; i < mList.size(); i++) {
            if (temp.userId.equals(mList.get(i).userId)){
            mList.get(i).setBilateral(bilateral);
                changed = true;
            }
        }
        if (changed && mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }

    }

    private void showFeedbackDialog() {
        List<FeedItemWindowViewHolder.Item> datas = new ArrayList<>();
        // Builds one popup item per reason, labelled with the reason text and tagged with its id.
        // If building throws, the items added so far are still used.
        try {
            if (templateCard != null && templateCard.reasonList != null) {
                for (int i = 0; i < templateCard.reasonList.size(); i++) {
                    FeedItemWindowViewHolder.Item item = new FeedItemWindowViewHolder.Item.Builder(templateCard.reasonList.get(i).reason)
                            .tag(templateCard.reasonList.get(i).id)
                            .build();
                    datas.add(item);
                }
            }
        } catch (Exception e){
        }
        // With no reasons the icon does nothing. Otherwise mFeedWindowHolder has to be bound
        // before the icon is tapped.
        if (datas.size() == 0){
            return;
        }

        mFeedWindowHolder.setMoreInfoWindow(ivFeedback, datas, new FeedItemWindowViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String des, @StringRes int resId, Object tag) {
                // Only a String tag (a reason id) triggers the uncare event, the feedback request
                // for this template, and the card's removal, which is reported with position 0.
                if (tag instanceof String) {
                    SnsBiRecAgent.container1_uncare(mContext, Global.getUserId());
                    ApiRequest.templateFeedback(mFeed.template, (String) tag);//tag是选择的原因
                    if(callBack!=null){
                        callBack.onRemove(mFeed,0);
                    }
                }
            }
        });

    }

    /**
     * Finds the attached child whose tv_btn has a care_time_stamp tag equal to timeStamp; untagged
     * children count as 0. Returns true only if that child lies fully inside the list
     * horizontally, e.g. with the list spanning 0 to 1080, an item at 900 of width 300 ends at
     * 1200 and gives false.
     */
    private boolean shouldMove(int currPosition, long timeStamp) {
        if (mAdapter != null && mRecyclerView != null) {
            int childCount = mRecyclerView.getChildCount();
            int index = -1;
            View temp;
            for (int i = 0; i < childCount; i++){
                temp = mRecyclerView.getChildAt(i);
                long time =  0;
                View careLayout = temp.findViewById(R.id.tv_btn);
                if (careLayout.getTag(R.id.care_time_stamp) != null){
                    time = (long)careLayout.getTag(R.id.care_time_stamp);
                }
                if (time == timeStamp){
                    index = i;
                    break;
                }
            }
            if (index == -1){
                return false;
            }
            View itemView = mRecyclerView.getChildAt(index);
            int[] locationRecyclerview = new int[2];
            mRecyclerView.getLocationInWindow(locationRecyclerview);
            int leftRv = locationRecyclerview[0];
            int rightRv = (locationRecyclerview[0] + mRecyclerView.getWidth());
            int[] locationItemview = new int[2];
            itemView.getLocationInWindow(locationItemview);
            int leftItem = locationItemview[0];
            int rightItem = (locationItemview[0] + itemView.getWidth());
            return leftItem >= leftRv && rightItem <= rightRv;
        }
        return false;
    }

    protected ViewHolders.MoveItemListener moveItemListener = new ViewHolders.MoveItemListener(){

        @Override
        public void onMoveToNext(final int currPosition, long timeStamp) {
            // Acts only when an item exists after currPosition and the followed entry is fully
            // visible.
            if (mAdapter != null && mList != null && currPosition + 1 < mAdapter.getItemCount()) {
                //如果新关注的用户不在当前位置, 则不需要移动
                if (!shouldMove(currPosition, timeStamp)) {
                    return;
                }
                Handler handler = new Handler();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getChildAt(1) is the second attached child, not adapter position
                            // currPosition + 1. Scrolling by its left offset, e.g. 340 px, brings
                            // it to the list's start.
                            int delta = mRecyclerView.getChildAt(1).getLeft();
                            mRecyclerView.smoothScrollBy(delta, 0);
                        } catch (Exception e) {
                        }
                    }
                };
                // The Handler uses the looper of the calling thread, so the scroll runs there 200
                // ms later.
                handler.postDelayed(run, 200);
            }
        }
    };

    public void bindWindowHolder(FeedItemWindowViewHolder feedWindowHolder) {
        mFeedWindowHolder = feedWindowHolder;
    }

    private void dismissWindow() {
        if (mFeedWindowHolder != null){
            mFeedWindowHolder.dismiss();
        }
    }

}
