/*
 * Supplies FeedItem rows for a list of Feed objects, all drawn with one row type. Callers set the
 * list, template id and window holder. getView reuses the FeedItem stored in a recycled row's tag,
 * or builds a new one bound to that holder and template id. It then fills the row for the
 * LoggedPlaza page with the private icon shown. The list is held by reference, and no change
 * notification is sent from here.
 */
package com.sohu.kan.controllers.squarelogin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;

public class SquareLoginFeedListAdapter extends BaseAdapter {
    /**
     * Starts empty; setFeedList may replace it with null, which getCount turns back into an empty
     * list.
     */
    private ArrayList<Feed> feedList = new ArrayList<>();

    private int templateId;
    private Context mContext;

    private FeedItemWindowViewHolder mWindowHolder;

    public SquareLoginFeedListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the given list reference itself; notifyDataSetChanged is not called here.
     */
    public void setFeedList(ArrayList<Feed> feedList) {
        this.feedList = feedList;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public ArrayList<Feed> getFeedList() {
        return feedList;
    }

    @Override
    public int getCount() {
        // A null list is swapped for an empty one here, so getView and getItemViewType, which
        // index the list directly, see a non-null list once the count has been read.
        if (feedList == null) {
            feedList = new ArrayList<Feed>();
        }
        return feedList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads index position - 1, so getItem(1) returns the first feed and getItem(0) reads
        // index -1.
        return feedList == null ? null : feedList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = null;
        Feed feed = feedList.get(position);
        // Template 3 and every other template build the same row; the branches differ only in
        // whether the window holder or the template id is set first on a new item.
        switch (feed.template) {
            case 3: {
                FeedItem feedList = null;
                LogUtils.time("new create start", position, 3);
                if (convertView == null) {
                    feedList = new FeedItem(mContext, parent);
                    feedList.bindWindowHolder(mWindowHolder);
                    feedList.setTemplateId(templateId);
                } else {
                    // A recycled view carries its FeedItem in its tag, set at the end of each
                    // call, so the item is reused rather than rebuilt.
                    feedList = (FeedItem) convertView.getTag();
                }
                retView = feedList.getLayout();
                //是否显示私密动态icon
                feedList.setShowPrivateIcon(true);
                feedList.setBrowsePage(SnsBiPages.LoggedPlaza);
                feedList.updateUI(feed, position);
                LogUtils.time("new update  end", position, 3);
                retView.setTag(feedList);
                break;
            }
            default: {
                FeedItem feedList = null;
                LogUtils.time("new create start", position, 3);
                if (convertView == null) {
                    feedList = new FeedItem(mContext, parent);
                    feedList.setTemplateId(templateId);
                    feedList.bindWindowHolder(mWindowHolder);
                } else {
                    feedList = (FeedItem) convertView.getTag();
                }
                retView = feedList.getLayout();
                //是否显示私密动态icon
                feedList.setShowPrivateIcon(true);
                feedList.setBrowsePage(SnsBiPages.LoggedPlaza);
                feedList.updateUI(feed, position);
                LogUtils.time("new update  end", position, 3);
                retView.setTag(feedList);
                break;
            }
        }
        return retView;
    }

    @Override
    public int getItemViewType(int position) {
        Feed feed = feedList.get(position);
        int type = feed.template;
        int reusult;
        switch (type) {
            // Every template maps to type 0, matching the single type declared in
            // getViewTypeCount.
            default:
                reusult = 0;
                break;
        }
        return reusult;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public void setWindowHolder(FeedItemWindowViewHolder holder) {
        mWindowHolder = holder;
    }

}
