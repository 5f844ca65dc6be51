/*
 * Holds the timeline card of recommended users: a title, a feedback icon and a horizontal
 * RecyclerView driven by RecommendUserAdapter. updateUI(feed, position) must run first. It caps
 * the beans at 20, sets the title, creates or refreshes the adapter and applies the theme, or asks
 * callBack to remove the card when the feed has no beans. The adapter shares mList with this item.
 * After a successful follow it calls moveItemListener, which scrolls one cell along only if the
 * followed cell is fully visible. The feedback icon shows a reason menu through the
 * FeedItemWindowViewHolder given to bindWindowHolder.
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

public class RecommendUserItem extends ViewHolders.Basic {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<SlideRecommendBean> mList;
    protected Feed mFeed;
    protected int position;
    protected View mBottomDivider;
    protected RecyclerView mRecyclerView;
    protected RecommendUserAdapter mAdapter;
    private TextView tvReason;
    private ImageView ivFeedback;
    private CardTemplate templateCard;
    private FeedItemWindowViewHolder mFeedWindowHolder;

    /**
     * Largest last-visible index recorded when scrolling settles; it only ever grows.
     */
    private int mLastVisibleItemPosition = 0;

    private RecyclerView.OnScrollListener mOnScrollListener;
    private ScrollLinearLayoutManager llm;

    public RecommendUserItem(final Context context, final ViewGroup parent) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The layout is inflated in the constructor, so getLayout is usable right after
        // construction.
        inflateContentView(mInflater, parent);
    }

    protected void inflateContentView(final LayoutInflater inflater, final ViewGroup parent) {
        layout = mInflater.inflate(R.layout.feed_sliderecommend_user, parent, false);
        initUI(mInflater, parent);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        tvReason = (TextView) findView(R.id.tv_reason);
        ivFeedback = (ImageView) findView(R.id.iv_feedback);
        mBottomDivider = findViewById(R.id.divider_line_bottom);

        // Horizontal and not reversed, so scrolling by a positive dx moves toward later beans.
        llm = new ScrollLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        // The adapter's notifyItemRemoved calls are animated by this animator.
        mRecyclerView.setItemAnimator(new ItemDeleteAnimator());

        mOnScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging passes this check but not the inner one, so only an idle state with a
                // later last-visible item advances mLastVisibleItemPosition.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    if (llm != null) {
                        int tempPosition = llm.findLastVisibleItemPosition();
                        if ((tempPosition > mLastVisibleItemPosition)
                                && newState == RecyclerView.SCROLL_STATE_IDLE
                                && mList != null
                                && mList.size() != 0) {
                            mLastVisibleItemPosition = tempPosition;
                            if (mLastVisibleItemPosition >= 0 && ((mLastVisibleItemPosition <= mList.size() - 1))) {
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

        // The scroll listener is handed to AlignScrollListener along with the layout manager
        // rather than added directly.
        mRecyclerView.addOnScrollListener(new AlignScrollListener(llm, mOnScrollListener));

        ivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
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

    /**
     * position is kept because the adapter passes it to callBack.onRemove when its last bean is
     * deleted. The impression report at the end runs whether or not the card has beans.
     */
    public void updateUI(Feed feed, int position) {
        this.position = position;
        this.mFeed = feed;
        if (!CollectionUtils.isEmpty(mFeed.tplShowList_15)) {
            updateListUI();
            applyTheme();
            layout.setVisibility(View.VISIBLE);
        } else { // 没有数据时移除卡片
            if (callBack != null) {
                callBack.onRemove(feed, position);
            }
        }
        SnsBiRecAgent.container1_showtime(mContext, Global.getUserId());
    }

    private void applyTheme() {
        // 整体背景
        ThemeUtility.setDrawableBackground(layout, R.drawable.white, R.drawable.Blk_11_night);

        ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);

        // title
        ThemeUtility.setTextViewColor(tvReason, R.color.Blk_5, R.color.Blk_5_night);

        ThemeUtility.setImageViewSrc(ivFeedback, R.drawable.sel_feed_item_more_icon_light,
                R.drawable.sel_feed_item_more_icon_night);
    }

    private void updateListUI() {
        // Example: 25 beans gives a new list holding the first 20, so removals leave the feed's
        // list alone. With 20 or fewer, the feed's own list is used directly.
        if (mFeed.tplShowList_15.size() > 20) {
            mList = new ArrayList<SlideRecommendBean>();
            mList.addAll(mFeed.tplShowList_15.subList(0, 20));
        } else {
            mList = mFeed.tplShowList_15;
        }

        templateCard = mFeed.templateCard;

        if (templateCard != null && !TextUtils.isEmpty(templateCard.title)) {
            tvReason.setText(templateCard.title);
        } else {
            // Fallback title when the template or its title is missing.
            tvReason.setText("暂无数据");
        }

        // One adapter per holder; later binds reuse it with the new list and a full refresh.
        if (mAdapter == null) {
            mAdapter = new RecommendUserAdapter(mContext, mList, this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表滚回首位
     */
    public void resetListPosition() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 关注状态变化
     *
     * @param temp
     * @param pos
     * @param bilateral
     */
    public void onRelationChanged(SlideRecommendBean temp, int pos, int bilateral) {
        // Does nothing until updateUI has created the adapter and list; a bean without userId is
        // ignored.
        if (temp != null && mAdapter != null && mList != null && temp.userId != null) {
            // 幂等操作都做一下
            doCareStatusCheck(temp, bilateral);
        }
    }

    /**
     * 刷新是否关注状态
     */
    private void doCareStatusCheck(SlideRecommendBean temp, int bilateral) {
        // Every bean with a matching userId gets the new bilateral value, duplicates included. One
        // full refresh follows only if at least one matched.
        boolean changed = false;
        for (int i = 0; i < mList.size(); i++) {
            if (temp.userId.equals(mList.get(i).userId)) {
                mList.get(i).setBilateral(bilateral);
                changed = true;
            }
        }
        //如果有变化刷新一下
        if (changed && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one menu entry per template reason, tagged with the reason id. With no reasons, no
     * menu is shown.
     */
    private void showFeedbackDialog() {

        List<FeedItemWindowViewHolder.Item> datas = new ArrayList<>();

        if (templateCard != null && templateCard.reasonList != null) {
            for (int i = 0; i < templateCard.reasonList.size(); i++) {
                FeedItemWindowViewHolder.Item item = new FeedItemWindowViewHolder.Item.Builder(templateCard.reasonList.get(i).reason)
                        .tag(templateCard.reasonList.get(i).id)
                        .build();
                datas.add(item);
            }
        }
        if (datas.size() != 0) {
            // mFeedWindowHolder is dereferenced here, so bindWindowHolder must have been called
            // before the icon is tapped.
            mFeedWindowHolder.setMoreInfoWindow(ivFeedback, datas, new FeedItemWindowViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String des, @StringRes int resId, Object tag) {
                    // tag其实就是反馈id
                    if (tag instanceof String) {
                        SnsBiRecAgent.container1_uncare(mContext, Global.getUserId());
                        ApiRequest.templateFeedback(mFeed.template, (String) tag);
                        if (callBack != null) {
                            callBack.onRemove(mFeed, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * 关注成功后滑动到下一个条目
     */
    protected ViewHolders.MoveItemListener moveItemListener = new ViewHolders.MoveItemListener() {
        // Called by RecommendUserAdapter after a follow request succeeds, with the followed
        // position and the timestamp stored on its button.
        @Override
        public void onMoveToNext(int currPosition, long timeStamp) {
            if (mAdapter != null && mList != null) {
                // 是否是最后
                if (currPosition + 1 < mAdapter.getItemCount()) {
                    if (shouldMove(currPosition, timeStamp)) {
                        // The handler is tied to the calling thread's looper, and the scroll
                        // starts 200 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Scrolls by the left edge of the second attached child,
                                    // bringing that cell to the start. Example: child 1 at left
                                    // 300 px gives a 300 px scroll. With fewer than two children
                                    // the exception is caught and nothing scrolls.
                                    int delta = mRecyclerView.getChildAt(1).getLeft();
                                    mRecyclerView.smoothScrollBy(delta, 0);
                                } catch (Exception e) {
                                    // 子view不存在时不滑动
                                }
                            }
                        }, 200);
                    }
                }
            }
        }
    };

    /**
     * 刚关注的条目是否完整显示在列表可见区域内
     *
     * @return
     */
    private boolean shouldMove(int currPosition, long timeStamp) {

        // Searches only attached children, matching the follow button's care_time_stamp tag
        // against the timestamp.
        if (mAdapter != null && mRecyclerView != null) {
            int childCount = mRecyclerView.getChildCount();
            int index = -1;
            for (int i = 0; i < childCount; i++) {
                View temp = mRecyclerView.getChildAt(i);
                View careLayout = temp.findViewById(R.id.tv_btn);
                long time = 0;
                if (careLayout.getTag(R.id.care_time_stamp) != null) {
                    // A missing tag counts as 0, which cannot equal a currentTimeMillis value.
                    time = (long) careLayout.getTag(R.id.care_time_stamp);
                }
                if (time == timeStamp) {
                    index = i;
                    break;
                }
            }
            // The followed cell is no longer attached, for example after it was recycled, so no
            // scroll happens.
            if (index == -1) {
                return false;
            }

            // 当前的view
            View itemView = mRecyclerView.getChildAt(index);

            // 父亲的左右边界
            int[] locationRecyclerView = new int[2];
            mRecyclerView.getLocationInWindow(locationRecyclerView);
            int leftRv = locationRecyclerView[0];
            int rightRv = locationRecyclerView[0] + mRecyclerView.getWidth();

            // 当前view的左右边界
            int[] locationItemView = new int[2];
            itemView.getLocationInWindow(locationItemView);
            int leftItem = locationItemView[0];
            int rightItem = locationItemView[0] + itemView.getWidth();

            // Compares window x-coordinates. Example: list at 0 with width 1080 and the cell at
            // 700 with width 400 gives right 1100 > 1080, so it returns false.
            return leftItem >= leftRv && rightItem <= rightRv;
        }

        return false;

    }

    /**
     * Must be called before the feedback icon is tapped, since showFeedbackDialog uses the holder
     * without checking it.
     */
    public void bindWindowHolder(FeedItemWindowViewHolder holder) {
        mFeedWindowHolder = holder;
    }
}
