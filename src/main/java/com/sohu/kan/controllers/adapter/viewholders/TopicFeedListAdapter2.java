/*
 * Supplies the rows of the topic page's pull-to-refresh list in one of three modes, feed, activity
 * or gallery, chosen by adapterType. Each mode reads its own list. getItemCount and
 * getItemViewType turn that list into view types, adding one empty placeholder when the list is
 * null or empty and, in activity mode only, a trailing spacer row. The show and set methods switch
 * the mode, swap the RecyclerView's layout manager and item spacing, and refresh, so the layout
 * managers must be handed in through setLinearManager and setGridManager first. Gallery taps open
 * feed detail through a position tag set at bind time.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.ActivityContent;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.PopupCopyView;
import com.sohu.kan.common.view.SpacesItemDecoration;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshRecycleView;
import com.sohu.kan.common.view.pullrefreshview.pullzoom.ZoomRecycleView;
import com.sohu.kan.controllers.activity.TopicActivity;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;

/**
 * Acts as its own click listener for gallery cells and its own long-click listener for activity
 * content text.
 */
public class TopicFeedListAdapter2 extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * View types returned by getItemViewType; TYPE_EMPTY is also the fallback for any position
     * that no mode claims.
     */
    private static final int TYPE_FEED = 1;
    private static final int TYPE_ACT = 3;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_BOTTOM_HOLDER = 4;
    private static final int TYPE_GALLERY = 5;
    /**
     * Values of adapterType. Any other value, including the initial 0, keeps getItemCount at 1,
     * makes every position TYPE_EMPTY and binds the empty row with a null tip.
     */
    private static final int ADAPTER_FEED = 1;
    private static final int ADAPTER_ACTIVITY = 2;
    private static final int ADAPTER_GALLERY = 3;

    private static final String TAG = TopicFeedListAdapter2.class.getSimpleName();
    private Context mContext;
    private ArrayList<Feed> mFeedList = new ArrayList<>();
    private ArrayList<Feed> mGalleryList = new ArrayList<>();
    private ArrayList<ActivityContent> mActList = new ArrayList<>();
    private UserDetail userDetail;
    private PullToRefreshRecycleView listView;
    /**
     * Supplied from outside and used for feed and activity modes; both stay null until their
     * setters run.
     */
    private LinearLayoutManager mLinearManager;
    private GridLayoutManager mGridManager;
    /**
     * Current mode, one of the ADAPTER_ constants; read by getItemCount, getItemViewType, the
     * empty-row tip and computeListItemsHeight.
     */
    private int adapterType;
    /**
     * Number of grid columns; full-width rows in gallery mode span this many.
     */
    private int mGridColumnCount;
    /**
     * One decoration shared by every mode; only its spacing changes when the mode switches.
     */
    private SpacesItemDecoration mDecoration;

    public TopicFeedListAdapter2(Context context, UserDetail userDetail, PullToRefreshRecycleView listView, int gridColumnCount) {
        super();
        mContext = context;
        this.userDetail = userDetail;
        this.listView = listView;
        this.mGridColumnCount = gridColumnCount;
        // The decoration is added once here, so a mode switch adjusts its space instead of
        // stacking new decorations.
        mDecoration = new SpacesItemDecoration(ScreenUtils.dp2Px(mContext, 3), 3, true);
        listView.getRefreshableView().addItemDecoration(mDecoration);
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * Merges new feeds into mFeedList through Constant.dealFeedList and selects feed mode, but
     * does not notify, so the caller must refresh the list itself.
     */
    public void addFeedList(ArrayList<Feed> feedList) {
        Constant.dealFeedList(mFeedList, feedList);
        setAdapterType(ADAPTER_FEED);
    }

    /**
     * mLinearManager must already be set, since it goes straight to setLayoutManager; spacing
     * drops to 0 for full-width feed rows.
     */
    public void showFeedUI() {
        setAdapterType(ADAPTER_FEED);
        listView.getRefreshableView().setLayoutManager(mLinearManager);
        mDecoration.setSpace(0);
        notifyDataSetChanged();
    }

    public void showGalleryUI() {
        setAdapterType(ADAPTER_GALLERY);
        listView.getRefreshableView().setLayoutManager(mGridManager);
        mDecoration.setSpace(ScreenUtils.dp2Px(mContext, 3));
        // Headers, footers and the empty placeholder fill a whole row and each gallery cell takes
        // one column; with 3 columns, 7 photos make two full rows and a third row holding one
        // cell.
        if (mGridManager != null && listView != null) {
            mGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    // The lookup receives list positions that include header views, so the header
                    // count is subtracted before asking this adapter for a view type.
                    return isHeader(position) || isFooter(position) || getItemViewType(position - getHeaderCount()) == TYPE_EMPTY ? mGridColumnCount
                            : 1;
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Changes neither layout manager nor spacing, so it relies on a linear layout already being in
     * place, as setActConList leaves it.
     */
    public void showActUI() {
        setAdapterType(ADAPTER_ACTIVITY);
        notifyDataSetChanged();
    }

    public ArrayList<Feed> getFeedList() {
        return mFeedList;
    }

    /**
     * Keeps the given list itself, not a copy, then switches to the feed layout and refreshes.
     */
    public void setFeedList(ArrayList<Feed> feedList) {
        this.mFeedList = feedList;
        showFeedUI();
    }

    public ArrayList<ActivityContent> getActConList() {
        return mActList;
    }

    /**
     * Replaces the activity list, switches to the linear layout with no spacing and refreshes, all
     * in one call.
     */
    public void setActConList(ArrayList<ActivityContent> mActivityList) {
        this.mActList = mActivityList;
        setAdapterType(ADAPTER_ACTIVITY);
        listView.getRefreshableView().setLayoutManager(mLinearManager);
        mDecoration.setSpace(0);
        notifyDataSetChanged();
    }

    public ArrayList<Feed> getGalleryList() {
        return mGalleryList;
    }

    /**
     * Keeps the given list itself, then switches to the grid layout and refreshes.
     */
    public void setGalleryList(ArrayList<Feed> galleryList) {
        this.mGalleryList = galleryList;
        showGalleryUI();
    }

    /**
     * Like addFeedList, merges into the gallery list and sets the mode without notifying.
     */
    public void addGalleryList(ArrayList<Feed> galleryList) {
        Constant.dealFeedList(mGalleryList, galleryList);
        setAdapterType(ADAPTER_GALLERY);
    }

    /**
     * Must be called before showFeedUI or setActConList, and setGridManager before showGalleryUI,
     * because those pass the stored managers to the RecyclerView.
     */
    public void setLinearManager(LinearLayoutManager linearManager) {
        mLinearManager = linearManager;
    }

    public void setGridManager(GridLayoutManager mGridManager) {
        this.mGridManager = mGridManager;
    }


    /**
     * Builds one holder per view type and caches its child views on the holder; an unknown type
     * yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_FEED:
                // FeedItem builds its own layout, which becomes the itemView; the holder keeps the
                // FeedItem so binding can update it.
                FeedItem feedItem = new FeedItem(mContext, parent);
                holder = new FeedItemViewHolder(feedItem.layout);
                ((FeedItemViewHolder) holder).feedItem = feedItem;

                break;

            case TYPE_EMPTY:
                ViewGroup emptyLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_topic_empty_an_err_net, null);
                holder = new EmptyViewHolder(emptyLayout);
                ((EmptyViewHolder) holder).rootView = emptyLayout.findViewById(R.id.root_view);
                ((EmptyViewHolder) holder).tvDesEmpty = (TextView) emptyLayout.findViewById(R.id.tv_des_empty);
                ((EmptyViewHolder) holder).rlNetworkErr = (RelativeLayout) emptyLayout.findViewById(R.id.rl_network_err);
                ((EmptyViewHolder) holder).btNetworkErr = (Button) emptyLayout.findViewById(R.id.btn_net_error);
                ((EmptyViewHolder) holder).tvDesNetworkErr
                        = (TextView) emptyLayout.findViewById(R.id.common_net_work_error_textview);
                break;
            case TYPE_ACT: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.activity_topic_activity_view, null);
                holder = new ActivityItemHolder(view);
                ((ActivityItemHolder) holder).title = (TextView) view.findViewById(R.id.activity_item_title);
                ((ActivityItemHolder) holder).content = (TextView) view.findViewById(R.id.activity_item_content);
                break;
            }
            case TYPE_BOTTOM_HOLDER:
                // A bare View whose height is set at bind time.
                View bottomHolder = new View(mContext);
                holder = new BottomHolder(bottomHolder);
                break;
            case TYPE_GALLERY: {
                View galleryView = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_gallery, parent, false);
                holder = new GalleryItemHolder(galleryView);
                ((GalleryItemHolder) holder).imageView = (CeilImageView) galleryView.findViewById(R.id.iv_photo);
                ((GalleryItemHolder) holder).imageView.setClickable(false);
                ((GalleryItemHolder) holder).icLeftBottom = (ImageView) galleryView.findViewById(R.id.iv_left_bottom);
                ((GalleryItemHolder) holder).rootView = galleryView.findViewById(R.id.root_view);
                // Only gallery cells get the click listener; onClick finds the photo through the
                // tag set in onBindViewHolder.
                holder.itemView.setOnClickListener(this);
                break;
            }
            default:
                holder = null;
        }
        return holder;
    }

    /**
     * Positions serve directly as indices into the active list, with no header offset. Each branch
     * checks both the list and the view type, so a position that matches none of them binds
     * nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mFeedList != null && mFeedList.size() > 0 && getItemViewType(position) == TYPE_FEED) {
            // Turns off the private icon, count and like clicks and the delete button, hides the
            // topic, fills the item, and applies the top-topic flag after updateUI.
            if (holder instanceof FeedItemViewHolder && ((FeedItemViewHolder) holder).feedItem != null) {
                ((FeedItemViewHolder) holder).feedItem.setShowPrivateIcon(false);// 是否显示私有标识
                ((FeedItemViewHolder) holder).feedItem.setPostCountClick(false);// 设置是否可点击进入feed详情页
                ((FeedItemViewHolder) holder).feedItem.setPostUpClick(false);//点赞
                ((FeedItemViewHolder) holder).feedItem.setTopicDeleteBtnShow(false);
                ((FeedItemViewHolder) holder).feedItem.setHideTopic(true); //话题页面
                ((FeedItemViewHolder) holder).feedItem.updateUI(mFeedList.get(position), position);
                ((FeedItemViewHolder) holder).feedItem.setShowTopTopicIcon(getShowTopIcon(position));
                ((FeedItemViewHolder) holder).feedItem.setEnableShowDrawable(true);// 开启显示drawable
                ((FeedItemViewHolder) holder).feedItem.setClickBackground();

            }

        } else if (mActList != null && mActList.size() > 0 && getItemViewType(position) == TYPE_ACT && position >= 0 && position < mActList.size()) {
            if (holder instanceof ActivityItemHolder) {
                ActivityContent actContent = mActList.get(position);
                // A null entry leaves the holder showing whatever it was last bound to.
                if (actContent != null) {
                    ((ActivityItemHolder) holder).title.setText(mActList.get(position).title);
                    ((ActivityItemHolder) holder).content.setText(mActList.get(position).content);
                    ((ActivityItemHolder) holder).applyTheme();
                    ((ActivityItemHolder) holder).content.setOnLongClickListener(this);
                }
            }

        } else if (mGalleryList != null && mGalleryList.size() > 0 && position >= 0 && position < mGalleryList.size() && getItemViewType(position) == TYPE_GALLERY) {
            if (holder instanceof GalleryItemHolder) {
                Feed feed = mGalleryList.get(position);
                // Cells whose feed lacks a source feed or gallery photo are cleared below, so a
                // recycled image is not left behind.
                if (feed != null && feed.sourceFeed != null && feed.sourceFeed.galleryPhoto != null) {
                    GlideUtils.setImageViewWithMonition(mGalleryList.get(position).feedId, 1, 102,
                            SnsBiPages.TOPIC,
                            mGalleryList.get(position).sourceFeed.galleryPhoto.url, DrawableModel.getDefaultBackground(), ((GalleryItemHolder) holder).imageView);
                    // The video badge takes precedence; otherwise more than one small picture
                    // shows the multi-picture badge, and a single picture hides the badge.
                    if (mGalleryList.get(position).sourceFeed.video != null) {
                        ((GalleryItemHolder) holder).icLeftBottom.setVisibility(View.VISIBLE);
                        ThemeUtility.setImageViewSrc(((GalleryItemHolder) holder).icLeftBottom,
                                R.drawable.photo_wall_video_icon_light,
                                R.drawable.photo_wall_video_icon_night);
                    } else if (mGalleryList.get(position).sourceFeed.smallPicList.size() > 1) {
                        ((GalleryItemHolder) holder).icLeftBottom.setVisibility(View.VISIBLE);
                        ThemeUtility.setImageViewSrc(((GalleryItemHolder) holder).icLeftBottom, R.drawable.ic_multiple_pic_light,
                                R.drawable.ic_multiple_pic_night);
                    } else {
                        ((GalleryItemHolder) holder).icLeftBottom.setVisibility(View.GONE);
                    }
                    // The tag carries the position for onClick; cleared cells get a null tag, so
                    // tapping them does nothing.
                    holder.itemView.setTag(position);
                } else {
                    ((GalleryItemHolder) holder).imageView.setImageDrawable(null);
                    ((GalleryItemHolder) holder).icLeftBottom.setVisibility(View.GONE);
                    holder.itemView.setTag(null);
                }
            }
        } else if (getItemViewType(position) == TYPE_BOTTOM_HOLDER) {

            if (holder instanceof BottomHolder) {
                //计算列表剩余空间的大小来设置Bottom的高度
                int height = listView.getRefreshableView().getHeight();
                int dy;
                // On API 23 and above the status bar height is subtracted as well. Example: height
                // 1920, visible items 1000, status bar 60, tab layout 120 and 51dp as 153 pixels
                // give 1920 - 1000 - 60 - 120 - 153 = 587.
                if (Build.VERSION.SDK_INT >= 23) {
                    dy = height
                            - computeListItemsHeight() - ScreenUtils.getStatusBarHeight(mContext)
                            - (int) mContext.getResources().getDimension(R.dimen.topic_tab_layout_height)
                            - ScreenUtils.dp2Px(mContext, 51);
                } else {
                    dy = height
                            - computeListItemsHeight()
                            - (int) mContext.getResources().getDimension(R.dimen.topic_tab_layout_height)
                            - ScreenUtils.dp2Px(mContext, 51);
                }
                ViewGroup.LayoutParams lp;
                // When the items already fill the list, dy is zero or negative and the spacer
                // collapses to zero height.
                if (dy > 0) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dy);
                } else {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                holder.itemView.setLayoutParams(lp);
            }
        } else if (getItemViewType(position) == TYPE_EMPTY) {
            if (holder instanceof EmptyViewHolder) {
                // The empty layout is inflated with no parent, so it has no layout params until
                // they are added here on first bind.
                if (holder.itemView.getLayoutParams() == null) {
                    holder.itemView.setLayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // The connection is checked at every bind, so the same row can switch between the
                // empty tip and the network-error view.
                if (NetworkUtils.isConnect(mContext)) {
                    ((EmptyViewHolder) holder).rlNetworkErr.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).tvDesEmpty.setVisibility(View.VISIBLE);
                    String tip = null;
                    switch (adapterType) {
                        case ADAPTER_FEED:
                            tip = mContext.getString(R.string.tip_profile_empty_feed);

                            break;
                        // Activity mode uses the same empty tip string as gallery mode.
                        case ADAPTER_ACTIVITY:
                            tip = mContext.getString(R.string.tip_profile_empty_gallery);
                            break;
                        case ADAPTER_GALLERY:
                            tip = mContext.getString(R.string.tip_profile_empty_gallery);
                            break;
                    }
                    ((EmptyViewHolder) holder).tvDesEmpty.setText(tip);
                } else {
                    ((EmptyViewHolder) holder).rlNetworkErr.setVisibility(View.VISIBLE);
                    ((EmptyViewHolder) holder).tvDesEmpty.setVisibility(View.GONE);
                    ((EmptyViewHolder) holder).btNetworkErr.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reloads only if the network is back and the context is a
                            // TopicActivity; otherwise the tap does nothing.
                            if (NetworkUtils.isConnect(mContext) && mContext instanceof TopicActivity) {
                                ((TopicActivity) mContext).initData(false);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Activity mode counts one extra row for the bottom spacer, while feed and gallery count
     * exactly their items; a null or empty list yields the single placeholder row. Example: 4
     * activities give 5 rows, 4 feeds give 4.
     */
    @Override
    public int getItemCount() {
        int count = 1;
        if (adapterType == ADAPTER_ACTIVITY) {
            if (mActList == null || mActList.size() == 0) {
                count = 1;
            } else {
                count = mActList.size() + 1;
            }
        } else if (adapterType == ADAPTER_FEED) {
            if (mFeedList == null || mFeedList.size() == 0) {
                count = 1;
            } else {
                count = mFeedList.size();
            }
        } else if (adapterType == ADAPTER_GALLERY) {
            if (mGalleryList == null || mGalleryList.size() == 0) {
                count = 1;
            } else {
                count = mGalleryList.size();
            }
        }
        return count;
    }

    /**
     * Ids equal positions, so an item's id changes when items above it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions past the end of the active list fall through to TYPE_EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (adapterType == ADAPTER_ACTIVITY) {
            if (mActList == null || mActList.size() == 0) {
                return TYPE_EMPTY;
            } else if (position < mActList.size()) {
                return TYPE_ACT;
            } else if (position == mActList.size()) {
                return TYPE_BOTTOM_HOLDER;
            }
        } else if (adapterType == ADAPTER_FEED) {
            if (mFeedList == null || mFeedList.size() == 0) {
                return TYPE_EMPTY;
            } else if (position < mFeedList.size()) {
                return TYPE_FEED;
            }
        } else if (adapterType == ADAPTER_GALLERY) {
            if (mGalleryList == null || mGalleryList.size() == 0) {
                return TYPE_EMPTY;
            } else if (position < mGalleryList.size()) {
                return TYPE_GALLERY;
            }
        }
        return TYPE_EMPTY;
    }

    /**
     * @return 列表中展示项的高度和
     */
    private int computeListItemsHeight() {
        // Sums the heights of child views currently laid out for list items, skipping headers and
        // the spacer. Position cc maps to child index cc - fv, and getChildAt returns null for
        // off-screen items, which add nothing. Example: first visible 2, one header and 4 items
        // check positions 1 to 4 as children -1 to 2, so position 1 is skipped.
        int res = 0;
        int fv = ((ZoomRecycleView) listView.getRefreshableView()).getFirstVisiblePosition();
        int headerCount = ((ZoomRecycleView) listView.getRefreshableView()).getHeaderViewsCount();
        int totalCount = 0;
        // An unknown mode leaves totalCount at 0, so the loop does not run and the sum is 0.
        switch (adapterType) {
            case ADAPTER_FEED:
                totalCount = headerCount + mFeedList.size();
                break;
            case ADAPTER_ACTIVITY:
                totalCount = headerCount + mActList.size();
                break;
            case ADAPTER_GALLERY:
                totalCount = headerCount + mGalleryList.size();
                break;
        }
        int cc = headerCount;
        while (cc < totalCount) {
            if (listView.getRefreshableView().getChildAt(cc - fv) != null) {
                res += listView.getRefreshableView().getChildAt(cc - fv).getHeight();
            }
            cc++;
        }
        return res;
    }

    /**
     * The position is checked against the current gallery list, so a tag from a longer, older list
     * is ignored.
     */
    @Override
    public void onClick(View v) {

        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            if (position >= 0 && position < mGalleryList.size()) {
                Feed feed = mGalleryList.get(position);
                ActivityModel.toFeedDetailActivity(mContext, feed, feed.userId, SnsBiPages.TOPIC, true);
            }
        }
    }

    /**
     * Shows a copy popup for the pressed text and returns false, leaving the long click
     * unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v instanceof TextView) {
            PopupCopyView.showCopy(mContext, (TextView) v);
        }
        return false;
    }

    private class FeedItemViewHolder extends RecyclerView.ViewHolder {
        FeedItem feedItem;

        private FeedItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class GalleryItemHolder extends RecyclerView.ViewHolder {
        CeilImageView imageView;
        ImageView icLeftBottom;
        View rootView;

        private GalleryItemHolder(View itemView) {
            super(itemView);
        }
    }

    private class ActivityItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;

        private ActivityItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Picks title and content colors for the day or night theme; called at every bind so
         * recycled rows follow the current theme.
         */
        public void applyTheme() {
            ThemeUtility.setTextViewColor(title, R.color.Blk_1, R.color.Blk_1_night);
            ThemeUtility.setTextViewColor(content, R.color.Blk_4, R.color.Blk_4_night);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvDesEmpty;
        public RelativeLayout rlNetworkErr;
        public Button btNetworkErr;
        public TextView tvDesNetworkErr;

        private EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class BottomHolder extends RecyclerView.ViewHolder {

        private BottomHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The header, footer and count helpers delegate to the ZoomRecycleView inside the
     * pull-to-refresh view and treat a missing listView as having no headers or footers.
     */
    private boolean isHeader(int position) {
        return listView != null && ((ZoomRecycleView) listView.getRefreshableView()).isHeader(position);
    }

    private boolean isFooter(int position) {
        return listView != null && ((ZoomRecycleView) listView.getRefreshableView()).isFooter(position);
    }

    private int getHeaderCount() {
        return listView == null ? 0 : ((ZoomRecycleView) listView.getRefreshableView()).getHeaderViewsCount();
    }

    private int getFooterCount() {
        return listView == null ? 0 : ((ZoomRecycleView) listView.getRefreshableView()).getFooterCount();
    }

    /**
     * True only in feed mode for an in-range, non-null feed whose isTopFeed equals 1; a null
     * isTopFeed counts as false.
     */
    private boolean getShowTopIcon(int position) {
        return adapterType == ADAPTER_FEED && mFeedList != null && position >= 0 && position < mFeedList.size()
                && mFeedList.get(position) != null && mFeedList.get(position).isTopFeed != null
                && mFeedList.get(position).isTopFeed == 1;
    }
}
