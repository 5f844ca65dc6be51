/*
 * Backs the "recent searches" list with plain strings; each row shows a name, a tap area and a
 * delete area. Tapping a row stores that name again through SearchHistorySp and then hands it to
 * ISearchListener. Tapping delete removes the entry at that row's position from SearchHistorySp
 * and from mHistoryData, redraws the list, and calls IDeleteItemListener once nothing is left.
 * setHistoryData installs the list that later deletes edit in place.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SearchHistorySp;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近搜索 = 搜索列表页 -> 最近搜索
 */
public class AdapterForSearchHistory extends BaseAdapter {
  /**
   * Edited in place by row deletes; after setHistoryData this is the caller's own list object, so
   * its removals show up there too.
   */
  public List<String> mHistoryData = new ArrayList<>();
  private LayoutInflater mInflater = null;
  private ISearchListener mSearchListener;
  private IDeleteItemListener mDeleteItemListener;
  public Context mContext;
  private SearchHistorySp mSearchHistorySp;

  /**
   * 点击历史item的回调接口
   */
  public interface ISearchListener {
    public abstract void onClickHistoryItem(String username);
  }

  /**
   * 删除1个item的回调接口
   */
  public interface IDeleteItemListener {
    public abstract void onHideHistory();
  }

  public AdapterForSearchHistory(final Context context, final ISearchListener searchListener,
                                 final IDeleteItemListener deleteItemListener) {
    mContext = context;
    mInflater = LayoutInflater.from(context);
    mSearchListener = searchListener;
    mDeleteItemListener = deleteItemListener;
    // Built on the application context rather than on the context passed in.
    mSearchHistorySp = new SearchHistorySp(context.getApplicationContext());
  }

  @Override
  public int getCount() {
    return CollectionUtils.size(mHistoryData);
  }

  @Override
  public Object getItem(int i) {
    return mHistoryData.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ItemViewHolder holder;
    // 1.holder
    if (convertView != null && convertView.getTag() != null) {
      holder = (ItemViewHolder) convertView.getTag();
    } else {
      convertView = mInflater.inflate(R.layout.search_history_item, null);
      holder = new ItemViewHolder();
      holder.layout = convertView;
      holder.tvUsername = (TextView) convertView.findViewById(R.id.tv_username);
      holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
      holder.llDelete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
      convertView.setTag(holder);
    }
    // The listeners below are set again on every bind, because a recycled row must capture this
    // row's name and position, not the ones from its earlier use.
    final String username = mHistoryData.get(position);
    // 2.填充
    setUsername(holder.tvUsername, username);

    // 3.点击搜索条目
    holder.layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tapped name is written back to the stored history before the listener is told.
        mSearchHistorySp.addToSearchHistory(username);
        mSearchListener.onClickHistoryItem(username);
      }
    });

    // 4.删除功能
    ClickUtils.setAll(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The stored entry and the in-memory entry are removed by the same index, so the two lists
        // must keep the same order; for example, deleting row 2 drops index 2 from each.
        mSearchHistorySp.deleteItemFromHistory(position);
        mHistoryData.remove(position);
        refreshAdapter();
        // With one entry left, deleting position 0 leaves size 0, which is the only case that
        // tells the screen to hide the section.
        if (CollectionUtils.size(mHistoryData) == 0) {
          mDeleteItemListener.onHideHistory();  // 通知隐藏最近搜索
        }
      }
    }, holder.llDelete);

    return convertView;
  }

  static class ItemViewHolder extends ViewHolders.Basic {
    public TextView tvUsername;
    public ImageView ivDelete;
    public LinearLayout llDelete;
  }

  /**
   * An empty name shows the literal text "username" instead.
   */
  private void setUsername(TextView tvUsername, String username) {
    if (!StringUtils.isEmpty(username)) {
      tvUsername.setText(username);
    } else {
      tvUsername.setText("username");
    }
  }

  public void setHistoryData(List<String> historyData) {
    // Keeps the given list itself rather than a copy, then redraws.
    mHistoryData = historyData;
    refreshAdapter();
  }

  public List<String> getHistoryData() {
    return mHistoryData;
  }

  public void refreshAdapter() {
    this.notifyDataSetChanged();
  }
}
