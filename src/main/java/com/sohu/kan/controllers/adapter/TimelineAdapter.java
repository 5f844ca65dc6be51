/*
 * Binds a list of Feed records to ListView rows, building a different row holder for each value of
 * a feed's template field. getView switches on the template, creates a holder when no recycled
 * view is given, and otherwise takes the holder back from the recycled view's tag. The holder then
 * refreshes its layout from the feed and is stored on the view again. getItemViewType must keep
 * each template's type matched to the holder class getView builds for it, because ListView only
 * hands back a recycled view of the same type. Several holders get a remove listener that deletes
 * its feed from the shared list and redraws, and most are also bound to the window holder set
 * through setWindowHolder.
 */
package com.sohu.kan.controllers.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.AdShow;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.timeline.ad.AdvertisementContainer;
import com.sohu.kan.controllers.timeline.ad.TimelineHolderAd;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.timeline.guess_you_know.FeedGuessYouKnowItem;
import com.sohu.kan.controllers.timeline.guess_you_lick.FeedGuessYouLikeItem;
import com.sohu.kan.controllers.timeline.handpicked.HandPickedFeedItem;
import com.sohu.kan.controllers.timeline.interaction.RecommendedInteractionFeedItem;
import com.sohu.kan.controllers.timeline.push.TimelinePushUserListItem;
import com.sohu.kan.controllers.timeline.recommend.RecommendFeedItem;
import com.sohu.kan.controllers.timeline.slide.RecommendSlideFeedItem;
import com.sohu.kan.controllers.timeline.slide.RecommendTopicActivityItem;
import com.sohu.kan.controllers.timeline.slide.RecommendTopicItem;
import com.sohu.kan.controllers.timeline.slide.RecommendUser2Item;
import com.sohu.kan.controllers.timeline.slide.RecommendUserItem;
import com.sohu.kan.controllers.timeline.slide.SlideRecommendFeedItem;
import com.sohu.kan.controllers.timeline.sns_task.FeedSnsTaskItem;
import com.sohu.kan.controllers.timeline.ugc.ConsummateInformationFeedItem;
import com.sohu.kan.controllers.timeline.ugc.GuideGenerateFeedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The holder classes keep their own row state, so this adapter only keeps the backing list and the
 * objects handed to holders when they are created or bound.
 */
public class TimelineAdapter extends BaseAdapter {

    private static final String TAG = TimelineAdapter.class.getSimpleName();

    /**
     * Passed to every holder constructor, so each row is built in this context.
     */
    private Context mContext;
    private ListView mListView;
    /**
     * Given only to push-user rows, and given again on every bind rather than only when the holder
     * is created.
     */
    private LoadingViewSns dialogLoading;
    /**
     * The constructor and setTimelineList replace this with the caller's list reference. Appends
     * and removals therefore change the caller's list, not a copy.
     */
    private List<Feed> feedList = new ArrayList<Feed>();
    /**
     * Static, so every TimelineAdapter instance and any other class reads and writes the same map.
     */
    public static HashMap<Integer, AdShow> adCollection = new HashMap<>();

    /**
     * Stores the list reference as given. A null list is tolerated until getCount swaps in an
     * empty list.
     */
    public TimelineAdapter(List<Feed> data, Context context, LoadingViewSns dialogLoading, ListView lv) {
        this.feedList = data;
        this.mContext = context;
        this.dialogLoading = dialogLoading;
        this.mListView = lv;
    }

    /**
     * Only swaps the reference. It does not call notifyDataSetChanged, so the caller must do so
     * before the ListView shows the new list.
     */
    public void setTimelineList(List<Feed> feedList) {
        LogUtils.d(TAG, "---setTimelineList---");
        this.feedList = feedList;
    }


