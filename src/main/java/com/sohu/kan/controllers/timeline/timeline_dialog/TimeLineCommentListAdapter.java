/*
 * Binds a list of FeedComment to reusable FeedDetailCommentItemView rows and passes each row's
 * click and long-click back out through listeners set on the adapter. The long click also carries
 * the raw touch coordinates. The list given to the constructor is the same object that getCount
 * and getView read, so edits to it appear after notifyDataSetChanged.
 */
package com.sohu.kan.controllers.timeline.timeline_dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.controllers.feeddetail.view.FeedDetailCommentItemView;

import java.util.ArrayList;
import java.util.List;

public class TimeLineCommentListAdapter extends BaseAdapter {
    private List<FeedComment> mCommentList = new ArrayList<FeedComment>();

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private final Activity mActivity;

    public interface OnItemClickListener {
        void onClick(View itemView, int position, FeedComment comment);
    }

    public interface OnItemLongClickListener {
        void onClick(View itemView, FeedComment comment, float raw_x, float raw_y);
    }

    /**
     * A null list keeps the empty ArrayList, so getCount returns 0 instead of failing.
     */
    public TimeLineCommentListAdapter(Activity activity, List<FeedComment> commentList) {
        mActivity = activity;
        if (commentList != null) {
            mCommentList = commentList;
        }
    }

    @Override
    public int getCount() {
        return mCommentList != null ? mCommentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is built only when none is recycled; the cast below assumes every recycled
        // view was created here.
        if (convertView == null) {
            convertView = new FeedDetailCommentItemView(mActivity);
        }

        FeedDetailCommentItemView commentItemView = (FeedDetailCommentItemView) convertView;
        final FeedComment feedComment = mCommentList.get(position);
        commentItemView.updateUI(position, feedComment);

        // A fresh listener is attached on every bind, so a recycled row reports its current
        // position and comment rather than older ones.
        commentItemView.onCommentItemClickListener(new FeedDetailCommentItemView.onCommentItemClickListener() {
            @Override
            public void onItemClick(View v, int position, FeedComment feedComment) {
                // Adapter listeners are read at click time, so they can be set or changed after
                // rows already exist.
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(v, position, feedComment);
                }
            }

            @Override
            public void onItemLongClick(View v, FeedComment feedComment) {
            }

            @Override
            public void onItemLongClick(View v, FeedComment feedComment, float raw_x, float raw_y) {
                if (mItemLongClickListener != null) {
                    mItemLongClickListener.onClick(v, feedComment, raw_x, raw_y);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

}
