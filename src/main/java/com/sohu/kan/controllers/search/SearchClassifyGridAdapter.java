/*
 * Backs a grid of search categories: each cell shows one SearchClassify name and, when its text is
 * tapped, opens a user list for that category. setDataList copies the given list into the
 * adapter's own list, getCount reports its size, and getView binds the cell at a position,
 * applying day and night theme resources each time. A tap records an action page and sends a
 * search BI click carrying the category id before navigating. The first cell opens a different
 * activity than all the others.
 */
package com.sohu.kan.controllers.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.SearchClassify;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;

import java.util.ArrayList;

public class SearchClassifyGridAdapter extends BaseAdapter {

    private static final String TAG = SearchClassifyGridAdapter.class
            .getSimpleName();

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The adapter owns this list. setDataList replaces its contents rather than the reference, so
     * later changes to the caller's list do not reach the grid.
     */
    private ArrayList<SearchClassify> mDataList = new ArrayList<SearchClassify>();

    public SearchClassifyGridAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // mDataList is set at declaration and is only ever cleared or refilled, so the count here
        // is simply the number of stored categories.
        return CollectionUtils.size(mDataList);
    }

    @Override
    public Object getItem(int position) {
        // getView reads items straight from mDataList, so getItem and getItemId return null and 0
        // for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A null argument keeps the current data. This method does not call notifyDataSetChanged, so
     * the caller must do that for the grid to redraw.
     */
    public void setDataList(ArrayList<SearchClassify> dataList) {
        if (null != dataList) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Position 0 always gets a freshly inflated cell. Other positions reuse convertView, and
        // the ViewHolder stored in its tag, whenever one is passed in.
        if (convertView == null || position == 0) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_classify_grid_item,
                    null);
            holder.mTextView = (TextView) convertView
                    .findViewById(R.id.search_classify_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchClassify mSearchClassify = mDataList.get(position);
        // Theme resources are applied on every bind, not only on inflation, so reused cells are
        // re-themed as well.
        ThemeUtility.setDrawableBackground(convertView, R.drawable.Blk_11,
                R.drawable.Blk_11_night);

        ThemeUtility.setTextViewColor(holder.mTextView, R.color.sel_gray_1_light, R.color.sel_gray_1_night);

        holder.mTextView.setText(mSearchClassify.name);
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records the action page with this category id before either navigation branch
                // runs.
                CareActionBIUtil.setmActionPage(
                        SnsBiPages.RecommendListAtTimeline.toString(), "",
                        "" + mSearchClassify.id);

                // The first cell opens the hot-users list, and every other cell opens the regular
                // user list for its category id. Both branches send the same classify_items_click
                // event.
                if (position == 0) {
                    ActivityModel.toPushHotUsersListAcivity(mContext,
                            String.valueOf(mSearchClassify.id),
                            mSearchClassify.name);
                    SnsBiSearchAgent.classify_items_click(mContext,
                            Global.getUserId(), "" + mSearchClassify.id);
                } else {
                    ActivityModel.toPushUserListActivity(mContext,
                            String.valueOf(mSearchClassify.id),
                            mSearchClassify.name);
                    SnsBiSearchAgent.classify_items_click(mContext,
                            Global.getUserId(), "" + mSearchClassify.id);
                }
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        public TextView mTextView; // 文字

    }

}
