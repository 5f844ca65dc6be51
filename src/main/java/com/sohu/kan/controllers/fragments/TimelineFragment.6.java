package com.sohu.kan.controllers.fragments;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.timeline.push.TimelinePushUserListItem;
import com.sohu.kan.controllers.timeline.slide.RecommendSlideFeedItem;
import com.sohu.kan.controllers.timeline.slide.RecommendUser2Item;
import com.sohu.kan.controllers.timeline.slide.RecommendUserItem;
import com.sohu.kan.controllers.timeline.slide.SlideRecommendFeedItem;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.snsbridge.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

/**
 * Timeline screen that keeps server feeds and locally created picture, video and diary feeds in
 * separate lists. It reacts to upload progress, deletions and relation changes by editing those
 * lists and the visible rows.
 */
public class TimelineFragment extends Fragment implements Observer, EventListener,
		TimeLineModel.VideoDeleteCallback {
	public static final String TAG = TimelineFragment.class.getSimpleName();

	private Context mContext;
	public TimelineAdapter mTimeLineAdapter;
	private ListView mListView;
	private PullToRefreshListView mPull2RefreshView;
	private LoadingViewSns mLoadingView;
	private ImageView itemView;
	private FeedItemWindowViewHolder mMoreInfoHolder;


	/**
	 * This is read by showHklTipDialog to decide whether the prompt may appear.
	 */
	boolean isTimeLineFragmentShow = true;
	boolean isTimelineOnPause = false;

    /**
     * Each list is wrapped by Collections.synchronizedList, so every single call on it is
     * synchronized.
     */
    private List<Feed> mNetWorkFeedList = Collections.synchronizedList(new ArrayList<Feed>());
    private List<Feed> mLocalPicList = Collections.synchronizedList(new ArrayList<Feed>());
    private List<Feed> mLocalVideoList = Collections.synchronizedList(new ArrayList<Feed>());

    private List<Feed> mLocalDiaryList = Collections.synchronizedList(new ArrayList<Feed>());

    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private VideoPlayController mVideoPlayController;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;

    
    /**
     * Progress is written to the Feed objects first and then to the row views. Only rows the
     * ListView currently holds are touched, and any other row has only the value stored on its
     * Feed.
     */
    private void updatePostProgress(String feedId, int progress) {//同步更新本地视频feed列表和ListView中上传任务的进度。
        {
        	if(CollectionUtils.isNotEmpty(mLocalVideoList)){
            	Iterator<Feed> iterable = mLocalVideoList.iterator();
                while(iterable.hasNext()){
                	Feed feed = iterable.next();
                	if(feed.tweetPhotoTextRequest != null
                			&& TextUtils.equals(feedId, feed.tweetPhotoTextRequest.localId)){
                		feed.tweetPhotoTextRequest.uploadProgress=progress;
                		// A feed whose photo/text request matched is not checked again against its
                		// local video.
                		continue;
                	}
                	if(feed.localVideoFeed != null
                			&& TextUtils.equals(feedId, feed.localVideoFeed.localId)){
                		feed.localVideoFeed.uploadProgress=progress;
                	}
                }
            }
        }
        
    	int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = mListView.getChildAt(i);
            FeedItem feedItem;

            // Rows tagged with anything other than a FeedItem (push users, slides) are skipped.
            if (item.getTag() == null || !(item.getTag() instanceof FeedItem))
                continue;//判断，若是一个feedItem则进行以下逻辑

            feedItem = (FeedItem) item.getTag();//取出item的tag，并转型为feedItem

            // Matching order per row is photo/text localId, then local video localId, then server
            // feedId. The first hit updates the row.
            if (feedItem.feed.tweetPhotoTextRequest != null &&
            		feedItem.feed.tweetPhotoTextRequest.localId.equals(feedId)) {
            	feedItem.updateProgress(progress, true);
            } else if (feedItem.feed.localVideoFeed != null && feedItem.feed.localVideoFeed.localId.equals(feedId)) {
                feedItem.updateProgress(progress, true);
            } else if (feedItem.feed.feedId.equals(feedId)) {
                feedItem.updateProgress(progress, true);
            } 
        }
    }

    // //////////////////////////////////////////////////////////////////
    // Lifecycle
    // //////////////////////////////////////////////////////////////////

	@Override
	public void onPause() {
		// The pause flag is set before playback is stopped or paused.
		isTimelineOnPause = true;
		// Type 2 stops the player outright, while any other type only pauses it.
		if (mVideoPlayController.mCurPlayVideoType == 2) {
			{
				SnsVideoPlayerControl.getInstance().stop();
			}

		} else {
			SnsVideoPlayerControl.getInstance().pause();
		}

        ISohuNews.removeKeyBackListener();
        super.onPause();

        // These are read before unregisterAll, so the fields keep the listeners that were
        // registered while the timeline was active.
        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();
        VideoViewCallback.getInstance().unregisterAll();
    }

    public void updateDeleteLocalFeed(String localFeedId) {
		LogUtils.d(TAG, "updateDeleteLocalFeed localFeedId: " + localFeedId);

        // The lists are searched in the order picture, video, diary, then network. The method
        // returns after the first list that lost an entry, so later lists are not searched even if
        // they hold the same id.
        if (CollectionUtils.isNotEmpty(mLocalPicList)) {
			Iterator<Feed> iterable = mLocalPicList.iterator();
			boolean needUpdateUIFlag = false;
			while (iterable.hasNext()) {
				Feed feed = iterable.next();
				// A feed with an upload request is matched by the request's localId, and any other
				// feed by its feedId. Every match in the list is removed, not just the first.
				if (feed.tweetPhotoTextRequest != null) {
					if (TextUtils.equals(localFeedId,
							feed.tweetPhotoTextRequest.localId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				} else {
					if (TextUtils.equals(localFeedId, feed.feedId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				}
			}
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
				return;
			}
        }


        if (CollectionUtils.isNotEmpty(mLocalVideoList)) {
			Iterator<Feed> iterable = mLocalVideoList.iterator();
			boolean needUpdateUIFlag = false;
			while (iterable.hasNext()) {
				Feed feed = iterable.next();
				if (feed.localVideoFeed != null) {
					if (TextUtils.equals(localFeedId,
							feed.localVideoFeed.localId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				} else {
					if (TextUtils.equals(localFeedId, feed.feedId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				}
			}
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
				return;
			}
		}

		if (CollectionUtils.isNotEmpty(mLocalDiaryList)) {
            Iterator<Feed> iterable = mLocalDiaryList.iterator();
            boolean needUpdateUIFlag = false;
            while (iterable.hasNext()) {
                Feed feed = iterable.next();
				if (feed.localDiaryFeed != null) {
					if (StringUtils.equals(localFeedId,
							feed.localDiaryFeed.localId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				} else {
					if (StringUtils.equals(localFeedId, feed.feedId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				}
            }
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
				return;
			}
		}

		if (CollectionUtils.isNotEmpty(mLocalDiaryList)) {
			Iterator<Feed> iterable = mLocalDiaryList.iterator();
			boolean needUpdateUIFlag = false;
			while (iterable.hasNext()) {
				Feed feed = iterable.next();
				if (feed.localDiaryFeed != null) {
					if (StringUtils.equals(localFeedId,
							feed.localDiaryFeed.localId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				} else {
					if (StringUtils.equals(localFeedId, feed.feedId)) {
						LogUtils.e(TAG, "delete" + feed.feedId);
                        iterable.remove();
                        needUpdateUIFlag = true;
					}
				}
			}
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
				return;
			}
		}

		// Network feeds match by feedId only. This is the last list, so there is no early return.
		if (CollectionUtils.isNotEmpty(mNetWorkFeedList)) {
			Iterator<Feed> iterable = mNetWorkFeedList.iterator();
			boolean needUpdateUIFlag = false;
			while (iterable.hasNext()) {
				Feed feed = iterable.next();
				if (TextUtils.equals(localFeedId, feed.feedId)) {
					LogUtils.e(TAG, "delete" + feed.feedId);
                    iterable.remove();
                    needUpdateUIFlag = true;
				}
			}
			if (needUpdateUIFlag) {
				notifyTimeLineUpdateUI();
			}
		}
	}

	/**
	 * An empty or null id is ignored. Only the first template 6 feed whose shown user matches is
	 * removed, and the UI is notified only when one was found.
	 */
	private void updateUnlickGuessYouLickUser(String unlickUserId) { //更新已删除猜你喜欢用户
		int index = -1;
		LogUtils.d(TAG, "----updateUnlickGuessYouLickUser---");
		LogUtils.d(TAG, "unlickUserId: " + unlickUserId);
		if (!TextUtils.isEmpty(unlickUserId)) {
			for (int i = 0; i < mNetWorkFeedList.size(); i++) {
				Feed feed = mNetWorkFeedList.get(i);
				LogUtils.d(TAG, "feed.template: " + feed.template);
				if (feed.template == 6 && unlickUserId.equals(feed.tplShowList_6.userId)) {
					index = i;
					break;
				}
			}
			LogUtils.d(TAG, "index: " + index);
			if (index != -1) {
				mNetWorkFeedList.remove(index);             
				LogUtils.d(TAG, "remove: " + index);
                notifyTimeLineUpdateUI();
			}
		}
	}
	/**
	 * An empty or null id is ignored. Only the first template 10 feed with this taskId is removed.
	 */
	private void closeTaskByTaskId(String taskId) { //移除对应任务ID的feed
		int index = -1;
		LogUtils.d(TAG, "----closeTaskByTaskId---");
		LogUtils.d(TAG, "taskId: " + taskId);
		if (!TextUtils.isEmpty(taskId)) {
			for (int i = 0; i < mNetWorkFeedList.size(); i++) {
				Feed feed = mNetWorkFeedList.get(i);
				LogUtils.d(TAG, "feed.template: " + feed.template);
				if (feed.template == 10 && taskId.equals(feed.taskId)) {
					index = i;
					break;
				}
			}
			LogUtils.d(TAG, "index: " + index);
			if (index != -1) {
				mNetWorkFeedList.remove(index);
				LogUtils.d(TAG, "remove: " + index);
                notifyTimeLineUpdateUI();
			}
		}
	}
	/**
     * 根据关系状态更新关注按钮状态及外部来源关注按钮等等
     * 
     * @param userId
     */
    public void updateCareStatusByUserRelation(String userId, int bilateral) {
    	LogUtils.d(TAG, "--updateCareStatusByUserRelation--");
		LogUtils.d(TAG, "userId: " + userId);
		LogUtils.d(TAG, "bilateral: " + bilateral);

        if (TextUtils.isEmpty(userId)) {
            LogUtils.d(TAG, "TextUtils.isEmpty(userId) ");
            return;
    	}
		// This walks the adapter's list, not mNetWorkFeedList, and edits the feeds in place.
		if (mTimeLineAdapter != null
				&& mTimeLineAdapter.getFeedList() != null) {
            // notifyDataSetChanged runs only when some feed or bean actually changed, so a
            // repeated call with the same bilateral value does not redraw the list.
            boolean needRefresh = false;
			for (int m = 0; m < mTimeLineAdapter.getFeedList().size(); m++) {
				Feed fc = (Feed) mTimeLineAdapter.getFeedList().get(m);
				LogUtils.d(TAG, "fc: " + fc);
				LogUtils.d(TAG, "m: " + m);
				LogUtils.d(TAG, "fc.template: " + fc.template);
				/* 更新feed关注按钮状态 */
				if ((fc.template == 3 || fc.template == 1 || fc.template == 9 || fc.template == 14)
						&& TextUtils.equals(fc.userId, userId)
						&& bilateral != fc.bilateral) {
                    LogUtils.d(TAG, "feed bilateral: " + bilateral);
                    fc.bilateral = bilateral;
						mMoreInfoHolder.removeLoadingCareData(fc.userId);
                    needRefresh = true;
                }

				/* 更新推荐用户关注按钮状态 */
				if (fc.template == 5) {
					LogUtils.d(TAG, "fc.tplShowList_5: " + fc.tplShowList_5);
					if (TextUtils.equals(fc.tplShowList_5.userId, userId)
							&& bilateral != fc.tplShowList_5.bilateral) {
						LogUtils.d(TAG, "recommend bilateral: " + bilateral);
						fc.tplShowList_5.bilateral = bilateral;
                        needRefresh = true;
                    }
                }
				if (fc.template == 6) {
					if (bilateral != fc.tplShowList_6.bilateral) {
						LogUtils.d(TAG, "fc.tplShowList_6: " + fc.tplShowList_6);
						if (TextUtils.equals(fc.tplShowList_6.userId, userId)) {
							LogUtils.d(TAG, "recommend bilateral: "
									+ bilateral);
							fc.tplShowList_6.bilateral = bilateral;
							needRefresh = true;
						}
					}
				}
				if (fc.template == 2) {
					List<RecommendUser> list = fc.tplShowList_2;
					List<RecommendUser> list2 = fc.tplMoreList_2;
					RecommendUser ru = null;
					if (list != null) {
						for (RecommendUser ru2 : list) {
							if (userId.endsWith(ru2.userId) && bilateral != ru2.bilateral) {
								ru = ru2;
							}
						}
					}
					if (list2 != null) {
						for (RecommendUser ru2 : list2) {
							if (userId.endsWith(ru2.userId) && bilateral != ru2.bilateral) {
                                ru = ru2;
                            }
                        }
                    }

					// ru is the last matching user found, and a match in tplMoreList_2 overrides
					// one in tplShowList_2.
					if (ru != null) {
						// 如果push用戶view在顯示的話則調用view來更新
						boolean pushUserViewShow = false;
						for (int n = 0; n < mListView.getChildCount(); n++) {
							View view = mListView.getChildAt(n);
							Object tag = view.getTag();
							if (tag != null && (tag instanceof TimelinePushUserListItem)) {
								pushUserViewShow = true;
								TimelinePushUserListItem timelineHolderPushUser = (TimelinePushUserListItem) tag;
								timelineHolderPushUser.onUserCaredBtnClick(ru);
								needRefresh = true;
							}
                        }

						if (!pushUserViewShow) {
							if (fc.tplShowList_2 != null) {
								fc.tplShowList_2.remove(ru);
							}
							if (fc.tplMoreList_2 != null) {
								fc.tplMoreList_2.remove(ru);
							}
						}
                    }
                }


				// Template 12 is assigned without comparing the old value, so it always counts as
				// a change when the user matches.
				if (fc.template == 12 && fc.tplShowList_12 != null && TextUtils.equals(fc.tplShowList_12.userId, userId)) {
					fc.tplShowList_12.bilateral = bilateral;
                    needRefresh = true;
                }

				// Templates 13, 15, 16 and 17 each keep their beans in their own list. Only the
				// first bean matching by infoId or userId is used, and pos is its index in that
				// list.
				if (fc.template == 13 || fc.template == 15 || fc.template == 17 || fc.template == 16) {
					
                    ArrayList<SlideRecommendBean> lists = null;
                    switch (fc.template) {
                    case 13:
                        lists = fc.tplShowList_13;
                        break;
                    case 15:
                        lists = fc.tplShowList_15;
                        break;
                    case 16:
                        lists = fc.tplShowList_16;
                        break;
                    case 17:
                        lists = fc.tplShowList_17;
                        break;
                    }
					if (lists != null) {
                        SlideRecommendBean temp = null;
                        int pos = -1;
                        final int size = lists.size();
						for (int i = 0; i < size; i++) {
                            SlideRecommendBean srb = lists.get(i);
							if (srb != null && (userId.equals(srb.infoId) || userId.equals(srb.userId))) {
                                temp = srb;
                                pos = i;
                                break;
                            }
                        }
						if (temp != null) {
                            boolean isShowing = false;

							// The loop stops at the first SlideRecommendFeedItem, but keeps
							// scanning past the other recommend row types, so several visible rows
							// of those types can each receive onRelationChanged.
							for (int n = 0; n < mListView.getChildCount(); n++) {
								View view = mListView.getChildAt(n);
								Object tag = view.getTag();
								if (tag != null
										&& (tag instanceof SlideRecommendFeedItem)) {
                                    isShowing = true;
                                    SlideRecommendFeedItem mSlideRecommendFeedItem = (SlideRecommendFeedItem) tag;
                                    mSlideRecommendFeedItem.onRelationChanged(temp, pos, bilateral);
                                    break;
									
								} else if (tag != null
										&& (tag instanceof RecommendUserItem)) {
									isShowing = true;
									RecommendUserItem recommendUserItem = (RecommendUserItem) tag;
									recommendUserItem.onRelationChanged(temp, pos, bilateral);
								
								} else if (tag != null
										&& (tag instanceof RecommendUser2Item)) {
									isShowing = true;
									RecommendUser2Item recommendUser2Item = (RecommendUser2Item) tag;
									recommendUser2Item.onRelationChanged(temp, pos, bilateral);
								
								} else if (tag != null
										&& (tag instanceof RecommendSlideFeedItem)) {
									isShowing = true;
									RecommendSlideFeedItem recommendSlideFeedItem = (RecommendSlideFeedItem) tag;
									recommendSlideFeedItem.onRelationChanged(temp, pos, bilateral);
								}
                            }
							// No recommend row is on screen, so the bean itself takes the new
							// bilateral value and the next bind of that row reads it from there.
							if (!isShowing) {
								temp.setBilateral(bilateral);
                            }
                        }
                    }
                }
            }

			LogUtils.d(TAG, "--notifyDataSetChanged--");
			if (needRefresh) {
				mTimeLineAdapter.notifyDataSetChanged();
            }
		} else {
			LogUtils.d(TAG, "mTimeLineAdapter.getFeedList() == null");
		}
    }

    private SelectDialog dialog;
    /**
     * The dialog appears only while the timeline is shown and the protocol is non-empty. It is
     * kept in the dialog field.
     */
    private void showHklTipDialog(final String skipProtocol) {// 显示搜狐口令提示对话框
        LogUtils.d(TAG, "isTimeLineFragmentShow: " + isTimeLineFragmentShow);

		if (isTimeLineFragmentShow && !TextUtils.isEmpty(skipProtocol)) {
            SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
            dialog = builder
					.setMessage(
							mContext.getResources().getString(
									com.sohu.kan.R.string.you_has_a_sohu_command))
					.setNegativeBtn(
							mContext.getResources().getString(
									com.sohu.kan.R.string.cancel_sns),
							new android.content.DialogInterface.OnClickListener() {

                                // Cancel also stores false, so declining and opening both record
                                // the prompt as handled.
                                @Override
								public void onClick(
										DialogInterface dialog, int which) {
                                    Repo.getUser(mContext).saveNeedShowHKL(false);
                                    dialog.dismiss();
                                }
                            }).
					setPositiveBtn(
							mContext.getResources().getString(
									com.sohu.kan.R.string.open),
							new android.content.DialogInterface.OnClickListener() {
                                @Override
								public void onClick(
										DialogInterface dialog, int which) {
									Repo.getUser(mContext).saveNeedShowHKL(
											false);
                                    // The dialog is dismissed before the browser opens. The
                                    // application instance is used as the context for the launch.
                                    dialog.dismiss();
									ActivityModel.toHUYOUBrowser(
                                            SnsApplication.getInstance(),
                                            skipProtocol, SnsBiPages.TimeLine);
                                }
                            }).onCreate();
            dialog.show();
        }
    }


	private void showPullToRefresh(){
		 LogUtils.d(TAG, "----showPullToRefresh----");
		 if (mPull2RefreshView != null) {
			 mPull2RefreshView.setRefreshing();
		 }
	}
	
	
	/**
	 * This does nothing when the pull view is absent. The last-updated time is stamped only on
	 * success.
	 */
	private void onRefreshEndDelay(Boolean success) {
		 LogUtils.d(TAG, "----onRefreshEndDelay----");
		if (mPull2RefreshView != null) {
			mLoadingView.dismissLoadingView();
			if(success){
			    mPull2RefreshView.setLastUpdatedTime(new Date());		
			}
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, normally the main thread.
			mPull2RefreshView.onCompleteRefresh(new Handler());
	      }
	}

	
	/**
	 * Unlike onRefreshEndDelay, this expects mLoadingView and mPull2RefreshView to be set already.
	 */
	private void onRefreshEnd(Boolean success) {
		 LogUtils.d(TAG, "----onRefreshEnd----");
	   	 mLoadingView.dismissLoadingView();
		 if(success){
			 mPull2RefreshView.setLastUpdatedTime(new Date());
		 }
		 mPull2RefreshView.onCompleteRefresh(new Handler());
	}
}
