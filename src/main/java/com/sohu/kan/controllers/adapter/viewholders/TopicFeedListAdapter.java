/*
 * Backs a topic screen list that shows either a feed list or an activity list. The mode is chosen
 * by adapterType, and both lists are kept in one two-value tuple. Setting or appending a list also
 * switches the mode. getCount and getItemViewType map each position to a feed row, an activity
 * row, a trailing spacer after activities, an empty placeholder, or a blank row when
 * showNothingView is set. The spacer's height is computed from the list's current on-screen
 * layout.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.ActivityContent;
import com.sohu.kan.bussinessmodels.common.beans.modle.AdShow;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.timeline.feed.FeedItem;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicFeedListAdapter extends BaseAdapter {

    private final static String TAG = TopicFeedListAdapter.class.getSimpleName();
    public static final int ADAPTER_LIST = 1;
    public static final int ADAPTER_ACTIVITY = 2;

    /**
     * Static, so the map is shared by every adapter instance.
     */
    public static HashMap<Integer, AdShow> adCollection = new HashMap<>();

    private Context mContext;
    private UserDetail userDetail;
    private PullToRefreshListView listView;
    /**
     * mValue1 holds the feed list and mValue2 the activity list; both start as empty lists.
     */
    private Tuples.Two<ArrayList<Feed>, ArrayList<ActivityContent>> dataInfo;
    /**
     * When true, it overrides both modes: the list shows one blank TYPE_NOTHING row.
     */
    public boolean showNothingView;//是不是显示 没数据view

    private int adapterType;
    /**
     * View type ids must stay within 0 to getViewTypeCount()-1, here 0 to 4.
     */
    private static final int TYPE_FEED = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_ACT = 3;
    private static final int TYPE_ACT_BOTTOM_HOLDER = 4;
    private static final int TYPE_NOTHING = 0;

    public TopicFeedListAdapter(Context context, UserDetail userDetailInfo, PullToRefreshListView listView) {
        mContext = context;
        userDetail = userDetailInfo;
        this.listView = listView;
        dataInfo = new Tuples.Two<>(new ArrayList<Feed>(), new ArrayList<ActivityContent>());
    }

    /**
     * 绑定列表数据
     *
     * @param feedList
     */
    public void setFeedList(ArrayList<Feed> feedList) {
        // Stores the caller's list reference, not a copy. No setter calls notifyDataSetChanged, so
        // the caller must do so.
        dataInfo.mValue1 = feedList;
        setAdapterType(ADAPTER_LIST);
    }

    public void setActConList(ArrayList<ActivityContent> actConList) {
        dataInfo.mValue2 = actConList;
        setAdapterType(ADAPTER_ACTIVITY);
    }

    public void setAdapterType(int type) {
        adapterType = type;
    }

    /**
     * Merging is delegated to Constant.dealFeedList, which receives the current feed list as the
     * target.
     */
    public void addFeedList(ArrayList<Feed> moreFeedList) {
        ArrayList<Feed> targetList = dataInfo.mValue1;
        Constant.dealFeedList(targetList, moreFeedList);
        setAdapterType(ADAPTER_LIST);
    }

    public ArrayList<Feed> getFeedList() {
        return dataInfo.mValue1;
    }

    public ArrayList<ActivityContent> getActConList() {
        return dataInfo.mValue2;
    }

    @Override
    public int getCount() {
        // Counts by mode. In activity mode with 3 items the count is 4: rows 0 to 2 are activities
        // and row 3 is the bottom spacer. In feed mode with 3 items the count is 3. An empty or
        // null list gives 1 row for the empty placeholder.
        if (showNothingView) {
            return 1;
        } else {
            if (adapterType == ADAPTER_ACTIVITY) {
                return (dataInfo.mValue2 == null || dataInfo.mValue2.size() == 0) ? 1 : dataInfo.mValue2.size() + 1;
            } else {
                return (dataInfo.mValue1 == null || dataInfo.mValue1.size() == 0) ? 1 : dataInfo.mValue1.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        if (adapterType == ADAPTER_ACTIVITY) {
            // Returns null for the spacer row (position equal to the list size) and when the list
            // is null or empty.
            return (dataInfo.mValue2 != null && dataInfo.mValue2.size() != 0) ? (position < dataInfo.mValue2.size()) ? dataInfo.mValue2.get(position) : null : null;
        } else {
            return (dataInfo.mValue1 != null && dataInfo.mValue1.size() != 0) ? dataInfo.mValue1.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every type inflates or builds its own view. Only the feed and activity rows reuse
        // convertView, identified by their tag.
        int type = getItemViewType(position);
        switch (type) {
            // Inflated fresh on each call with an invisible text view, giving a 140dp blank row;
            // the list footer is hidden because there is nothing to load.
            case TYPE_NOTHING: {
                ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.activity_profile_empty_view, null);
                TextView emptyTV = (TextView) view.findViewById(R.id.tv_text);
                AbsListView.LayoutParams par = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DimenUtils.dipToPixel(mContext, 140));
                view.setLayoutParams(par);
                emptyTV.setVisibility(View.INVISIBLE);
                convertView = view;
                listView.hideFooterView();
                break;
            }
            // Placeholder for an empty list in either mode, also 140dp high and with the footer
            // hidden.
            case TYPE_EMPTY:
                ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.activity_topic_empty_view, null);
                AbsListView.LayoutParams par = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtils.dipToPixel(mContext, 140));
                view.setLayoutParams(par);
                convertView = view;
                listView.hideFooterView();
                break;
            case TYPE_FEED: {
                LogUtils.time("new create start", position, 3);
                FeedItem feedNormal = null;
                // A recycled view without a tag cannot supply a holder, so a new FeedItem is
                // built. Building one also turns off post-count clicks, up clicks and the delete
                // button.
                if (convertView == null || convertView.getTag() == null) {
                    feedNormal = new FeedItem(mContext, parent);
                    feedNormal.setPostCountClick(false);
                    feedNormal.setPostUpClick(false);
                    feedNormal.setTopicDeleteBtnShow(false);
                } else {
                    feedNormal = (FeedItem) convertView.getTag();
                }
                convertView = feedNormal.getLayout();
                // The guard keeps an empty list from throwing; getItemViewType already returns
                // TYPE_EMPTY in that case.
                if (dataInfo.mValue1 != null && dataInfo.mValue1.size() > 0) {
                    feedNormal.setShowPrivateIcon(false);
                    feedNormal.updateUI(dataInfo.mValue1.get(position), position);
                }
                LogUtils.time("new update  end", position, 3);
                // The tag is set again on every bind so the next recycle of this view finds the
                // holder.
                convertView.setTag(feedNormal);
                break;
            }
            case TYPE_ACT: {
                // The holder is created once per inflated view and cached in the tag, so recycled
                // rows skip the findViewById lookups.
                if (convertView == null || convertView.getTag() == null) {
                    ActivityItemHolder actHolder = new ActivityItemHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_topic_activity_view, null);
                    actHolder.title = (TextView) convertView.findViewById(R.id.activity_item_title);
                    actHolder.content = (TextView) convertView.findViewById(R.id.activity_item_content);
                    convertView.setTag(actHolder);
                }
                ActivityItemHolder actHolder = (ActivityItemHolder) convertView.getTag();
                actHolder.title.setText(dataInfo.mValue2.get(position).title);
                actHolder.content.setText(dataInfo.mValue2.get(position).content);
                actHolder.applyTheme();
                break;
            }
            // A trailing spacer that fills what is left of the screen below the activity rows. Its
            // height is rebuilt on every getView, from the list's current height and scroll
            // position.
            case TYPE_ACT_BOTTOM_HOLDER:{
                View view11 = new View(mContext);
                int listViewHeight = listView.getRefreshableView().getHeight();

                int firstVisible = listView.getRefreshableView().getFirstVisiblePosition();
                AbsListView.LayoutParams params;
                // Once the first visible row is past the header views, the headers have scrolled
                // away and no filler is needed, so the height is 0.
                if (firstVisible >= listView.getRefreshableView().getHeaderViewsCount()){
                    params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
                } else {
                    int holderHeight;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Subtracts from the list height the visible activity rows, the tab layout
                        // height and 51dp. On API 23 and up it also subtracts the status bar. For
                        // example, with a list of 1800px, rows of 900px, tabs of 120px, 51dp as
                        // 153px and a status bar of 72px, the height is 555px; below API 23 it is
                        // 627px.
                        holderHeight = listViewHeight - computeListItemsHeight() - ScreenUtils.getStatusBarHeight(mContext) - (int) mContext.getResources().getDimension(R.dimen.topic_tab_layout_height) - ScreenUtils.dp2Px(mContext, 51);
                    } else {
                        holderHeight = listViewHeight - computeListItemsHeight() - (int) mContext.getResources().getDimension(R.dimen.topic_tab_layout_height) - ScreenUtils.dp2Px(mContext, 51);
                    }
                    // When the rows already fill the screen the result is negative, and it is
                    // clamped to 0.
                    if (holderHeight > 0){
                        params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, holderHeight);
                    } else {
                        params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
                    }
                }
                view11.setLayoutParams(params);
                convertView = view11;
                break;
            }
            default:
                LogUtils.time("new create start", position, 3);
                FeedItem feedNor = null;
                if (convertView == null) {
                    feedNor = new FeedItem(mContext, parent);
                    feedNor.setPostCountClick(false);
                    feedNor.setPostUpClick(false);
                    feedNor.setTopicDeleteBtnShow(false);
                } else {
                    feedNor = (FeedItem) convertView.getTag();
                }
                if (position == getCount() - 1) {
                    feedNor.hideDivider();
                } else {
                    feedNor.showDivider();
                }
                convertView = feedNor.getLayout();
                feedNor.setShowPrivateIcon(false);
                feedNor.updateUI(dataInfo.mValue1.get(position), position);
                LogUtils.time("new update  end", position, 3);
                convertView.setTag(feedNor);
                break;
        }
        return convertView;
    }

    /**
     * Falls back to TYPE_NOTHING for positions past the mapped range.
     */
    @Override
    public int getItemViewType(int position) {
        if (showNothingView) {
            return TYPE_NOTHING;
        }
        if (adapterType == ADAPTER_ACTIVITY) {
            if (dataInfo.mValue2 == null || dataInfo.mValue2.size() == 0) return TYPE_EMPTY;
            if (position < dataInfo.mValue2.size())
                return TYPE_ACT;
            // Only the position just past the last activity is the spacer; this matches getCount's
            // extra row.
            if (position == dataInfo.mValue2.size())
                return TYPE_ACT_BOTTOM_HOLDER;
        }else {
            if (dataInfo.mValue1 == null || dataInfo.mValue1.size() == 0) return TYPE_EMPTY;
            if (position < dataInfo.mValue1.size())
                return TYPE_FEED;
        }
        return TYPE_NOTHING;
    }

    /**
     * Matches the five type ids 0 to 4 above; ListView keeps a separate recycle pool for each.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    public class ActivityItemHolder {
        public TextView title;
        public TextView content;

        /**
         * Applies day or night text colours on every bind, so recycled rows follow the current
         * theme.
         */
        public void applyTheme() {
            ThemeUtility.setTextViewColor(title, R.color.Blk_1, R.color.Blk_1_night);
            ThemeUtility.setTextViewColor(content, R.color.Blk_4, R.color.Blk_4_night);
        }
    }

    /**
     * Sums the heights of activity rows that are currently attached. It walks adapter positions
     * from the header count up to the header count plus the activity count, and maps each to a
     * child index by subtracting the first visible position. Rows scrolled off screen have no
     * child and add 0.
     */
    private int computeListItemsHeight() {
        int res = 0;
        int fv = listView.getRefreshableView().getFirstVisiblePosition();
        for (int i = listView.getRefreshableView().getHeaderViewsCount(); i < listView.getRefreshableView().getHeaderViewsCount() + dataInfo.mValue2.size(); i++) {
            if (listView.getRefreshableView().getChildAt(i - fv) != null) {
                res += listView.getRefreshableView().getChildAt(i - fv).getHeight();
            }
        }
        return res;
    }
}
