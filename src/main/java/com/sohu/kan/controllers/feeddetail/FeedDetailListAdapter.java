/*
 * Feeds a pull-to-refresh list for one feed's detail screen. Row 0 is always the feed header; in
 * the comment tab the following rows are the comments, or a single empty or network-error row when
 * there are none. The host screen pushes the feed, repost list, comment list, tab and a load
 * status in through setters, and getCount, getItemViewType, getItem and getView all read those
 * fields. Row views are recycled by type, and click callbacks are forwarded to the context, which
 * must be a FeedDetailActivity. The empty and error rows also hide the list's load-more footer.
 */
package com.sohu.kan.controllers.feeddetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailTab;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.feeddetail.view.FeedDetailCommentItemView;
import com.sohu.kan.controllers.feeddetail.view.FeedDetailEmptyView;
import com.sohu.kan.controllers.feeddetail.view.FeedDetailItemView;
import com.sohu.kan.controllers.feeddetail.view.FeedDetailNetErrorView;
import com.sohu.kan.controllers.feeddetail.view.FeedDetailRepostItemView;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;

public class FeedDetailListAdapter extends BaseAdapter {

	private static final String TAG = FeedDetailListAdapter.class.getSimpleName();

	/**
	 * Type ids run from 0 to 5 in declaration order and getViewTypeCount reports 6, so every id
	 * getItemViewType returns stays below the count, as the list requires.
	 */
	public final static int TYPE_UNKNOW = 0;

	/**
	 * 微头条详情Item
	 */
	public static final int TYPE_FEED_DETAIL = TYPE_UNKNOW + 1;
	/**
	 * 转发微头条Item
	 */
	public static final int TYPE_REPOST_ITEM = TYPE_FEED_DETAIL + 1;
	/**
	 * 评论Item
	 */
	public static final int TYPE_COMMENT_ITEM = TYPE_REPOST_ITEM + 1;
	/**
	 * 无评论Item
	 */
	public static final int TYPE_FEED_EMPTY = TYPE_COMMENT_ITEM + 1;
	/**
	 * NetWorkNot Avaliable Item
	 */
	public static final int TYPE_NOT_CONNECT_NETWORK = TYPE_FEED_EMPTY + 1;

	/**
	 * Type 最大个数
	 */
	public static final int TYPE_MAX_COUNT = TYPE_NOT_CONNECT_NETWORK + 1;

	private PullToRefreshListView mSohuPullListView;
	private boolean mShowPureUserName;
	/**
	 * These hold widgets of the header view bound most recently in getView and are public; they
	 * stay null until a header has been bound.
	 */
	public TextView repost;
	public TextView comment;
	public View repostMore;

	private Context mContext = null;
	private Feed mFeed = new Feed();
	private int mSrcRelation = 0;
	private ApiBeans.FeedRepostList mFeedRepost = new ApiBeans.FeedRepostList();
	private ApiBeans.FeedCommentList mFeedComment = new ApiBeans.FeedCommentList();
	/**
	 * A value of 1 with no comment list turns the single row after the header into the
	 * network-error row.
	 */
	private int mCommentDataStatus = 0;
	private int mRepostCommentDataStatus = 0;
	/**
	 * Only the COMMENT tab produces rows after the header; any other tab shows the header alone.
	 */
	private FeedDetailTab mCurrentTab = FeedDetailTab.COMMENT;

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public FeedDetailListAdapter(Context context, PullToRefreshListView pullListView) {
		mContext = context;
		mSohuPullListView = pullListView;
	}

