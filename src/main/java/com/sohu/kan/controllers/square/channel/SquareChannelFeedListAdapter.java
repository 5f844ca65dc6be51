/*
 * Adapts a list of Feed objects to list rows, each drawn by a FeedItem whose layout is the row
 * view. getView reuses a recycled view by taking the FeedItem stored in its tag, or builds a new
 * one bound to the shared window holder. It then sets the divider and fills the item from the
 * feed. Only one view type exists, so any row can be recycled into any other.
 */
package com.sohu.kan.controllers.square.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;

import java.util.ArrayList;

public class SquareChannelFeedListAdapter extends BaseAdapter {
    /**
     * Held by reference: setFeedList swaps in the caller's list without copying, and getFeedList
     * hands that same list back.
     */
    private ArrayList<Feed> feedList = new ArrayList<Feed>();
    private Context mContext;
    /**
     * Passed to a FeedItem only when it is created, so rows built before setWindowHolder keep the
     * value held at that time.
     */
    private FeedItemWindowViewHolder mWindowHolder;

    public SquareChannelFeedListAdapter(Context context) {
        mContext = context;
    }

    public void setFeedList(ArrayList<Feed> feeds) {
        feedList = feeds;
    }

    public ArrayList<Feed> getFeedList() {
        return feedList;
    }

    @Override
    public int getCount() {
        // A null list from setFeedList is replaced by an empty one, giving a count of 0.
        if (feedList == null) {
            feedList = new ArrayList<Feed>();
        }
        return feedList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedList == null ? null : feedList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        Feed feed = feedList.get(position);
        final int type = feed.template;
        int reusult = 0;
        // Template 3 and every other template yield type 0, the single type declared by
        // getViewTypeCount.
        switch (type) {
            case 3:
                reusult = 0;
                break;

        }
        return reusult;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Feed feed = feedList.get(position);
        View view = null;
        // Template 3 and the default branch take the same steps.
        switch (feed.template) {
            case 3:
                FeedItem feedNormal = null;
                LogUtils.time("new create start", position, 3);
                // A recycled view carries its FeedItem in its tag, set below, so only a null
                // convertView creates one.
                if (convertView == null) {
                    feedNormal = new FeedItem(mContext, parent);
                    feedNormal.bindWindowHolder(mWindowHolder);
                } else {
                    feedNormal = (FeedItem) convertView.getTag();
                }
                // The last row hides its divider: with 5 feeds, position 4 hides it and positions
                // 0 to 3 show it.
                if (position == getCount() - 1) {
                    feedNormal.hideDivider();
                } else {
                    feedNormal.showDivider();
                }
                view = feedNormal.getLayout();
                feedNormal.setShowPrivateIcon(true);
                feedNormal.updateUI(feed, position);
                LogUtils.time("new update  end", position, 3);
                // Storing the FeedItem as the tag lets a later getView recover it from the
                // recycled view.
                view.setTag(feedNormal);
                break;
            default:
                FeedItem feedNor = null;
                LogUtils.time("new create start", position, 3);
                if (convertView == null) {
                    feedNor = new FeedItem(mContext, parent);
                    feedNor.bindWindowHolder(mWindowHolder);
                } else {
                    feedNor = (FeedItem) convertView.getTag();
                }
                if (position == getCount() - 1) {
                    feedNor.hideDivider();
                } else {
                    feedNor.showDivider();
                }
                view = feedNor.getLayout();
                feedNor.setShowPrivateIcon(true);
                feedNor.updateUI(feed, position);
                LogUtils.time("new update  end", position, 3);
                view.setTag(feedNor);
                break;
        }
        return view;
    }

    public void setWindowHolder(FeedItemWindowViewHolder windowHolder) {
        this.mWindowHolder = windowHolder;
    }
}
