/*
 * Shows up to four recent search strings in a grid and turns a tap on one into a new search.
 * setDataList copies the strings into the adapter's list, getCount caps the visible count at
 * MAX_SIZE, and getView binds each string with a transparent background and a themed text color. A
 * tap reports a history BI click. It then hands the string to the registered
 * SearchHistoryClickListener, or to the hosting SearchActivity when no listener is set.
 */
package com.sohu.kan.controllers.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;

import java.util.ArrayList;

public class SearchHistoryGridAdapter extends BaseAdapter {

    /**
     * Upper bound on the number of entries shown. Extra entries stay in mDataList, but getCount
     * never exposes them.
     */
    private static final int MAX_SIZE = 4;
    private static final String TAG = SearchHistoryGridAdapter.class
            .getSimpleName();

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<String> mDataList = new ArrayList<String>();
    SearchHistoryClickListener mSearchHistoryClickListener;

    public SearchHistoryGridAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int len = CollectionUtils.size(mDataList);
        // Caps the count: with 6 stored strings the grid shows 4, with 3 it shows 3, and with an
        // empty list it shows 0.
        return len >= MAX_SIZE ? MAX_SIZE : len;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A null input leaves the previous history in place. The adapter is not notified here, so the
     * caller must refresh it.
     */
    public void setDataList(ArrayList<String> dataList) {
        if (null != dataList) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Position 0 is always inflated anew. Other positions reuse convertView and the ViewHolder
        // stored in its tag.
        if (convertView == null || position == 0) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.search_history_grid_item,
                    null);
            holder.mTextView = (TextView) convertView
                    .findViewById(R.id.search_history_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Despite its name, this holds the history string for this position, and the click handler
        // passes it on.
        final String mSearchClassify = mDataList.get(position);
        ThemeUtility.setTextViewColor(holder.mTextView, R.color.Blk_1, R.color.Blk_1_night);
        convertView.setBackgroundColor(Color.TRANSPARENT) ;
        holder.mTextView.setText(mSearchClassify);
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnsBiSearchAgent.history_items_click(mContext,
                        Global.getUserId());

                // The listener takes priority. Without one, mContext must be a SearchActivity, or
                // the cast throws ClassCastException.
                if (null != mSearchHistoryClickListener) {
                    mSearchHistoryClickListener.onSearchHistoryClick(v,
                            mSearchClassify);
                } else {
                    ((SearchActivity) mContext).startSearchUser(mSearchClassify);
                }
            }
        });
        return convertView;
    }

    public interface SearchHistoryClickListener {
        public void onSearchHistoryClick(View v, String mSearchClassify);
    }

    /**
     * Passing null restores the fallback that calls SearchActivity.startSearchUser directly.
     */
    public void setSearchHistoryClickListener(
            SearchHistoryClickListener searchHistoryClickListener) {
        this.mSearchHistoryClickListener = searchHistoryClickListener;
    }

    static final class ViewHolder {
        public TextView mTextView; // 文字

    }

}
