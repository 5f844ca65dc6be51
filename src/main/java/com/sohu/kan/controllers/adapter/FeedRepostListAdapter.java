/*
 * Lists reposts from topFeedList in a ListView, delegating row views to
 * FeedRepostListItemViewHolder and routing its click and long-click callbacks to the hosting
 * FeedRepostListActivity. getCount is the list size, so every position asked for lies in the list
 * and is rendered as TYPE_LIST_ITEM. With an empty list the count is 0, and getView's default
 * branch would return null.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.activity.FeedRepostListActivity;
import com.sohu.kan.controllers.adapter.viewholders.FeedRepostListItemViewHolder;

import java.util.ArrayList;

public class FeedRepostListAdapter extends BaseAdapter {

  private Context mContext;
  private static final int TYPE_LIST_ITEM = 1;
  /**
   * Four view types are reported, while getItemViewType only returns 0 or 1, both within that
   * range.
   */
  private static final int TYPE_MAX_COUNT = 1 + 3;
  private static final int TYPE_UNKNOW = 0;
  public ArrayList<FeedRepost> topFeedList = new ArrayList<FeedRepost>();
  public int topCount;

  public FeedRepostListAdapter(Context context, int topReorstCount) {
    super();
    mContext = context;
    this.topCount = topReorstCount;
  }

  @Override
  public int getViewTypeCount() {
    return TYPE_MAX_COUNT;
  }

  @Override
  public int getItemViewType(int position) {
    if (CollectionUtils.size(topFeedList) > 0) {
      return TYPE_LIST_ITEM;
    } else {
      return TYPE_UNKNOW;
    }
  }

  @Override
  public int getCount() {
    int count = 0;
    count = CollectionUtils.size(topFeedList);
    return count;
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself as a boxed Integer when the list is empty.
    if (CollectionUtils.size(topFeedList) == 0) {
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

    int type = getItemViewType(position);
    View returnView = null;
    switch (type) {
      case TYPE_LIST_ITEM:
        FeedRepostListItemViewHolder itemViewHolder;
        if (convertView == null) {
          itemViewHolder = new FeedRepostListItemViewHolder(mContext);
          itemViewHolder.findView(position, convertView, parent);
          // The last row hides its bottom divider, whether its holder is new or recycled.
          if (position == getCount() - 1) {
            itemViewHolder.hideBottomDivider();
          }
        } else {
          // Expects the recycled view to carry its holder as the tag.
          itemViewHolder = (FeedRepostListItemViewHolder) convertView.getTag();
          if (position == getCount() - 1) {
            itemViewHolder.hideBottomDivider();
          }
        }
        FeedRepost bean = (FeedRepost) getItem(position);
        // The second argument is true only when topCount is above 5.
        itemViewHolder.setView(bean, topCount > 5);
        // The listener is set again on every bind; the casts require mContext to be a
        // FeedRepostListActivity, otherwise a click throws ClassCastException.
        itemViewHolder.onRepostItemClickListener(
            new FeedRepostListItemViewHolder.onRepostItemClickListener() {
              @Override
              public void onItemClick(View view, FeedRepost bean) {
                ((FeedRepostListActivity) mContext).onRepostItemClick(view, bean);
              }

              @Override
              public void onItemLongClick(View touchView, FeedRepost bean, float touchX,
                  float touchY) {
                ((FeedRepostListActivity) mContext)
                    .showRepostPopupwindow(touchView, bean, touchX, touchY);
              }

              // The overload without touch coordinates does nothing.
              @Override
              public void onItemLongClick(View touchView, FeedRepost bean) {
              }
            });
        returnView = itemViewHolder.layout;
        break;
      default:
        break;
    }
    return returnView;
  }
}
