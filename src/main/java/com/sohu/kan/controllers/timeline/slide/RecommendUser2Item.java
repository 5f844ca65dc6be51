/*
 * Shows one feed entry as a titled card that holds a horizontally scrolling list of recommended
 * users. updateUI takes a Feed and its list position, sets the title and link text, caps the user
 * list at 15 and binds it to a RecommendUser2Adapter. When the list is empty it asks callBack to
 * remove the feed instead. After a successful follow the adapter calls moveItemListener;
 * shouldMove then uses a timestamp tag on the follow button to check that the followed card is
 * still the leftmost one before the list scrolls one card on. onRelationChanged applies a
 * follow-state change for a user and refreshes the list.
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
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.CardTemplate;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.slide.view.AlignScrollListener;
import com.sohu.kan.controllers.timeline.slide.view.FlingRecycleView;
import com.sohu.kan.controllers.timeline.slide.view.ScrollLinearLayoutManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;

import java.util.ArrayList;

/**
 * @Description: 混合卡片的用户推荐卡片
 * 形式为一直左右推动的卡片
 */

public class RecommendUser2Item extends ViewHolders.Basic {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected View mBottomDivider;
    /**
     * Feed last passed to updateUI; the adapter reads its templateCard and hands it back in
     * callBack.onRemove.
     */
    protected Feed mFeed;
    private CardTemplate templateCard;

    protected RecommendUser2Adapter mAdapter;
    protected FlingRecycleView mRecyclerView;
    /**
     * Either the feed's own list or a 15-element copy; the adapter holds this same reference.
     */
    protected ArrayList<SlideRecommendBean> mList;
    private ScrollLinearLayoutManager llm;

    private TextView tvReason;
    private TextView tvSquare;
    /**
     * Index of this feed in the outer list, passed to callBack.onRemove.
     */
    protected int position;

    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Highest last-visible adapter position seen once scrolling stopped; it only ever grows.
     */
    private int mLastVisibleItemPosition;