    /**
     * A null argument changes nothing and triggers no redraw. Otherwise the feeds are added in
     * order to the end of the current list, followed by one notifyDataSetChanged for the whole
     * batch.
     */
    public void appendDatas(List<Feed> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                feedList.add(list.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list rather than a copy. The remove listeners in getView go through this
     * method, so removals hit the same list the adapter draws from.
     */
    public List<Feed> getFeedList() {
        return feedList;
    }


    /**
     * ListView calls this before any other lookup, so a null list is replaced here with an empty
     * one and the other methods do not have to handle null.
     */
    @Override
    public int getCount() {
        if (feedList == null) {
            feedList = new ArrayList<Feed>();
        }
        // Both branches of the conditional return the list size, so an empty list gives 0 and a
        // list of 7 gives 7.
        return feedList.size() == 0 ? 0 : feedList.size();
    }

    /**
     * Returns null only while the list is null. Otherwise an index outside the list throws from
     * List.get.
     */
    @Override
    public Object getItem(int position) {
        return feedList == null ? null : feedList.get(position);
    }

    /**
     * The id is the row position, so after a removal or prepend an id stands for whatever feed now
     * sits at that position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch must build or reuse a holder, set view to that holder's layout, bind the feed,
     * and store the holder as the view's primary tag. A later call reads that tag back from
     * convertView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Feed feed = feedList.get(position);
        View view;
        LogUtils.d(TAG, "feed.template: " + feed.template);
        LogUtils.d(TAG, "position: " + position);
        // Each case's holder class must match the view type getItemViewType gives the same
        // template. The casts on convertView.getTag() rely on ListView passing only views of the
        // same type.
        switch (feed.template) {
            case 5: {
                LogUtils.d(TAG, "---LISTTYPE_FEED_RECOMMEND---");
                RecommendFeedItem mFeedAdItem;
                // A new holder inflates its layout against parent. Listeners and the window holder
                // are attached only at this point, so a recycled holder keeps the ones it was
                // given when it was created.
                if (convertView == null) {
                    mFeedAdItem = new RecommendFeedItem(mContext, parent);
                } else {
                    mFeedAdItem = (RecommendFeedItem) convertView.getTag();
                }
                view = mFeedAdItem.getLayout();
                // The display flags are set before updateUI on every bind, so a recycled holder
                // gets the same settings as a new one.
                mFeedAdItem.setShowPrivateIcon(true);
                // Templates 5 and 6 bind a per-template list and the template description instead
                // of the whole feed.
                mFeedAdItem.updateUI(feed.tplShowList_5, feed.templateDesc, position);
                view.setTag(mFeedAdItem);
                break;
            }
            case 11: {
                LogUtils.d(TAG, "---LISTTYPE_RECOMMEND_INTERACTION---");
                RecommendedInteractionFeedItem mRecommendFeedItem;
                if (convertView == null) {
                    mRecommendFeedItem = new RecommendedInteractionFeedItem(mContext, parent);
                    mRecommendFeedItem.bindWindowHolder(mWindowHolder);
                    // List.remove(Object) drops the first element equal to the feed it is given,
                    // and the position argument is ignored. notifyDataSetChanged then makes the
                    // ListView ask for counts and views again.
                    mRecommendFeedItem.setRemoveListener(new ViewHolders.RemoveListener() {
                        @Override
                        public void onRemove(Feed feed, int position) {
                            getFeedList().remove(feed);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    mRecommendFeedItem = (RecommendedInteractionFeedItem) convertView.getTag();
                }
                view = mRecommendFeedItem.getLayout();
                mRecommendFeedItem.updateUI(feed, position);
                view.setTag(mRecommendFeedItem);
                break;
            }
            case 12: {
                LogUtils.d(TAG, "---LISTTYPE_PICKED---");
                HandPickedFeedItem mHandpickedFeedItem;
                if (convertView == null) {
                    mHandpickedFeedItem = new HandPickedFeedItem(mContext, parent);
                    mHandpickedFeedItem.bindWindowHolder(mWindowHolder);
                    mHandpickedFeedItem.setRemoveListener(new ViewHolders.RemoveListener() {
                        @Override
                        public void onRemove(Feed feed, int position) {
                            getFeedList().remove(feed);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    mHandpickedFeedItem = (HandPickedFeedItem) convertView.getTag();
                }
                view = mHandpickedFeedItem.getLayout();
                mHandpickedFeedItem.setTopicDeleteBtnShow(false);
                mHandpickedFeedItem.setCreateTimeVisibility(View.GONE);
                mHandpickedFeedItem.setShowPrivateIcon(true);
                mHandpickedFeedItem.updateUI(feed, position);
                view.setTag(mHandpickedFeedItem);
                break;
            }
            case 13: {
                SlideRecommendFeedItem mSlideRecommendFeedItem;
                if (convertView == null) {
                    mSlideRecommendFeedItem = new SlideRecommendFeedItem(mContext, parent);
                    mSlideRecommendFeedItem.setRemoveListener(new ViewHolders.RemoveListener() {
                        @Override
                        public void onRemove(Feed feed, int position) {
                            getFeedList().remove(feed);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    mSlideRecommendFeedItem = (SlideRecommendFeedItem) convertView.getTag();
                }
                view = mSlideRecommendFeedItem.getLayout();
                mSlideRecommendFeedItem.updateUI(feed, position);
                view.setTag(mSlideRecommendFeedItem);
                // Runs on every bind after updateUI and setTag, so recycled and new holders go
                // through the same step.
                mSlideRecommendFeedItem.resetListPosition();
                break;
            }
            case 15: {
                RecommendUserItem mRecommendUserItem;
                if (convertView == null) {
                    mRecommendUserItem = new RecommendUserItem(mContext, parent);
                    mRecommendUserItem.bindWindowHolder(mWindowHolder);
                    mRecommendUserItem.setRemoveListener(new ViewHolders.RemoveListener() {
                        @Override
                        public void onRemove(Feed feed, int position) {
                            getFeedList().remove(feed);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    mRecommendUserItem = (RecommendUserItem) convertView.getTag();
                }
                view = mRecommendUserItem.getLayout();
                mRecommendUserItem.updateUI(feed, position);
                view.setTag(mRecommendUserItem);
                mRecommendUserItem.resetListPosition();
                break;
            }
            case 16: {
                RecommendSlideFeedItem mRecommendSlideFeedItem;
                if (convertView == null) {
                    mRecommendSlideFeedItem = new RecommendSlideFeedItem(mContext, parent);
                    mRecommendSlideFeedItem.setRemoveListener(new ViewHolders.RemoveListener() {
                        @Override
                        public void onRemove(Feed feed, int position) {
                            getFeedList().remove(feed);
                            notifyDataSetChanged();
                        }
                    });
                    // Here the window holder is bound after the remove listener. Both happen only
                    // when the holder is created, as in the other cases.
                    mRecommendSlideFeedItem.bindWindowHolder(mWindowHolder);
                } else {
                    mRecommendSlideFeedItem = (RecommendSlideFeedItem) convertView.getTag();
                }
                view = mRecommendSlideFeedItem.getLayout();
                mRecommendSlideFeedItem.updateUI(feed, position);
                view.setTag(mRecommendSlideFeedItem);
                mRecommendSlideFeedItem.resetListPosition();
                break;
            }
            case 17: {
                RecommendUser2Item mRecommendUser2Item;
                if (convertView == null) {
                    mRecommendUser2Item = new RecommendUser2Item(mContext, parent);
                } else {
                    mRecommendUser2Item = (RecommendUser2Item) convertView.getTag();
                }
                view = mRecommendUser2Item.getLayout();
                mRecommendUser2Item.updateUI(feed, position);
                view.setTag(mRecommendUser2Item);
                mRecommendUser2Item.resetListPosition();
                break;
            }
            case 19: {
                RecommendTopicItem mRecommendTopicItem;
                if (convertView == null) {
                    mRecommendTopicItem = new RecommendTopicItem(mContext, parent);
                } else {
                    mRecommendTopicItem = (RecommendTopicItem) convertView.getTag();
                }
                view = mRecommendTopicItem.getLayout();
                mRecommendTopicItem.updateUI(feed, position);
                view.setTag(mRecommendTopicItem);
                mRecommendTopicItem.resetListPosition();
                break;
            }
            case 18: {
                RecommendTopicActivityItem mRecommendTopicActivityItem;
                if (convertView == null) {
                    mRecommendTopicActivityItem = new RecommendTopicActivityItem(mContext, parent);
                } else {
                    mRecommendTopicActivityItem = (RecommendTopicActivityItem) convertView.getTag();
                }
                view = mRecommendTopicActivityItem.getLayout();
                mRecommendTopicActivityItem.updateUI(feed, position);
                view.setTag(mRecommendTopicActivityItem);
                mRecommendTopicActivityItem.resetListPosition();
                break;
            }
            case 10: {
                LogUtils.d(TAG, "---LISTTYPE_SNS_TASK---");
                FeedSnsTaskItem feedSnsTaskItem;
                if (convertView == null) {
                    feedSnsTaskItem = new FeedSnsTaskItem(mContext, parent);
                } else {
                    feedSnsTaskItem = (FeedSnsTaskItem) convertView.getTag();
                }
                view = feedSnsTaskItem.getLayout();
                feedSnsTaskItem.updateUI(feed);
                view.setTag(feedSnsTaskItem);
                break;
            }
            case 2: {
                LogUtils.d(TAG, "---LISTTYPE_PUSHUSER---");
                TimelinePushUserListItem mTimelinePushUserListItem;
                if (convertView == null) {
                    // Unlike the other holders, this one is built from the context alone, without
                    // the parent.
                    mTimelinePushUserListItem = new TimelinePushUserListItem(mContext);
                    mTimelinePushUserListItem.setRemoveListener(new ViewHolders.RemoveListener() {
                        @Override
                        public void onRemove(Feed feed, int position) {
                            getFeedList().remove(feed);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    mTimelinePushUserListItem = (TimelinePushUserListItem) convertView.getTag();
                }
                // Given again on each bind, so a recycled holder also ends up with the adapter's
                // current loading view.
                mTimelinePushUserListItem.setDialogLoading(dialogLoading);
                view = mTimelinePushUserListItem.getLayout();
                // The third argument is always false from this adapter.
                mTimelinePushUserListItem.update(feed, position, false);
                view.setTag(mTimelinePushUserListItem);
                break;
            }
            case 3: {
                LogUtils.d(TAG, "---LISTTYPE_FEED---");
                FeedItem mFeedItem;
                if (convertView == null) {
                    mFeedItem = new FeedItem(mContext, parent);
                    mFeedItem.bindWindowHolder(mWindowHolder);
                } else {
                    mFeedItem = (FeedItem) convertView.getTag();
                }
                // The last row hides its divider and every other row shows it. With 10 feeds,
                // position 9 hides it and positions 0 to 8 show it. Both branches are needed
                // because a recycled holder may carry the previous setting.
                if (position == getCount() - 1) {
                    mFeedItem.hideDivider();
                } else {
                    mFeedItem.showDivider();
                }
                view = mFeedItem.getLayout();
                mFeedItem.setShowPrivateIcon(true);
                mFeedItem.setShowMoreIcon(true);
                mFeedItem.updateUI(feed, position);
                view.setTag(mFeedItem);
                break;
            }
            case 4: {
                LogUtils.d(TAG, "---LISTTYPE_AD---");
                TimelineHolderAd timelineHolderAd;
                if (convertView == null) {
                    timelineHolderAd = new TimelineHolderAd(mContext, parent);
                    timelineHolderAd.bindWindowHolder(mWindowHolder);
                    // init runs only once, with the position and feed current when the holder is
                    // created. Recycled holders get only update(feed) below, so whatever init
                    // stored still refers to the first feed.
                    timelineHolderAd.init(this, position, null, null, feed, null);
                } else {
                    timelineHolderAd = (TimelineHolderAd) convertView.getTag();
                }
                view = timelineHolderAd.getLayout();
                timelineHolderAd.update(feed);
                view.setTag(timelineHolderAd);
                break;
            }
            case 6: {
                LogUtils.d(TAG, "---LISTTYPE_GUESS_YOU_LIKE---");
                FeedGuessYouLikeItem mFeedItem;
                if (convertView == null) {
                    mFeedItem = new FeedGuessYouLikeItem(mContext, parent);
                    mFeedItem.bindWindowHolder(mWindowHolder);
                } else {
                    mFeedItem = (FeedGuessYouLikeItem) convertView.getTag();
                }
                view = mFeedItem.getLayout();
                // Template 6 binds its own list field and the description, like template 5 does
                // with its list.
                mFeedItem.updateUI(feed.tplShowList_6, feed.templateDesc);
                view.setTag(mFeedItem);
                break;
            }
            case 7: {
                LogUtils.d(TAG, "---LISTTYPE_GUESS_YOU_KNOW---");
                FeedGuessYouKnowItem mFeedItem;
                if (convertView == null) {
                    mFeedItem = new FeedGuessYouKnowItem(mContext, parent);
                } else {
                    mFeedItem = (FeedGuessYouKnowItem) convertView.getTag();
                }
                view = mFeedItem.getLayout();
                mFeedItem.updateUI(feed);
                view.setTag(mFeedItem);
                break;
            }
            case 20: {
                GuideGenerateFeedItem mGuideGenerateFeedItem;
                if (convertView == null) {
                    mGuideGenerateFeedItem = new GuideGenerateFeedItem(mContext, parent);
                    mGuideGenerateFeedItem.bindWindowHolder(mWindowHolder);
                } else {
                    mGuideGenerateFeedItem = (GuideGenerateFeedItem) convertView.getTag();
                }
                view = mGuideGenerateFeedItem.getLayout();
                mGuideGenerateFeedItem.updateUI(feed, position);
                view.setTag(mGuideGenerateFeedItem);
                break;
            }
            case 22: {
                ConsummateInformationFeedItem mConsummateInformationFeedItem;
                if (convertView == null) {
                    mConsummateInformationFeedItem = new ConsummateInformationFeedItem(mContext, parent);
                    mConsummateInformationFeedItem.bindWindowHolder(mWindowHolder);
                } else {
                    mConsummateInformationFeedItem = (ConsummateInformationFeedItem) convertView.getTag();
                }
                view = mConsummateInformationFeedItem.getLayout();
                mConsummateInformationFeedItem.updateUI(feed, position);
                view.setTag(mConsummateInformationFeedItem);
                break;
            }
            case 28: {
                AdvertisementContainer adcontainer;
                if (convertView == null) {
                    adcontainer = new AdvertisementContainer(mContext, parent);
                } else {
                    adcontainer = (AdvertisementContainer) convertView.getTag();
                }
                // Unlike the other cases, the remove listener is set on every bind, for new and
                // recycled holders alike, so the latest listener replaces the earlier one each
                // time.
                adcontainer.setRemoveListener(new ViewHolders.RemoveListener() {
                    @Override
                    public void onRemove(Feed feed, int position) {
                        getFeedList().remove(feed);
                        notifyDataSetChanged();
                    }
                });
                view = adcontainer.getLayout();
                adcontainer.updateUI(feed, position);
                view.setTag(adcontainer);
                break;
            }
            default: {
                LogUtils.d(TAG, "---default---");
                FeedItem mFeedItem;
                // Only reuse the recycled view when it holds a FeedItem
                if (convertView == null || (convertView.getTag() != null && !(convertView.getTag() instanceof FeedItem))) {
                    // Unknown templates share view type 2 with template 3, so the view handed back
                    // is expected to hold a FeedItem. The check above still makes a new holder
                    // when a non-null tag of another class turns up.
                    mFeedItem = new FeedItem(mContext, parent);
                    mFeedItem.bindWindowHolder(mWindowHolder);
                } else {
                    mFeedItem = (FeedItem) convertView.getTag();
                }
                // Same last-row divider rule as template 3, again set both ways so recycled
                // holders are reset.
                if (position == getCount() - 1) {
                    mFeedItem.hideDivider();
                } else {
                    mFeedItem.showDivider();
                }
                view = mFeedItem.getLayout();
                mFeedItem.setShowPrivateIcon(true);
                mFeedItem.setShowMoreIcon(true);
                mFeedItem.updateUI(feed, position);
                view.setTag(mFeedItem);
                break;
            }
        }
        // These two keyed tags are set for every branch after the primary holder tag. Code that
        // only has the row view can read back its feed and position without touching the holder
        // tag.
        view.setTag(R.id.tag_timeline_item, feed);
        view.setTag(R.id.tag_timeline_position, Integer.valueOf(position));
        return view;
    }

    /**
     * ListView uses this to pick a recycled view of the same type for getView. Every result must
     * lie in 0 to getViewTypeCount() - 1, which is 0 to 17.
     */
    @Override
    public int getItemViewType(int position) {
        Feed feedItem = feedList.get(position);
        int result = 0;
        // The mapping is a bijection for the listed templates except that template 3 and every
        // unknown template both give type 2. Both are drawn with FeedItem, so sharing a type is
        // consistent. For example, template 16 gives 14, so a recycled row for such a feed is
        // always a RecommendSlideFeedItem view.
        switch (feedItem.template) {
            case 5:
                result = 3;
                break;
            case 11:
                result = 7;
                break;
            case 12:
                result = 8;
                break;
            case 13:
                result = 9;
                break;
            case 15:
                result = 10;
                break;
            case 16:
                result = 14;
                break;
            case 19:
                result = 12;
                break;
            case 17:
                result = 11;
                break;
            case 18:
                result = 13;
                break;
            case 10:
                result = 6;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 0;
                break;
            case 6:
                result = 4;
                break;
            case 7:
                result = 5;
                break;
            case 20:
                result = 15;
                break;
            case 22:
                result = 16;
                break;
            case 28:
                result = 17;
                break;
            // Any template not listed falls back to type 2, matching getView's default branch,
            // which draws a FeedItem.
            default:
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Must be at least one more than the largest value getItemViewType returns. That value is 17,
     * so 18 types exist. Adding a template with a new type means raising this count too.
     */
    @Override
    public int getViewTypeCount() {
        return 18;
    }

    /**
     * Reads the publish time of the last feed in the list. With 3 feeds it reads index 2. An empty
     * list leaves nextIndex at -1, and the method returns an empty string.
     */
    public String getNextFeedStartTime() {
        int nextIndex = feedList.size() - 1;
        String startTime = "";
        if (nextIndex >= 0) {
            Feed feedItem = feedList.get(nextIndex);
            startTime = feedItem.publishTime;
        }
        return startTime;
    }

    /**
     * Stays null until setWindowHolder is called. Holders read it only when they are created, so
     * holders built before the call keep the earlier value.
     */
    private FeedItemWindowViewHolder mWindowHolder;

    /**
     * Does not redraw or rebind existing holders. Only holders created after this call get the new
     * window holder, so it should be set before the list first draws its rows.
     */
    public void setWindowHolder(FeedItemWindowViewHolder holder) {
        mWindowHolder = holder;
    }
}
