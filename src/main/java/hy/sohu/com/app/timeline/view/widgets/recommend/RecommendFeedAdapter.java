/*
 * Extends the timeline adapter so that feed events, handled in the MAIN thread mode, are also
 * written back to the local feed database. Each handler finds or receives the affected feed and
 * calls updateFeedInDB with a type code. That method hands a lambda to execute, loads the stored
 * copy keyed by feedId and discTimeStamp, changes it according to the code and inserts it again.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend;

import android.content.Context;

import androidx.annotation.NonNull;

import hy.sohu.com.app.a_2;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.feeddetail.view.FeedDetailFragment;
import hy.sohu.com.app.feedoperation.view.FeedOperateActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.util.h;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeaderView;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedOperateView;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

/**
 * @brief 推荐页feed适配器
 **/
public class RecommendFeedAdapter extends TimelineAdapter {
    /**
     * Passed with feedId to loadFeed, so it selects which stored copy of a feed is read and
     * rewritten; nothing in this class assigns it.
     */
    public long discTimeStamp;
    public RecommendFeedAdapter(Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(@NonNull AbsViewHolder holder, NewFeedBean item, int position, boolean hasOtherRole) {
        super.onHyBindViewHolder(holder, item, position, hasOtherRole);
    }


    // 原创或引话被转评feed
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRepostPostEvent(FeedDetailFragment.UpdateFeedEvent event) {
        updateItem(event);
        if (event != null) {
            // Code 5 matches no branch in updateFeedInDB, so the stored copy, or event.mFeed when
            // none is found, is written back unchanged.
            updateFeedInDB(event.mFeed, 5, "");
        }
    }

    //原创feed被转动态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPureRePostSuccessEvent(HyFeedOperateView.PureRepostPostSuccessEvent event) {
        // h.a is given the adapter's list and the source feed id, and its result is used as the
        // index into getDatas(); the new repost's id goes along under code 1.
        int pos = h.a(getDatas(), event.getResponseBean().getSourceFeedId());
        updateFeedInDB(getDatas().get(pos), 1, event.getResponseBean().getNewFeedId());
    }

    //原创feed被取消转动态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPureRePostCancelSuccessEvent(HyFeedOperateView.PureRepostCancelSuccessEvent event) {
        // Same lookup as the repost path, keyed by the repost's own feed id, with code 0 and no
        // new id.
        int pos = h.a(getDatas(), event.getResponseBean().getFeedIdOfPureRepost());
        updateFeedInDB(getDatas().get(pos), 0, "");

    }

    // 引话feed被转评
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSayRepostPostEvent(FeedOperateActivity.RepostPostEvent event) {
        // Only a successful repost reaches the database; a failed event changes nothing.
        if (event.isSuccess()) {
            int pos = h.a(getDatas(), event.getResponseBean().getSourceFeedId());
            updateFeedInDB(getDatas().get(pos), 2, "");
        }
    }

    //转评或评论feed被评论
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPostEvent(FeedOperateActivity.CommentPostEvent event) {
        if (event.isSuccess()) {
            // Keyed by the commented feed's id and sent as code 3; a failed comment is ignored.
            int pos = h.a(getDatas(), event.getFeedId());
            updateFeedInDB(getDatas().get(pos), 3, "");
        }
    }

    //feed被关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCareUserSuccessEvent(HyFeedHeaderView.CareUserSuccessEvent event) {
        // Without a feed there is nothing to key the lookup on, so the event is dropped.
        if (event == null || event.getFeed() == null) {
            return;
        }
        updateFeedInDB(event.getFeed(), 4, "");
    }


    /**
     * Codes: 0 and 1 go to h.G and h.a, the latter with newFeedId; 2 and 3 pass one more than h.f
     * or h.t returns; 4 uses h.d; any other code leaves the feed as it is.
     */
    private void updateFeedInDB(NewFeedBean feed, int type, String newFeedId) {
        a_2.a().b().execute(() -> {
            // The stored row is matched on both feedId and discTimeStamp, so the same feed cached
            // under another timestamp is not touched.
            NewFeedBean newFeedBean = HyDatabase.a(mContext)
                    .a().loadFeed(feed.feedId, discTimeStamp);
            // If nothing is stored, the in-memory feed itself is changed and inserted, so a row is
            // created rather than skipped.
            if (newFeedBean == null) {
                newFeedBean = feed;
            }
            // The care branch takes bilateral from the passed feed's sourceFeed, not from the
            // loaded copy.
            if (type == 0) {
                //cancelPure
                h.G(newFeedBean);
            } else if (type == 1) {
                //pure
                h.a(newFeedId, newFeedBean);
            } else if (type == 2) {
                //repost
                h.a(newFeedBean, h.f(newFeedBean) + 1);
            } else if (type == 3) {
                //comment
                h.b(newFeedBean, h.t(newFeedBean) + 1);
            } else if (type == 4) {
                //care
                h.d(newFeedBean, feed.sourceFeed.bilateral);
            }
            // Runs for every code, including ones that changed nothing.
            HyDatabase.a(mContext).a().insert(newFeedBean);
        });
    }
}
