/*
 * Feeds a ListView with rows from topFeedList, each built by a RecommendUserListItemViewHolder
 * configured with templateId. Callers fill the public list directly and call setTemplateId before
 * rows are created. Recycled rows reuse the holder stored as the tag of their view.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.common.utils.CollectionUtils;

import java.util.ArrayList;

public class RecommendUserListAdapter extends BaseAdapter {

    /**
     * Public and mutated by callers directly; they must notify the adapter after changing it.
     */
    public ArrayList<RecommendUser> topFeedList;
    private Context mContext;
    private static final int TYPE_UNKNOW = 0;
    private static final int TYPE_LIST_ITEM = 1;
    /**
     * Four view types are declared, though getItemViewType returns only 0 or 1.
     */
    private static final int TYPE_MAX_COUNT = TYPE_LIST_ITEM + 3;
    private int templateId;

    public RecommendUserListAdapter(Context context) {
        topFeedList = new ArrayList<RecommendUser>();
        mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on whether the list has any rows, not on position. Since getCount
        // equals the list size, every row that exists gets TYPE_LIST_ITEM.
        if (CollectionUtils.size(topFeedList) > 0) {
            return TYPE_LIST_ITEM;
        } else {
            return TYPE_UNKNOW;
        }

    }

    @Override
    public int getCount() {
        int count = CollectionUtils.size(topFeedList);
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (CollectionUtils.size(topFeedList) == 0) {
            // With an empty list the boxed position is returned instead of a bean.
            return position;
        } else if (CollectionUtils.size(topFeedList) > 0) {
            return topFeedList.get(position);
        } else {
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        RecommendUserListItemViewHolder itemViewHolder;

        int currentType = getItemViewType(position);
        switch (currentType) {
            case TYPE_LIST_ITEM:
                if (convertView == null) {
                    itemViewHolder = new RecommendUserListItemViewHolder(mContext);
                    // templateId is applied only when a holder is created, so recycled holders
                    // keep the id they were built with.
                    itemViewHolder.setTemplateId(templateId);
                    itemViewHolder.findView(position, convertView, parent);
                } else {
                    // Reading the holder from the tag relies on it being stored as the tag of the
                    // layout it returns.
                    itemViewHolder = (RecommendUserListItemViewHolder) convertView.getTag();
                }
                itemViewHolder.setView((RecommendUser) getItem(position), position);
                view = itemViewHolder.layout;
                break;
        }

        // Stays null for any type other than TYPE_LIST_ITEM, which can only arise when the list is
        // empty and no rows are requested.
        return view;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