	@Override
	public int getCount() {
		// The count is the header plus one row per comment, or the header plus one placeholder row
		// when there are none: 3 comments give 4 rows, 0 comments give 2, and a non-comment tab
		// gives 1.
		int count = 0;
		if (mCurrentTab == FeedDetailTab.COMMENT) {
			count = getFeedCommentSize();
			if (count == 0) {
				count = 2;
			} else {
				count++;
			}
		} else {
			count = 1;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_UNKNOW;
		if (position == 0) {
			type = TYPE_FEED_DETAIL;
		} else {
			if (mCurrentTab == FeedDetailTab.COMMENT) {
				int commentSize = getFeedCommentSize();
				// Example: status 1 with commentList null gives the error row, while status 1 with
				// an empty but non-null list gives the empty row.
				if (commentSize == 0) {
					// 状态为1且无评论列表时视为断网
					if (mCommentDataStatus == 1
							&& (mFeedComment == null || mFeedComment.commentList == null)) {
						// 断网
						type = TYPE_NOT_CONNECT_NETWORK;
					} else {
						// 无评论
						type = TYPE_FEED_EMPTY;
					}

				} else {
					type = TYPE_COMMENT_ITEM;
				}
			}
		}

		return type;
	}

	@Override
	public Object getItem(int position) {
		Object object;
		// Comment rows map position p to commentList index p - 1 because row 0 is the header;
		// placeholder rows return the boxed position itself.
		switch (getItemViewType(position)) {
		case TYPE_FEED_DETAIL:
			object = mFeed;
			break;
		case TYPE_REPOST_ITEM:
			if (mFeedRepost != null && mFeedRepost.feedList != null && mFeedRepost.feedList.size() != 0) {
				object = mFeedRepost.feedList.get(position - 1);
			} else {
				object = position;
			}
			break;
		case TYPE_COMMENT_ITEM:
			if (mFeedComment != null && mFeedComment.commentList != null && mFeedComment.commentList.size() != 0) {
				object = mFeedComment.commentList.get(position - 1);
			} else {
				object = position;
			}
			break;
		case TYPE_UNKNOW:
		case TYPE_FEED_EMPTY:
		default:
			object = position;
			break;
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.d(TAG, "---getView---position: " + position);
		// The recycled view is reused only when it has the class this row type needs; otherwise a
		// new one is built.
		View view = convertView;
		final int itemType = getItemViewType(position);
		Object object = getItem(position);
		LogUtils.d(TAG, "itemType:" + itemType);
		switch (itemType) {
		case TYPE_FEED_DETAIL:
			if (view == null || !(view instanceof FeedDetailItemView)) {
				view = new FeedDetailItemView(mContext);
			}

			// 显示转发数量
			repost = ((FeedDetailItemView) view).mFeedRepostCountText;
			// 显示我也要转
			repostMore = ((FeedDetailItemView) view).mRepostMore;
			// 显示评论数量
			comment = ((FeedDetailItemView) view).mCommentTitleText;

			((FeedDetailItemView) view).updateUI(mFeed, mSrcRelation, mFeedRepost, mShowPureUserName, mFeedComment);
			((FeedDetailItemView) view).onRepostItemClickListener(new FeedDetailItemView.onRepostItemClickListener() {

				// These handlers cast the context to FeedDetailActivity on every click, so the
				// adapter only works inside that screen; a new listener is attached on each bind.
				@Override
				public void onItemLongClick(View view, FeedRepost feedRepost, float x, float y) {
					((FeedDetailActivity) mContext).showRepostPopupwindow2(view, feedRepost, x, y);
				}

				@Override
				public void onItemLongClick(View view, FeedRepost feedRepost) {

				}

				@Override
				public void onItemClick(View view, FeedRepost feedRepost) {
					((FeedDetailActivity) mContext).onRepostItemClick(view, feedRepost);
				}
			});
			break;
		case TYPE_REPOST_ITEM:
			if (view == null || !(view instanceof FeedDetailRepostItemView)) {
				view = new FeedDetailRepostItemView(mContext);

			}
			if (object instanceof FeedRepost) {
				((FeedDetailRepostItemView) view).updateUI((FeedRepost) object);

			}
			break;
		case TYPE_COMMENT_ITEM:
			if (view == null || !(view instanceof FeedDetailCommentItemView)) {
				view = new FeedDetailCommentItemView(mContext);
				// The last row hides its bottom divider; this check runs here for new views and
				// again below for every bound comment.
				if (position == getCount() - 1) {
					((FeedDetailCommentItemView) view).hideBottomDivider();
				}
			}
			if (object instanceof FeedComment) {
				((FeedDetailCommentItemView) view).updateUI(position, (FeedComment) object);
				((FeedDetailCommentItemView) view)
						.onCommentItemClickListener(new FeedDetailCommentItemView.onCommentItemClickListener() {

							@Override
							public void onItemClick(View view, int position, FeedComment feedComment) {
								((FeedDetailActivity) mContext).onCommentItemClick(view, position, feedComment);
								// After the activity handles the click, the comment id is also
								// reported to the analytics agent.
								SnsBiFeedDetailAgent.comment_user_item_click(mContext, feedComment.commentId);
							}

							@Override
							public void onItemLongClick(View view, FeedComment feedComment) {
							}

							@Override
							public void onItemLongClick(View view, FeedComment feedComment, float x, float y) {
								((FeedDetailActivity) mContext).showCommentPopupwindow2(view, feedComment, x, y);
							}
						});
				if (position == getCount() - 1) {
					((FeedDetailCommentItemView) view).hideBottomDivider();
				}
			}
			break;
		case TYPE_FEED_EMPTY:
			if (view == null || !(view instanceof FeedDetailEmptyView)) {
				// The height is the screen height minus the status bar, title bar and footer bar;
				// it is measured only when the view is created, not on reuse.
				int listHeight = Global.screenHeight - ScreenUtils.getStatusBarHeight(mContext)
						- ((FeedDetailActivity) mContext).getTitleBarHeight()
						- ((FeedDetailActivity) mContext).getFooterBarHeight();
				view = new FeedDetailEmptyView(mContext, listHeight);
			}
			if (mSohuPullListView != null) {
				// With no comments there is nothing more to page in, so each time this row binds
				// it turns off load-more and hides the footer.
				mSohuPullListView.setIfHasMore(false);
				mSohuPullListView.hideFooterView();
			}
			break;
		case TYPE_NOT_CONNECT_NETWORK:
			if (view == null || !(view instanceof FeedDetailNetErrorView)) {
				view = new FeedDetailNetErrorView(mContext);
			}
			((FeedDetailNetErrorView) view).updateUI(mFeed, mCurrentTab);
			((FeedDetailNetErrorView) view).onReloadClickListener(new FeedDetailNetErrorView.onReloadClickListener() {

				@Override
				public void onReload() {
					((FeedDetailActivity) mContext).refreshFeedDetail();
				}
			});
			// Unlike the empty row, the error row hides the footer but leaves the has-more flag
			// unchanged.
			if (mSohuPullListView != null) {
				mSohuPullListView.hideFooterView();
			}
			break;
		case TYPE_UNKNOW:
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * None of the setters refresh the list; the caller must call notifyDataSetChanged for changes
	 * to appear.
	 */
	public void setFeed(Feed feed) {
		mFeed = feed;
	}

	public void setFeedSrcRelation(int relation) {
		mSrcRelation = relation;
	}

	public void setFeedRepostList(ApiBeans.FeedRepostList feedRepost) {
		// A null list is ignored and the previous one kept, so passing null cannot clear the
		// reposts.
		if (feedRepost != null) {
			mFeedRepost = feedRepost;

		}
	}

	public void showPureUserName(boolean showPureUsername) {
		mShowPureUserName = showPureUsername;
	}

	public void setCommentDataStatus(int commentDataStatus) {
		mCommentDataStatus = commentDataStatus;
	}

	public void setRepostCommentDataStatus(int repostCommentDataStatus) {
		mRepostCommentDataStatus = repostCommentDataStatus;
	}

	public void setFeedComment(ApiBeans.FeedCommentList feedComment) {
		// As with reposts, null leaves the current comments in place.
		if (feedComment != null) {
			mFeedComment = feedComment;

		}
	}

	public void setCurrentType(FeedDetailTab type) {
		LogUtils.d(TAG, "---setCurrentType---");
		// A null tab is ignored, and the current tab stays in effect.
		if (type != null && mCurrentTab != type) {
			mCurrentTab = type;
		}
	}

	private int getFeedCommentSize() {
		// A null wrapper and a null list both count as zero comments.
		return mFeedComment != null && mFeedComment.commentList != null ? mFeedComment.commentList.size() : 0;
	}

	public void highlightItemBg(String id, int type, ListView list, boolean anim) {
		// Only the comment row type is handled; any other type does nothing.
		switch (type) {
		case TYPE_COMMENT_ITEM:

			if (mFeedComment != null && mFeedComment.commentList != null) {
				// Only row views attached to the list right now are scanned, so a comment scrolled
				// out of view is not highlighted; the first match ends the search, and id must be
				// non-null.
				for (int i = 0; i < list.getChildCount(); i++) {
					View view = list.getChildAt(i);
					if (view != null && view instanceof FeedDetailCommentItemView) {
						FeedDetailCommentItemView temp = (FeedDetailCommentItemView) view;
						if (id.equals(temp.mFeedComment.commentId)) {
							temp.highlightBg(anim);
							break;
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private int getRepostSize() {
		return mFeedRepost != null && mFeedRepost.feedList != null ? mFeedRepost.feedList.size() : 0;
	}
}
