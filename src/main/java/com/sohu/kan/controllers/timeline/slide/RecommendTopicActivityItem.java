/*
 * Renders one timeline feed card: a title line, a link-style label that opens the card's redirect
 * URL, and a horizontal RecyclerView of at most ten SlideRecommendBean entries taken from the
 * feed's tplShowList_18. The constructor inflates the layout and wires the views once. The owner
 * then calls updateUI for each feed it binds; that call fills the texts, hands the entries to a
 * RecommendTopicActivityAdapter that is created on first use and reused after that, and re-applies
 * the day/night theme. When the feed has no entries, updateUI asks the inherited callBack to
 * remove the card instead of showing it. slideFeedBack sends feedback for one entry to the server
 * and reports failures with toasts.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.CardTemplate;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.slide.view.AlignScrollListener;
import com.sohu.kan.controllers.timeline.slide.view.ScrollLinearLayoutManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class RecommendTopicActivityItem extends ViewHolders.Basic {

    private TextView tvReason;
    private TextView tvSquare;
    protected RecyclerView mRecyclerView;
    private ScrollLinearLayoutManager llm;
    protected View mBottomDivider;
    private RecyclerView.OnScrollListener mOnScrollListener;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected Feed mFeed;
    protected int position;
    /**
     * Furthest last-visible row index seen when a scroll settled; it starts at 0 and only grows.
     */
    private int mLastVisibleItemPosition;
    /**
     * Entries shown by the adapter; this is either a capped copy or the feed's own list, see
     * updateListUI.
     */
    protected ArrayList<SlideRecommendBean> mList;
    private CardTemplate templateCard;

    public RecommendTopicActivityItem(Context context, ViewGroup parent) {
        // mContext and mInflater must be set before inflateContentView, because it inflates with
        // the mInflater field and initUI needs mContext for the layout manager.
        mContext = context;
        mInflater = LayoutInflater.from(context);
        inflateContentView(mInflater, parent);
    }

    protected RecommendTopicActivityAdapter mAdapter;

    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching to parent; attaching is left to the owner, which gets the
        // view through getLayout.
        layout = mInflater.inflate(R.layout.feed_sliderecommend_topic_activity, parent, false);
        initUI(mInflater, parent);
    }

    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        mRecyclerView = findView(R.id.rv);
        tvReason = findView(R.id.tv_reason);
        tvSquare = findView(R.id.tv_square);
        mBottomDivider = (View) findViewById(R.id.divider_line_bottom);
        // Horizontal and not reversed; llm is also handed to AlignScrollListener below and is
        // queried for the last visible row.
        llm = new ScrollLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(llm);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new ItemDeleteAnimator());

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle and dragging states are handled; settling is ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    return;
                }

                if (llm == null) {
                    return;
                }

                int tempPosition = llm.findLastVisibleItemPosition();
                // Records progress only when the scroll comes to rest past the furthest row seen
                // so far: with 0 stored, a settle with row 3 last visible stores 3, and scrolling
                // back so row 1 is last leaves 3.
                if (tempPosition > mLastVisibleItemPosition
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mList == null || mList.size() == 0) {
                        return;
                    }
                    mLastVisibleItemPosition = tempPosition;
                    if (mLastVisibleItemPosition >= 0 && mLastVisibleItemPosition <= mList.size() - 1) {
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        // mOnScrollListener is not registered on its own; it is only handed to AlignScrollListener
        // along with llm.
        mRecyclerView.addOnScrollListener(new AlignScrollListener(llm, mOnScrollListener));

        tvSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless a feed is bound and its card has a non-empty redirectUrl;
                // the BI event is logged before the browser is opened.
                if (mFeed != null && mFeed.templateCard != null &&
                        !TextUtils.isEmpty(mFeed.templateCard.redirectUrl)) {
                    SnsBiRecAgent.container4_square_login_center(mContext, Global.getUserId());
                    ActivityModel.toHUYOUBrowser(mContext, mFeed.templateCard.redirectUrl, SnsBiPages.TimeLine);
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
        return layout;
    }

    /**
     * feed must be non-null because it is dereferenced at once, but its templateCard may be null;
     * both texts then fall back, to a fixed placeholder and to an empty label.
     */
    public void updateUI(Feed feed, int position) {
        this.position = position;
        mFeed = feed;
        templateCard = mFeed.templateCard;
        if (templateCard != null && !TextUtils.isEmpty(templateCard.title)) {
            tvReason.setText(templateCard.title);
        } else {
            tvReason.setText("暂无数据");
        }
        if (templateCard != null && !TextUtils.isEmpty(templateCard.redirectTitle)) {
            tvSquare.setText(templateCard.redirectTitle);
        } else {
            tvSquare.setText("");
        }
        // With no entries, the layout's visibility is left untouched and the owner is asked to
        // drop this card; if callBack is null, nothing happens.
        if (!CollectionUtils.isEmpty(mFeed.tplShowList_18)) {
            updateListUI();
            applyTheme();
            layout.setVisibility(View.VISIBLE);
        } else {
            if (callBack != null) {
                callBack.onRemove(feed, position);
            }
        }
    }

    private void applyTheme() {
        // Each call names a day and a night resource for ThemeUtility to choose from; since this
        // runs on every non-empty bind, a theme switch shows on the next bind.
        ThemeUtility.setDrawableBackground(layout, R.drawable.white,
                R.drawable.Blk_11_night);
        ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        ThemeUtility.setTextViewColor(tvReason, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColorFromeXml(tvSquare, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
    }

    private void updateListUI() {
        // Caps the row at ten entries: 14 entries give a new list holding the first 10, while 7
        // entries make mList the feed's own list object, not a copy.
        if (mFeed.tplShowList_18.size() > 10) {
            mList = new ArrayList<>();
            mList.addAll(mFeed.tplShowList_18.subList(0, 10));
        } else {
            mList = mFeed.tplShowList_18;
        }
        // The adapter is created once per holder; later binds swap in the new list and redraw
        // every row.
        if (mAdapter == null) {
            mAdapter = new RecommendTopicActivityAdapter(mContext, mList, this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
        }
        // The show-time event is logged only here, so only for binds that have entries.
        SnsBiRecAgent.container4_show_time(mContext, Global.getUserId());
    }

    public void resetListPosition() {
        if (mRecyclerView != null) {
            // Jumps to the first entry without animation.
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void slideFeedBack(String infoId, String recoId) {
        // A null response or one whose status is not ok shows a generic error toast, a success
        // only logs, and a request exception shows the network-error toast; each toast is guarded
        // by the mContext check.
        ApiRequest.slideFeedBack(infoId, recoId, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String errMsg) {
                if (response != null && response.isStatusOk()) {
                    LogUtils.d("devtag123", "response ok");
                } else {
                    if (mContext != null) {
                        ToastModel.showError(mContext);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (mContext != null) {
                    ToastModel.showNetworkError(mContext);
                }

            }
        });
    }

}
