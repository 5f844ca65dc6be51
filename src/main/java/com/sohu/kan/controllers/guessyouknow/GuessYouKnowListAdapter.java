/*
 * Supplies rows for the recommended-user list. Its public topFeedList is filled and cleared
 * directly by the activity, which calls notifyDataSetChanged afterwards. Each row is drawn by a
 * GuessYouKnowListItemViewHolder, created for a new view or read back from the view's tag on
 * reuse, then bound to the user at that position.
 */
package com.sohu.kan.controllers.guessyouknow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.guessyouknow.view.GuessYouKnowListItemViewHolder;

import java.util.ArrayList;

public class GuessYouKnowListAdapter extends BaseAdapter {
    private Context mContext;
    private static final int TYPE_UNKNOW = 0;
    private static final int TYPE_LIST_ITEM = 1;
    /**
     * getViewTypeCount reports 4, so ListView keeps separate recycling pools for types 0 to 3.
     */
    private static final int TYPE_MAX_COUNT = TYPE_LIST_ITEM + 3;
    public ArrayList<RecommendUser> topFeedList = new ArrayList<RecommendUser>();



    public GuessYouKnowListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        //有数据时为列表项
        if (CollectionUtils.size(topFeedList) > 0) {
            type = TYPE_LIST_ITEM;
        } else {
            type = TYPE_UNKNOW ;
        }
        return type;
    }

    @Override
    public int getCount() {
        int count = CollectionUtils.size(topFeedList);
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (CollectionUtils.size(topFeedList) == 0) {
            // An empty list returns the position boxed as an Integer instead of a user.
            return Integer.valueOf(position);
        } else if (CollectionUtils.size(topFeedList) > 0) {
            int realPosition = position;
            return topFeedList.get(realPosition);
        }
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_LIST_ITEM: {
                //列表item
                GuessYouKnowListItemViewHolder itemViewHolder = null;
                // A new holder builds its views through findView; a recycled view must already
                // carry its holder as its tag.
                if (convertView == null) {
                    itemViewHolder = new GuessYouKnowListItemViewHolder(mContext);
                    itemViewHolder.findView(position, convertView, parent);
                } else {
                    itemViewHolder = (GuessYouKnowListItemViewHolder) convertView.getTag();
                }
                // Binding runs for both new and reused views, so a recycled row always shows the
                // user at its current position.
                itemViewHolder.setView((RecommendUser) getItem(position), position);
                view = itemViewHolder.layout;
            }
            break;
            default:
                break;
        }
        return view;
    }
}
