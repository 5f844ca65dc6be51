/*
 * A timeline adapter for the recommended-feed list that writes changed feeds to the local
 * database. Relation changes and the feed action types -7, -6, -4 and -5 each pass the changed
 * bean to saveFeedInBackground. That method runs upsertFeed on the disk IO executor. upsertFeed
 * looks up a stored copy by feedId and userId and reuses that copy's id before inserting. Other
 * event types fall through the switch unsaved.
 */
package hy.sohu.com.app.recommendflow.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import unnamed.FeedActionState;
import unnamed.RxBus;

public class RecommendFeedAdapter extends TimelineAdapter {
    public RecommendFeedAdapter(Context context) {
        super(context);
    }

    // Stores the feed's new state over the copy already in the database for this user, if any
    private void upsertFeed(NewFeedBean newFeed) {
        NewFeedBean feedInDB = HyDatabase.getInstance(context).getFeedDao().loadFeed(newFeed.feedId,userId);
        if (feedInDB != null) {
            // The insert then carries the stored row's id rather than a fresh one.
            newFeed.id = feedInDB.id;
        }
        HyDatabase.getInstance(context).getFeedDao().insert(newFeed);
    }

    private void saveFeedInBackground(NewFeedBean newFeed, int actionType, String feedId) {
        // The database work runs on the disk IO executor, not on the thread that delivered the
        // event.
        HyApp.getExecutors().diskIO().execute(() -> upsertFeed(newFeed));
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, NewFeedBean datas, int position, boolean bottomShow) {
        super.bindItem(holder, datas, position, bottomShow);
    }

    /**
     * Set before events arrive, because every lookup in upsertFeed pairs it with the feed's id.
     */
    public long userId;

    /** Set by the list when it shows the feed that opened it. */
    public boolean isFeedMode;

    @Override
    public void registerBus() {
        RxBus.getDefault().scanSubscribers(this, 1);
    }

    @Override
    public void onRelationChangedFeed(NewFeedBean event, UserRelationChangedEvent data) {
        saveFeedInBackground(event,4,"");
    }

    @Override
    public void applyFeedEvent(NewFeedBean newFeedBean, FeedActionState feedEvent) {
        switch (feedEvent.getType()) {
            case -7 -> {
                saveFeedInBackground(newFeedBean, 0, "");
            }
            case -6 -> {
                saveFeedInBackground(newFeedBean, 3, "");
            }
            case -4 -> {
                saveFeedInBackground(newFeedBean, 2, "");
            }
            case -5 -> {
                // Only this type reads the response, casting its data to RepostPostResponseBean to
                // get the id of the newly created feed.
                String newId = ((RepostPostResponseBean) feedEvent.getStatusResponse().data).getNewFeedId();
                saveFeedInBackground(newFeedBean, 1,newId);
            }
        }
    }
}
