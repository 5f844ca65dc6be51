/*
 * RecyclerView adapter for feed items, all cast to NewFeedBean. It registers itself on RxBus when
 * built and unregisters in cleanUp. Each subscribed handler scans the current list with
 * Observable.range. Inside filter or map steps it changes the matching beans in place, then either
 * calls notifyItemChanged, usually with a negative event code as the payload, or removes items.
 * Three empty hooks (onInteractApplied, onLotteryApplied, onUserRelationChanged) run on each
 * matched bean so subclasses can add work. The list size is read once when a scan starts, so every
 * index in a pipeline refers to the list as it was then.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.SpanInfo;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.app.webview.jsbridge.jsexecutor.WebViewLotteryExecutor;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimelineAdapter extends ExposureAdapter {
    /**
     * Stays null when the context gives no ViewModelStoreOwner. The one place that uses it checks
     * for null first.
     */
    public FeedListViewModel feedViewModel;
    public boolean pendingRefresh = false;

    public TimelineAdapter(Context context) {
        super(context);
        // Registration here has no isRegistered check. cleanUp is what removes it.
        registerEventBus();
        ViewModelStoreOwner owner = ActivityUtils.getStoreOwner(context);
        ActivityUtils.findActivity(context);
        if (owner != null) {
            ViewModelProvider viewModelProvider = new ViewModelProvider(owner);
            // ViewModelProvider returns the same FeedListViewModel instance for the same owner, so
            // this adapter shares it with other users of that owner.
            feedViewModel = viewModelProvider.get(FeedListViewModel.class);
        }
    }


    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder type is chosen by viewType and pageEnumId; viewType comes from
        // getItemViewType.
        BaseRecycleViewHolder holder = FeedCardFactory.create(mInflater, parent, viewType, pageEnumId);
        Logger2.i("gj", "onHyCreateViewHolder" + holder.getClass());
        Logger2.i("gj", "viewHolder instanceof RecommendUserAHolder" + (holder instanceof RecommendUserViewHolder));
        return holder;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isExposure) {
        bindTimelineHolder((BaseRecycleViewHolder) holder, (NewFeedBean) item, position, isExposure);
    }

    public void bindTimelineHolder(BaseRecycleViewHolder holder, NewFeedBean item, int position, boolean isExposure) {
        Logger2.d("mochi+++", "bind viewholder begin: " + holder.getClass().getName() + "  timestamp: " + System.currentTimeMillis() + ",position :" + position);
        // The item and position are only logged here; the holder's updateUI does the actual
        // refresh.
        holder.updateUI();
        Logger2.d("bluefox007", "bind viewholder finish: " + holder.getClass().getName() + "  timestamp: " + System.currentTimeMillis());
    }

    public void registerEventBus() {
        RxBus.getInstance().register(this);
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        // The isRegistered guard makes repeated cleanUp calls harmless.
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
            Logger2.d("bluefox1111", "TimelineAdapter: unregistered from RxBus");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to view type 1 when the list is empty or the position is negative, so no item
        // is read in those cases.
        if(getItemCount()<=0 || position<0){
            return 1;
        }
        return FeedBeanUtils.getFeedViewType((NewFeedBean) getItem(position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(FeedActionState feedActionState) {
        // Codes -14, -13, -12, -8 and -6 go to the comment path, and -9, -7, -5 and -4 to the
        // half-screen path, both only when the response succeeded. Codes -11 and -10 update counts
        // whatever the response status. Any other code is ignored.
        switch (feedActionState.getType()) {
            case -14:
            case -13:
            case -12:
            case -8:
            case -6:
                if (feedActionState.isCurrentResponseSuccessful()) {
                    dispatchCommentInteract(feedActionState);
                }
                break;
            case -9:
            case -7:
            case -5:
            case -4:
                if (feedActionState.isCurrentResponseSuccessful()) {
                    dispatchHalfScreenInteract(feedActionState);
                }
                break;
            case -11:
            case -10:
                dispatchInteractUpdate(feedActionState);
                break;
        }
    }

    public final void dispatchInteractUpdate(FeedActionState feedActionState) {
        // Every item that matches is updated and notified, not just the first. An empty list emits
        // no index, so nothing happens.
        Observable.range(0, getDatas().size())
                .filter(index -> matchesInteractUpdate(feedActionState, index))
                .map(index -> applyInteractUpdate(feedActionState, index))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(index -> notifyInteractHandled(feedActionState, index), throwable -> Logger2.e("zf", throwable.toString()));
    }

    public final boolean matchesInteractUpdate(FeedActionState feedActionState, Integer index) {
        // The filter writes the new count, taken from getResultCode, before it reports a match:
        // the comment count for -10 and the repost count for -11. Any other type never matches.
        if (feedActionState.getType() == -10) {
            if (feedActionState.isSameFeed((NewFeedBean) getDatas().get(index))) {
                FeedBeanUtils.setCommentCount((NewFeedBean) getDatas().get(index), feedActionState.getResultCode());
                return true;
            }
        } else if (feedActionState.getType() == -11) {
            if (feedActionState.isSameFeed((NewFeedBean) getDatas().get(index))) {
                FeedBeanUtils.setRepostCount((NewFeedBean) getDatas().get(index), feedActionState.getResultCode());
                return true;
            }
        }
        return false;
    }

    public final Integer applyInteractUpdate(FeedActionState feedActionState, Integer index) {
        onInteractApplied((NewFeedBean) getDatas().get(index), feedActionState);
        return index;
    }

    public final void notifyInteractHandled(FeedActionState feedActionState, Integer index) {
        // Indices from Observable.range are never negative; the check only guards the notify call.
        if (index >= 0) {
            notifyItemChanged(index, feedActionState.getType());
        }
    }

    public final void dispatchCommentInteract(FeedActionState feedActionState) {
        // Each item for which isSameFeed holds is passed to the hook and redrawn with the event
        // type as the payload.
        Observable.range(0, getDatas().size())
                .filter(index -> matchesCommentInteract(feedActionState, index))
                .map(index -> refreshInteractItem(feedActionState, index))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(index -> notifyInteractDone(feedActionState, index), throwable -> Logger2.e("zf", throwable.toString()));
    }

    public final boolean matchesCommentInteract(FeedActionState feedActionState, Integer index) {
        return feedActionState.isSameFeed((NewFeedBean) getDatas().get(index));
    }

    public final void notifyInteractDone(FeedActionState feedActionState, Integer index) {
        Logger2.d("zf___", "dealCommentInteractEvent index = " + index);
        if (index >= 0) {
            notifyItemChanged(index, feedActionState.getType());
        }
    }

    public final Integer refreshInteractItem(FeedActionState feedActionState, Integer index) {
        onInteractApplied((NewFeedBean) getDatas().get(index), feedActionState);
        return index;
    }

    public void onInteractApplied(NewFeedBean feed, FeedActionState feedActionState) {
    }

    public final void dispatchHalfScreenInteract(FeedActionState feedActionState) {
        int size = getDatas().size();
        // Indices are emitted from last to first: size 3 gives 2, 1, 0. A removal in
        // deleteFeedOnInteract then never shifts an index that is still to come.
        Observable.range(0, size)
                .map(index -> size - 1 - index)
                .filter(index -> matchesHalfScreenAction(feedActionState, index))
                .map(index -> applyInteractToItem(feedActionState, index))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(index -> deleteFeedOnInteract(feedActionState, index), throwable -> Logger2.e("zf", throwable.toString()));
    }

    public final boolean matchesHalfScreenAction(FeedActionState feedActionState, Integer index) {
        // Only items for which isRelatedFeed holds are changed, and each such item matches even if
        // its type takes no branch. For -4 and -5 the repost in the response data is added,
        // differing only in the flag passed. For -7 the self repost is removed. For -9 it is
        // removed from related items but not from the same feed, which deleteFeedOnInteract
        // removes instead.
        if (feedActionState.isRelatedFeed((NewFeedBean) getDatas().get(index))) {
            if (feedActionState.getType() == -4) {
                FeedRepostUtils.addSelfRepost((NewFeedBean) getDatas().get(index), ((RepostPostResponseBean) feedActionState.getStatusResponse().data), false);
            } else if (feedActionState.getType() == -5) {
                FeedRepostUtils.addSelfRepost((NewFeedBean) getDatas().get(index), ((RepostPostResponseBean) feedActionState.getStatusResponse().data), true);
            } else if (feedActionState.getType() == -7) {
                FeedRepostUtils.removeSelfRepost((NewFeedBean) getDatas().get(index), true);
            } else if (feedActionState.getType() == -9) {
                if (!feedActionState.isSameFeed((NewFeedBean) getDatas().get(index))) {
                    FeedRepostUtils.removeSelfRepost((NewFeedBean) getDatas().get(index), false);
                }
            }
            return true;
        }
        return false;
    }

    public final Integer applyInteractToItem(FeedActionState feedActionState, Integer index) {
        onInteractApplied((NewFeedBean) getDatas().get(index), feedActionState);
        return index;
    }

    public final void deleteFeedOnInteract(FeedActionState feedActionState, Integer index) {
        if (index >= 0) {
            // Only the -9 case on the same feed removes the item, and it is also dropped from the
            // view model's sending list when the view model exists. Every other matched item is
            // redrawn with the type as the payload.
            if (feedActionState.getType() == -9 && feedActionState.isSameFeed((NewFeedBean) getDatas().get(index))) {
                Logger2.d("zf", "delete feed = " + ((NewFeedBean) getDatas().get(index)).feedId);
                if(feedViewModel != null){
                    feedViewModel.removeSendingFeed ((NewFeedBean) getDatas().get(index));
                }
                removeData(index);
            } else {
                notifyItemChanged(index, feedActionState.getType());
            }
        }
    }

    public void onLotteryApplied(NewFeedBean feed, WebViewLotteryExecutor.LotteryEvent event) {
    }


    public void dispatchLotteryEvent(WebViewLotteryExecutor.LotteryEvent event) {
        Observable.range(0, getDatas().size())
                .filter(index -> applyLotteryAnchors(event, index))
                .map(index -> applyLotteryToItem(event, index))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(index -> notifyLotteryChanged(index), throwable -> Logger2.e("zf", throwable.toString()));
    }

    public final boolean applyLotteryAnchors(WebViewLotteryExecutor.LotteryEvent event, Integer index) {
        // An item with link content is checked by its own feedId first, which updates the anchors
        // on its first link line. It is then checked by its source feed's id, which updates the
        // source feed's anchors. An item without link content is checked only by its own feedId,
        // and the anchors updated are those of its source feed. Existing anchors are rewritten in
        // place; if there are none, a new single-anchor list is built.
        if (FeedBeanUtils.hasLinkContent((NewFeedBean) getDatas().get(index))) {
            if (((NewFeedBean) getDatas().get(index)).feedId.equals(event.getFeedId())) {
                // Only the first link line receives the anchors.
                NewFeedLineBean linkContent = ((NewFeedBean) getDatas().get(index)).linkContent.get(0);
                if (linkContent.anchorIndices != null) {
                    updateAnchorLinks(linkContent.anchorIndices, event);
                } else {
                    linkContent.anchorIndices = buildAnchorList(event);
                }
                return true;
            } else if (((NewFeedBean) getDatas().get(index)).sourceFeed.feedId.equals(event.getFeedId())) {
                NewSourceFeedBean sourceBean = ((NewFeedBean) getDatas().get(index)).sourceFeed;
                if (sourceBean.anchorIndices != null) {
                    updateAnchorLinks(sourceBean.anchorIndices, event);
                } else {
                    sourceBean.anchorIndices = buildAnchorList(event);
                }
                return true;
            }
        } else if (((NewFeedBean) getDatas().get(index)).feedId.equals(event.getFeedId())) {
            NewSourceFeedBean sourceBean = ((NewFeedBean) getDatas().get(index)).sourceFeed;
            if (sourceBean.anchorIndices != null) {
                updateAnchorLinks(sourceBean.anchorIndices, event);
            } else {
                sourceBean.anchorIndices = buildAnchorList(event);
            }
            return true;
        }
        return false;
    }

    public final Integer applyLotteryToItem(WebViewLotteryExecutor.LotteryEvent event, Integer index) {
        // After the anchors change, the link content is rebuilt before the hook runs. The item is
        // then redrawn with payload -2.
        FeedBeanUtils.updateLinkContent((NewFeedBean) getDatas().get(index));
        onLotteryApplied((NewFeedBean) getDatas().get(index), event);
        return index;
    }

    public final void notifyLotteryChanged(Integer index) {
        if (index >= 0) {
            notifyItemChanged(index, -2);
        }
    }
    public void removeFeedById (String feedId){
        // Only the first item with this feedId is removed.
        int index = FeedBeanUtils.indexOfFeedId(getDatas(),feedId);
        if(index >=0){
            removeData(index);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLotteryEvent(WebViewLotteryExecutor.LotteryEvent event) {
        dispatchLotteryEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCareUserEvent(UserRelationChangedEvent event) {
        // The error is shown only by the adapter whose context built the "_feedlist" source tag.
        // mContext must then be a FragmentActivity. The relation scan below runs whether or not
        // the status is OK.
        if (!BaseResponse.isStatusOk(event.getStatus()) && event.getSourceTag().equals(mContext.toString() + "_feedlist")) {
            ChatUtils.handleError((FragmentActivity) mContext, event.getStatus(), event.getMessage(), null, event.getUserId());
        }
        Observable.range(0, this.getDatas().size())
                .filter(index -> matchesUserRelation(event, index))
                .map(index -> applyUserRelation(event, index))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(index -> notifyRelationChanged(index), throwable -> Logger2.e("zf", throwable.toString()));
    }

    public final boolean matchesUserRelation(UserRelationChangedEvent event, Integer index) {
        // updateBilateralStatus both changes the bean and decides the match. Items for which it
        // returns true go to the hook and are redrawn with payload -3.
        return FeedRepostUtils.updateBilateralStatus((NewFeedBean) this.getDatas().get(index), event.getUserId(), event.getRelation());
    }

    public final Integer applyUserRelation(UserRelationChangedEvent event, Integer index) {
        this.onUserRelationChanged((NewFeedBean) this.getDatas().get(index), event);
        return index;
    }

    public final void notifyRelationChanged(Integer index) {
        if (index >= 0) {
            Logger2.d("zf", "notifyItemChanged index = " + index);
            this.notifyItemChanged(index, -3);
        }
    }

    public void onUserRelationChanged(NewFeedBean feed, UserRelationChangedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleAdCloseEvent(CircleAdCloseEvent adCloseEvent) {
        // Every feed whose resolved id equals the closed ad's value is removed, from the last
        // index down. Errors are logged.
        int size = this.getDatas().size();
        Observable.range(0, size)
                .map(index -> size - 1 - index)
                .filter(index -> matchesCircleAd(adCloseEvent, index))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(index -> removeCircleAd(index), throwable -> Logger2.e("zf", throwable.toString()));
    }

    public final boolean matchesCircleAd(CircleAdCloseEvent adCloseEvent, Integer index) {
        return adCloseEvent.getValue().equals(FeedBeanUtils.resolveFeedId((NewFeedBean) this.getDatas().get(index)));
    }

    public final void removeCircleAd(Integer index) {
        NewFeedBean textValue = (NewFeedBean) this.getDatas().get(index);
        Logger2.e("xm", "adcloseIndex:" + index);
        this.removeData(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedOwnerHiddenUpdateEvent(FeedOwnerHiddenEvent event) {
        // The lookup falls back to matching a source feed's id only when a replacement feed was
        // supplied.
        int index = FeedBeanUtils.indexOfFeedId(this.getDatas(), event.feedId);
        if (index < 0 && event.newFeed != null) {
            index = this.findSourceFeedIndex(event.feedId);
        }
        Logger2.i("pine", "onFeedOwnerHiddenUpdateEvent,index:" + index);
        if (index >= 0) {
            // With no replacement, only the ownerHidden flag is set and the row is redrawn with
            // payload -17.
            if (event.newFeed == null) {
                FeedBeanUtils.setOwnerHidden((NewFeedBean) this.getDatas().get(index), event.ownerHidden);
                this.notifyItemChanged(index, -17);
            } else {
                NewFeedBean oldFeed = (NewFeedBean) this.getDatas().get(index);
                // The item is replaced only when a hidden flag actually differs. If the event id
                // is the old item's resolved id, the whole bean is swapped. Otherwise only the
                // source feed is swapped into the old bean. If the new feed has no source feed,
                // nothing changes.
                if (this.hasOwnerHiddenChanged(oldFeed, event.newFeed)) {
                    if (event.feedId.equals(FeedBeanUtils.resolveFeedId(oldFeed))) {
                        this.setData(index, event.newFeed);
                    } else if (event.newFeed.sourceFeed != null) {
                        oldFeed.sourceFeed = event.newFeed.sourceFeed;
                        this.setData(index, oldFeed);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public final int findSourceFeedIndex(String feedId) {
        // An empty id or a null list gives -1. Otherwise the first item whose source feed has this
        // id is returned.
        if (!TextUtils.isEmpty(feedId) && this.getDatas() != null) {
            int size = this.getDatas().size();

            for (int i = 0; i < size; i++) {
                NewFeedBean feed = (NewFeedBean) this.getDatas().get(i);
                if (feed.sourceFeed != null && feedId.equals(feed.sourceFeed.feedId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Reports true when the source feeds' ownerHidden flags differ, or when only the new feed has
     * a source feed and it is hidden. Losing a source feed does not count. Failing those, link
     * lines are compared pairwise up to the shorter list, and a null line counts as not hidden.
     * For example, old lines [false, true] and new lines [false] compare only index 0, so the
     * result is false.
     */
    public final boolean hasOwnerHiddenChanged(NewFeedBean oldFeed, NewFeedBean newFeed) {
        NewSourceFeedBean oldSource = oldFeed.sourceFeed;
        NewSourceFeedBean newSource = newFeed.sourceFeed;
        boolean changed = false;

        boolean defaultHidden;
        if (oldSource != null && newSource != null) {
            if (oldSource.ownerHidden != newSource.ownerHidden) {
                changed = true;
            }
        } else if (oldSource == null && newSource != null && newSource.ownerHidden) {
            changed = true;
        }

        if (changed) {
            return true;
        } else {
            List oldLines;
            if (FeedBeanUtils.hasLinkContent(oldFeed)) {
                oldLines = oldFeed.linkContent;
            } else {
                oldLines = null;
            }

            List newLines;
            if (FeedBeanUtils.hasLinkContent(newFeed)) {
                newLines = newFeed.linkContent;
            } else {
                newLines = null;
            }

            if (oldLines != null && newLines != null) {
                int count = Math.min(oldLines.size(), newLines.size());

                for (int i = 0; i < count; i++) {
                    NewFeedLineBean oldLine = (NewFeedLineBean) oldLines.get(i);
                    NewFeedLineBean newLine = (NewFeedLineBean) newLines.get(i);
                    defaultHidden = false;
                    boolean oldHidden;
                    if (oldLine != null) {
                        oldHidden = oldLine.ownerHidden;
                    } else {
                        oldHidden = false;
                    }

                    boolean newHidden = defaultHidden;
                    if (newLine != null) {
                        newHidden = defaultHidden;
                        if (newLine.ownerHidden) {
                            newHidden = true;
                        }
                    }

                    if (oldHidden != newHidden) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedVoteAnimEndEvent(VoteRefreshEvent event) {
        String tag = "onFeedVoteAnimEndEvent";
        StringBuilder message = new StringBuilder();
        message.append("feedId = ");
        message.append(event.getFeedId());
        Logger2.e(tag, message.toString());

        if (!TextUtils.isEmpty(event.getFeedId())) {
            // An empty id skips the whole update. After 600 ms, the list is read and the filter
            // and map run on the main thread. Nothing is notified; the
            // cleared flag takes effect on the next bind.
            Observable.timer((long) 600, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .flatMap(t -> Observable.range(0, this.getDatas().size()))
                    .filter(index -> matchesVoteAnim(event, index))
                    .map(index -> clearVoteAnimation(index))
                    .subscribe(index -> {
                    }, throwable -> Logger2.e("zf", throwable.toString()));
        }
    }

    public final boolean matchesVoteAnim(VoteRefreshEvent event, Integer index) {
        return event.getFeedId().equals(FeedBeanUtils.resolveFeedId((NewFeedBean) this.getDatas().get(index)));
    }

    /**
     * Clears the animation flag that applyVoteSelection sets to true. It runs for each item whose
     * resolved id matches the event's feed id.
     */
    public final Integer clearVoteAnimation(Integer index) {
        ((NewFeedBean) this.getDatas().get(index)).sourceFeed.vote.setNedAnimal(false);
        return index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedVoteSelectEvent(FeedVoteEvent event) {
        // Every item whose resolved id matches is processed. It is redrawn with a full
        // notifyItemChanged, without a payload.
        Observable.range(0, getDatas().size())
                .filter(index -> matchesVoteSelect(event, index))
                .map(index -> applyVoteSelection(event, index))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(index -> notifyVoteChanged(index));
    }

    public final boolean matchesVoteSelect(FeedVoteEvent event, Integer index) {
        return event.getFeedId().equals(FeedBeanUtils.resolveFeedId((NewFeedBean) getDatas().get(index)));
    }

    public final Integer applyVoteSelection(FeedVoteEvent event, Integer index) {
        NewFeedBean feedBean = (NewFeedBean) getDatas().get(index);
        // When the event is not skipped and the item's source feed has a vote, the attendee count
        // and options are copied from the event. The vote is then marked as cast and flagged for
        // animation, which the VoteRefreshEvent handler clears later. An item without a vote is
        // still notified.
        if (!event.shouldSkip()) {
            if (feedBean.sourceFeed != null && feedBean.sourceFeed.vote != null) {
                feedBean.sourceFeed.vote.setAttendUserNum(event.getVote().getAttendUserNum());
                feedBean.sourceFeed.vote.setOptions(event.getVote().getOptions());
                feedBean.sourceFeed.vote.setVote(Boolean.TRUE);
                feedBean.sourceFeed.vote.setNedAnimal(true);
            }
        }
        return index;
    }

    public final void notifyVoteChanged(Integer index) {
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Builds a list with one ActionInfo, index -1, holding one SpanInfo. The span takes its name,
     * description and URL from the event, with link type 1 and type 5.
     */
    public final ArrayList buildAnchorList(WebViewLotteryExecutor.LotteryEvent event) {
        ArrayList<ActionInfo> anchorInfos = new ArrayList<>();
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setIndex(-1);
        ArrayList<SpanInfo> spanInfos = new ArrayList<>();

        SpanInfo linkInfo = new SpanInfo();
        linkInfo.setLinkName(event.getActionShow());
        linkInfo.setLinkDesc(event.getActionDesc());
        linkInfo.setLinkUrl(event.getAction());
        linkInfo.setLinkType(1);
        linkInfo.setType(5);
        spanInfos.add(linkInfo);

        actionInfo.setAnchors(spanInfos);
        anchorInfos.add(actionInfo);
        return anchorInfos;
    }

    /**
     * Every span, in every ActionInfo, whose URL equals the event's original action gets the new
     * name, description and URL. A null list is left alone.
     */
    public final void updateAnchorLinks(ArrayList anchors, WebViewLotteryExecutor.LotteryEvent event) {
        if (anchors != null) {
            Iterator iterator = anchors.iterator();

            while (iterator.hasNext()) {
                for (SpanInfo span : ((ActionInfo) iterator.next()).getAnchors()) {
                    if (span.getLinkUrl().equals(event.getOriginalAction())) {
                        span.setLinkName(event.getActionShow());
                        span.setLinkDesc(event.getActionDesc());
                        span.setLinkUrl(event.getAction());
                    }
                }
            }
        }
    }
}