    //用户卡片在关注之后向左移动一个位置
    protected ViewHolders.MoveItemListener moveItemListener = new ViewHolders.MoveItemListener() {
        @Override
        public void onMoveToNext(final int currPosition,long timeStamp) {
            // Moves only when a next item exists and the followed card sits at the left edge;
            // following at position 3 of 6 items passes the bound, since 4 < 6.
            if (mAdapter != null && mList != null && currPosition + 1 < mAdapter.getItemCount() && shouldMove(currPosition,timeStamp)) {
                // After 200 ms the list scrolls by the second attached child's left offset, which
                // brings that child to the start; any exception, such as no second child being
                // attached, is swallowed and the list stays put.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            View targetView = mRecyclerView.getChildAt(1);
                            int left = targetView.getLeft();
                            mRecyclerView.smoothScrollBy(left, 0);
                        }catch (Exception e){

                        }
                    }
                }, 200);
            }
        }
    };

    public RecommendUser2Item(Context context, ViewGroup parent) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // inflateContentView uses the mInflater field rather than its parameter, so the field must
        // be set first.
        inflateContentView(mInflater, parent);
    }

    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        // layout is the inherited field that getLayout returns and applyTheme colours.
        layout = mInflater.inflate(R.layout.feed_sliderecommend_user2, parent, false);
        initUI(mInflater, parent);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        mRecyclerView = (FlingRecycleView) findView(R.id.rv);

        mBottomDivider = findViewById(R.id.divider_line_bottom);
        tvReason = (TextView) findView(R.id.tv_reason);
        tvSquare = (TextView) findView(R.id.tv_square);

        llm = new ScrollLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Stops a second finger from sending touches to another card at the same time.
        mRecyclerView.setMotionEventSplittingEnabled(false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator( new ItemDeleteAnimator());

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               super.onScrollStateChanged(recyclerView, newState);
                // Only idle and dragging states are looked at, and the recorded position advances
                // only when scrolling goes idle at a later position than before.
                if(newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (llm != null) {
                        int tempPosition = llm.findLastVisibleItemPosition();
                        if (tempPosition > mLastVisibleItemPosition) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && mList != null && mList.size() != 0) {
                                //如果已滑动到该卡片
                                mLastVisibleItemPosition = tempPosition;
                                if(mLastVisibleItemPosition >= 0 && mLastVisibleItemPosition <= (mList.size() - 1)) {

                                }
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

        // The listener is not added directly; it is wrapped together with llm in
        // AlignScrollListener.
        mRecyclerView.addOnScrollListener(new AlignScrollListener(llm, mOnScrollListener));

        tvSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless the feed has a non-empty redirectUrl.
                if(mFeed != null && mFeed.templateCard != null && !TextUtils.isEmpty(mFeed.templateCard.redirectUrl)){
                    //到推荐广场
                    //慢慢看内抽屉：到智能推荐页
                    SnsBiRecAgent.container3_square_login_center(mContext, Global.getUserId());
                    //to recommend square page
                    ActivityModel.toHUYOUBrowser(mContext,mFeed.templateCard.redirectUrl,SnsBiPages.TimeLine);
                }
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
        return this.layout;
    }

    /**
     * Must run before the adapter is built, since the adapter reads mFeed.templateCard through
     * this item.
     */
    public void updateUI(Feed feed, int position) {
        this.position = position;
        mFeed = feed;
        // The title falls back to a placeholder and the link text to empty when the template or
        // its field is missing.
        templateCard = mFeed.templateCard;

        if(templateCard != null && !TextUtils.isEmpty(templateCard.title)){
            tvReason.setText(templateCard.title);
        }else{
            tvReason.setText("暂无数据");
        }

        if(templateCard != null && !TextUtils.isEmpty(templateCard.redirectTitle)){
            tvSquare.setText(templateCard.redirectTitle);
        }else{
            tvSquare.setText("");
        }

        // An empty user list removes the whole feed through callBack instead of showing an empty
        // card; visibility is set to VISIBLE only in the non-empty branch.
        if (!CollectionUtils.isEmpty(mFeed.tplShowList_17)) {
            updateListUI();
            applyTheme();
            layout.setVisibility(View.VISIBLE);
        }else{
            if (callBack != null) {
                callBack.onRemove(feed,position);
            }
        }

        SnsBiRecAgent.container3_show_time(mContext, Global.getUserId());
    }

    private void applyTheme(){
        ThemeUtility.setDrawableBackground(layout, R.drawable.white, R.drawable.Blk_11_night);
        ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        ThemeUtility.setTextViewColor(tvReason,R.color.Blk_5,R.color.Blk_5_night);
        ThemeUtility.setTextViewColorFromeXml(tvSquare, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
    }

    private void updateListUI() {
        // More than 15 users are copied into a new list, so removals leave the feed untouched; 15
        // or fewer share the feed's list, so dealRemove removes from tplShowList_17 itself. With
        // 20 users, the first 15 are shown.
        if(mFeed.tplShowList_17.size() > 15){
            mList = new ArrayList<>();
            mList.addAll(mFeed.tplShowList_17.subList(0,15));
        }else{
            mList = mFeed.tplShowList_17;
        }
        // The adapter is created once per holder and reused on later binds, with only its data
        // swapped.
        if(mAdapter == null){
            mAdapter = new RecommendUser2Adapter(mContext, mList, this);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void resetListPosition(){
        if(mRecyclerView != null) {
            // Jumps back to the first card without animation.
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void onRelationChanged(SlideRecommendBean temp, int pos, int bilateral){
        // Returns quietly when there is no user id or nothing has been bound yet.
        if(temp == null || mAdapter == null || mList == null || temp.userId == null){
            return ;
        }
        doCareStatusCheck(temp,bilateral);
    }

    private void doCareStatusCheck(SlideRecommendBean temp, int bilateral) {
        boolean needNotify = false;
        // Every entry with the same userId is updated, so duplicates stay consistent, and the list
        // is refreshed once at the end.
        for(int index = 0;index < mList.size(); index++){
            if(temp.userId.equals(mList.get(index).userId)){
                //进行toggle,即用户关系的互关状态
                mList.get(index).setBilateral(bilateral);
                needNotify = true;
            }
        }
        if(needNotify && mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    //要想移动只可能是当前关注项在动画执行時位于起始位置
    private boolean shouldMove(int currPosition, long timeStamp) {
        if(mAdapter == null || mRecyclerView == null){
            return false;
        }
        int careViewPos = -1;
        // Only the currently attached children are scanned; a missing tag reads as 0 and so does
        // not match the follow timestamp.
        int childCount = mRecyclerView.getChildCount();
        for(int i = 0; i < childCount; i++){
            View child = mRecyclerView.getChildAt(i);
            View careLayout = child.findViewById(R.id.tv_btn);
            long tag = 0;
            if(careLayout.getTag(R.id.care_time_stamp) != null) {
                tag = (long) careLayout.getTag(R.id.care_time_stamp);
            }

            if (tag == timeStamp) {
                careViewPos = i;
                break;
            }
        }
        //若当前关注项位于最左侧，则移动
        if(careViewPos == 0){
            return true;
        }else{
            return false;
        }
    }
}
