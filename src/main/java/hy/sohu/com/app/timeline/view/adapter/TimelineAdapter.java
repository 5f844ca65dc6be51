/*
 * Keeps a list of NewFeedBean rows in step with app-wide events: relation changes, ad closes, vote
 * results, owner-hidden changes, comment, count and repost operations, and anchor-link clicks. The
 * adapter registers itself on RxBus when built and unregisters in detachLifecycle, so the two
 * calls bracket the time it receives events. Most handlers walk the item indices with
 * Observable.range and pick matching feeds in a filter, which in several cases already edits the
 * feed. A map then calls an overridable hook, and the subscriber, on the schedulers RxSchedulers
 * supplies, either notifies the row with a numeric payload or removes it. View holders come from
 * TimelineViewholderFactory, keyed by the view type FeedBeanUtils derives from each feed.
 * Subclasses decide how their holders react by overriding onRelationChangedFeed, applyFeedEvent
 * and applyFeedAction.
 */
package hy.sohu.com.app.timeline.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.RecommendUserAHolder;
import unnamed.FeedListViewModel;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import hy.sohu.com.app.webview.jsbridge.jsexecutor.WebViewLotteryExecutor;
import unnamed.CircleAdCloseEvent;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.SpanInfo;
import unnamed.RxBus;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ChatUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedActionState;
import unnamed.FeedBeanUtils;
import unnamed.Logger2;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import unnamed.RxSchedulers;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.VoteRefreshEvent;
import unnamed.FeedVoteEvent;
import unnamed.FeedOwnerHiddenEvent;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import java.util.List;
import unnamed.ActivityUtils;
import hy.sohu.com.app.timeline.view.adapter.viewholders.TimelineViewholderFactory;

/**
 * feed流adapter基类
 */
public class TimelineAdapter extends HyBaseExposureAdapter<NewFeedBean, AbsViewHolder<NewFeedBean>> {

    public boolean hasPendingUpdate = false;
    /**
     * Shared FeedListViewModel taken from the context's store owner. It stays null when no owner
     * is found, which is why handleDeleteEventAt checks it before use.
     */
    public FeedListViewModel viewModel;

    public TimelineAdapter(Context context) {
        super(context);
        // Registration happens in the constructor, so every instance receives the @Subscribe
        // handlers below from the start until detachLifecycle unregisters it.
        registerBus();
        ViewModelStoreOwner storeOwner = ActivityUtils.getStoreOwner(context);
        ActivityUtils.findActivity(context);
        if (storeOwner != null) {
            // ViewModelProvider hands back the same FeedListViewModel for the same owner, so this
            // adapter shares that instance with anything else using that owner.
            viewModel = new ViewModelProvider(storeOwner).get(FeedListViewModel.class);
        }
    }

    @Override
    public void detachLifecycle() {
        super.detachLifecycle();
        // The isRegistered check lets detachLifecycle run more than once without a second
        // unregister.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
            Logger2.d("devtrace1111", "TimelineAdapter: unregistered from RxBus");
        }
    }

    @Override
    public void bindItem(@androidx.annotation.NonNull AbsViewHolder absViewHolder, NewFeedBean feedOuter, int i, boolean b) {
        Logger2.d("bindtrace+++", "bind viewholder begin: " + absViewHolder.getClass().getName() + "  timestamp: " + System.currentTimeMillis() + ",position :" + i);
        // Neither feedOuter nor the position is passed to the holder; binding here relies on
        // bindData alone.
        absViewHolder.bindData();
        Logger2.d("devtrace007", "bind viewholder finish: " + absViewHolder.getClass().getName() + "  timestamp: " + System.currentTimeMillis());
    }

    @Override
    public AbsViewHolder createItemViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // The view type from getItemViewType selects the holder class in the factory, and the
        // adapter's flags are passed through with it.
        AbsViewHolder viewHolder = TimelineViewholderFactory.createViewHolder(inflater, parent, viewType, flags);
        Logger2.i("gj", "onHyCreateViewHolder" + viewHolder.getClass());
        Logger2.i("gj", "viewHolder instanceof RecommendUserAHolder" + (viewHolder instanceof RecommendUserAHolder));
        return viewHolder;
    }

    /**
     * 关注/拉黑状态变化后需要更新页面数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChanged(UserRelationChangedEvent event) {
        // The error is shown only when the change failed and the event was tagged by this list,
        // that is, this context's string plus "_feedlist". The cast assumes that context is a
        // FragmentActivity.
        if (!BaseResponse.isStatusOk(event.getStatus()) && event.getSourceTag().equals(context.toString() + "_feedlist")) {
            ChatUtils.handleError(((FragmentActivity) context), event.getStatus(), event.getMessage(), null, event.getUserId());
        }

        // The walk runs whether or not the change succeeded. updateBilateralStatus decides which
        // feeds match, the subclass hook runs on each of them, and each is notified with payload
        // -3.
        Observable.range(0, getItems().size())
                .filter(i -> isRelationTargetAt(event, i))
                .map(i -> applyRelationChangeAt(event, i))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(i -> notifyFeedUpdatedAt(i),
                        error -> Logger2.e("zf", error.toString())
                );
    }

    /**
     * 关闭广告事件通知adapter，根据feedId对feed流中的ad数据进行删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCloseEvent(CircleAdCloseEvent adCloseEvent) {
        // From the last index down, so a removal leaves the indices still to come in place.
        int size = getItems().size();
        // Example: with size 3, i = 0, 1, 2 becomes 2, 1, 0. Every feed whose resolved id equals
        // the event value is removed, not only the first one.
        Observable.range(0, size)
                .map(i -> size - 1 - i)
                .filter(i -> isAdCloseTargetAt(adCloseEvent, i))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(adCloseIndex -> removeAdAt(adCloseIndex), error -> Logger2.e("zf", error.toString()));
    }

    /**
     * 结果通知adapter 根据feedId找到对应的feed并设置重置动画的flag
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedVoteAnimEnd(VoteRefreshEvent voteAnimEndEvent) {
        Logger2.e("onFeedVoteAnimEndEvent", "feedId = " + voteAnimEndEvent.getFeedId());
        if (!TextUtils.isEmpty(voteAnimEndEvent.getFeedId())) {
            // After 600 ms the list is read and the matching feed's animation flag is cleared, on
            // the main thread. The subscriber does nothing and no notify follows, so the cleared
            // flag only takes effect on the item's next bind. An empty feedId skips the walk.
            Observable.timer(600, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .flatMap(t -> Observable.range(0, getItems().size()))
                    .filter(i -> isSameFeedAt(voteAnimEndEvent, i))
                    .map(i -> clearVoteAnimFlag(i))
                    .subscribe(i -> {
                            }, error -> Logger2.e("zf", error.toString())
                    );
        }
    }

    /**
     * 投票通知adapterchanged，根据feedId找到对应的feed来设置投票数据并开启动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedVoteChanged(FeedVoteEvent voteChangedEvent) {
        Observable.range(0, getItems().size())
                .filter(i -> isVoteTargetAt(voteChangedEvent, i))
                .map(i -> applyVoteResult(voteChangedEvent, i))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(voteIndex -> notifyItemChangedAt(voteIndex));
    }

    /**
     * 动态仅自己可见状态变化，更新列表中对应的feed
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedOwnerHiddenUpdateEvent(FeedOwnerHiddenEvent event) {
        // The feed is looked up by its own id first; a repost whose source has that id is used
        // only when a replacement feed is supplied.
        int index = FeedBeanUtils.indexOfFeedId(getItems(), event.feedId);
        if (index < 0 && event.newFeed != null) {
            index = findSourceFeedIndex(event.feedId);
        }
        Logger2.i("pine", "onFeedOwnerHiddenUpdateEvent,index:" + index);
        if (index >= 0) {
            // With no replacement, only the flag is written in place and the row is notified with
            // payload -17. With a replacement, the list changes only when hasOwnerHiddenChanged
            // reports a difference.
            if (event.newFeed == null) {
                FeedBeanUtils.setOwnerHidden(getItems().get(index), event.ownerHidden);
                notifyItemChanged(index, -17);
            } else {
                NewFeedBean oldFeed = getItems().get(index);
                if (hasOwnerHiddenChanged(oldFeed, event.newFeed)) {
                    // A direct id match swaps in the whole replacement feed. A match found through
                    // the source feed keeps the old repost and only takes over the new source, and
                    // nothing changes if the replacement has no source.
                    if (event.feedId.equals(FeedBeanUtils.resolveFeedId(oldFeed))) {
                        setItem(index, event.newFeed);
                    } else if (event.newFeed.sourceFeed != null) {
                        oldFeed.sourceFeed = event.newFeed.sourceFeed;
                        setItem(index, oldFeed);
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the first index whose source feed carries this id. It returns -1
     * for an empty id, a null list or no match.
     */
    public final int findSourceFeedIndex(String feedId) {
        if (!TextUtils.isEmpty(feedId) && getItems() != null) {
            for (int i = 0; i < getItems().size(); i++) {
                NewFeedBean feed = getItems().get(i);
                if (feed.sourceFeed != null && feedId.equals(feed.sourceFeed.feedId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A source-level flag change counts when both sources exist, or when a new source appears
     * already hidden; lines are compared pairwise over the shorter list, a null line counting as
     * not hidden.
     */
    public final boolean hasOwnerHiddenChanged(NewFeedBean oldFeed, NewFeedBean newFeed) {
        NewSourceFeedBean oldSource = oldFeed.sourceFeed;
        NewSourceFeedBean newSource = newFeed.sourceFeed;
        // A source that disappears (old present, new null) is not counted here. Neither is a new
        // source that appears without being hidden.
        if (oldSource != null && newSource != null) {
            if (oldSource.ownerHidden != newSource.ownerHidden) {
                return true;
            }
        } else if (oldSource == null && newSource != null && newSource.ownerHidden) {
            return true;
        }
        // Lines are compared only when FeedBeanUtils.hasLinkContent holds for both feeds, and
        // extra lines on the longer list are ignored. Example: old [hidden, not hidden] against
        // new [hidden] compares index 0 only and returns false.
        List<NewFeedLineBean> oldLines = FeedBeanUtils.hasLinkContent(oldFeed) ? oldFeed.linkContent : null;
        List<NewFeedLineBean> newLines = FeedBeanUtils.hasLinkContent(newFeed) ? newFeed.linkContent : null;
        if (oldLines != null && newLines != null) {
            int count = Math.min(oldLines.size(), newLines.size());
            for (int i = 0; i < count; i++) {
                boolean oldHidden = oldLines.get(i) != null && oldLines.get(i).ownerHidden;
                boolean newHidden = newLines.get(i) != null && newLines.get(i).ownerHidden;
                if (oldHidden != newHidden) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据feed状态事件的类型分发处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedOperationEvent(FeedActionState event) {
        // Status codes are grouped. -14, -13, -12, -8 and -6 are comment events; -11 and -10 are
        // count changes; -9, -7, -5 and -4 are operation events. The comment and operation
        // groups act only when the event's response succeeded.
        switch (event.getType()) {
            case -14:
            case -13:
            case -12:
            case -8:
            case -6:
                if (event.isCurrentResponseSuccessful()) {
                    handleCommentEvent(event);
                }
                break;
            // 评论数/转发数变化
            case -11:
            case -10:
                // Count changes are applied whether or not the response succeeded, unlike the
                // other two groups.
                dispatchEventToFeeds(event);
                return;
            case -9:
            case -7:
            case -5:
            case -4:
                if (event.isCurrentResponseSuccessful()) {
                    handleOperationEvent(event);
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听feed中的锚文字点击事件，并对改锚文字状态进行本地刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(WebViewLotteryExecutor.LotteryEvent action) {
        dispatchActionEvent(action);
    }

    public void dispatchActionEvent(WebViewLotteryExecutor.LotteryEvent action) {
        // isAnchorTargetAt already rewrites the matching feed's anchors inside the filter. The map
        // then refreshes the link content and runs the subclass hook, and each match is notified
        // with payload -2.
        Observable.range(0, getItems().size())
                .filter(i -> isAnchorTargetAt(action, i))
                .map(i -> applyActionToFeed(action, i))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(i -> notifyActionChangedAt(i),
                        error -> Logger2.e("zf", error.toString())
                );
    }

    /**
     * 用于注册rxjava观察者，当观察到内容变化，通知adapter修改数据
     */
    public void registerBus() {
        RxBus.getDefault().register(this);
    }


    /**
     * Every link, in every ActionInfo, whose URL equals the event's original action gets the new
     * show text, description and action. A null list leaves everything as it is. Because the URL
     * is overwritten, a later event carrying the same original action no longer matches that link.
     */
    public final void updateAnchorLinks(ArrayList<ActionInfo> anchorIndices, WebViewLotteryExecutor.LotteryEvent feedAction) {
        if (anchorIndices != null) {
            for (ActionInfo anchorIndex : anchorIndices) {
                for (SpanInfo anchorLink : anchorIndex.getAnchors()) {
                    if (anchorLink.getLinkUrl().equals(feedAction.getOriginalAction())) { //这个锚文字被点击了
                        anchorLink.setLinkName(feedAction.getActionShow());
                        anchorLink.setLinkDesc(feedAction.getActionDesc());
                        anchorLink.setLinkUrl(feedAction.getAction());
                    }
                }
            }
        }
    }

    /**
     * 将关注/拉黑状态变化分发到对应的feed
     *
     * @param event 真正要传递过去的数据，处理的时候要区分对待
     */
    public final void dispatchEventToFeeds(FeedActionState event) {
        // isEventHandledAt writes the new count inside the filter. applyFeedEvent then runs on
        // each match, and each match is notified with the event type, -10 or -11, as payload.
        Observable.range(0, getItems().size())
                .filter(i -> isEventHandledAt(event, i))
                .map(i -> applyRelationEventAt(event, i))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        i -> notifyEventChangedAt(event, i),
                        error -> Logger2.e("zf", error.toString())
                );
    }

    public final void refreshFeedAt(NewFeedBean feedBean, int pos) {
        // The view type is read for the position before the replacement, so it reflects the feed
        // currently there, not feedBean. Types 4 and 5 are replaced with payload -1.
        int itemViewType = getItemViewType(pos);
        if (itemViewType == 4 || itemViewType == 5) {
            replaceItemWithPayload(feedBean, pos, -1);
        } else {
            replaceItem(feedBean, pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or a negative position falls back to type 1 without reading any item.
        if (getItemCount() <= 0 || position < 0) {
            return 1;
        }
        return FeedBeanUtils.getFeedViewType(getItem(position));
    }

    /**
     * 子类按需处理关注/拉黑状态变化后的feed
     */
    public void onRelationChangedFeed(NewFeedBean newFeedBean, UserRelationChangedEvent event) {
    }

    /**
     * 处理评论变化事件
     */
    public final void handleCommentEvent(FeedActionState event) {
        // When reached from onFeedOperationEvent, only successful comment events get here. Each
        // feed that isSameFeed matches gets the subclass hook and a notify carrying the event
        // type.
        Observable.range(0, getItems().size())
                .filter(i -> matchesCommentEventAt(event, i))
                .map(i -> applyCommentEventAt(event, i))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(index -> notifyCommentChangedAt(event, index),
                        error -> Logger2.e("zf", error.toString())
                );

    }

    /**
     * 子类根据自己的viewholder选择使用什么更新方法
     */
    public void applyFeedEvent(NewFeedBean feedBean, FeedActionState event) {

    }

    /**
     * 子类根据自己的viewholder选择使用什么更新方法
     */
    public void applyFeedAction(NewFeedBean feedBean, WebViewLotteryExecutor.LotteryEvent feedAction) {

    }

    public final void handleOperationEvent(FeedActionState event) {
        // From the last index down, so removing the -9 target leaves the indices still to come in
        // place.
        int size = getItems().size();
        // The subscriber removes the feed that a -9 event deletes and notifies every other matched
        // feed with the event type.
        Observable.range(0, size)
                .map(i -> size - 1 - i)
                .filter(i -> showOperationDialogAt(event, i))
                .map(i -> applyOperationEventAt(event, i))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        i -> handleDeleteEventAt(event, i),
                        error -> Logger2.e("zf", error.toString())
                );
    }

    /**
     * 删除当前列表中相关feed
     */
    public void removeFeedById(String feedId) {
        // Removes the single index FeedBeanUtils finds; a negative index means no match, and the
        // list stays unchanged.
        int index = FeedBeanUtils.indexOfFeedId(getItems(), feedId);
        if (index >= 0) {
            removeData(index);
        }
    }

    /**
     * Builds the list used when a feed has no anchors yet. It holds one ActionInfo with index -1,
     * containing a single link (linkType 1, type 5) filled from the action's show text,
     * description and action.
     */
    public final ArrayList<ActionInfo> buildAnchorList(WebViewLotteryExecutor.LotteryEvent feedAction) {
        ArrayList<ActionInfo> anchorIndices1 = new ArrayList<>();
        ActionInfo anchorIndex = new ActionInfo();
        anchorIndex.setIndex(-1);
        ArrayList<SpanInfo> anchorLinks = new ArrayList<>();
        SpanInfo anchorLink = new SpanInfo();
        anchorLink.setLinkName(feedAction.getActionShow());
        anchorLink.setLinkDesc(feedAction.getActionDesc());
        anchorLink.setLinkUrl(feedAction.getAction());
        anchorLink.setLinkType(1);
        anchorLink.setType(5);
        anchorLinks.add(anchorLink);
        anchorIndex.setAnchors(anchorLinks);
        anchorIndices1.add(anchorIndex);
        return anchorIndices1;
    }


    public final boolean isAnchorTargetAt(WebViewLotteryExecutor.LotteryEvent action, Integer i) throws Exception {
        // This filter edits the feed before returning true. With link content, a feed whose own id
        // matches has the anchors of its first line updated, or created through buildAnchorList
        // when absent. Only linkContent.get(0) is ever touched.
        if (FeedBeanUtils.hasLinkContent(getItems().get(i))) { //判断postid
            if (getItems().get(i).feedId.equals(action.getFeedId())) {
                ArrayList<ActionInfo> anchorIndices = getItems().get(i).linkContent.get(0).anchorIndices;
                if (anchorIndices != null) {
                    updateAnchorLinks(anchorIndices, action);
                } else {
                    getItems().get(i).linkContent.get(0).anchorIndices = buildAnchorList(action);
                }
                return true;
            }
            // Reached only when the item has link content but its own id did not match. A repost
            // whose source was clicked has the source feed's anchors updated instead.
            if (getItems().get(i).sourceFeed.feedId.equals(action.getFeedId())) { //被转发的
                ArrayList<ActionInfo> anchorIndices = getItems().get(i).sourceFeed.anchorIndices;
                if (anchorIndices != null) {
                    updateAnchorLinks(anchorIndices, action);
                } else {
                    getItems().get(i).sourceFeed.anchorIndices = buildAnchorList(action);
                }
                return true;
            }
        } else if (getItems().get(i).feedId.equals(action.getFeedId())) { //判断postid
            ArrayList<ActionInfo> anchorIndices = getItems().get(i).sourceFeed.anchorIndices;
            if (anchorIndices != null) {
                updateAnchorLinks(anchorIndices, action);
            } else {
                getItems().get(i).sourceFeed.anchorIndices = buildAnchorList(action);
            }
            return true;
        }
        return false;
    }

    public final Integer applyActionToFeed(WebViewLotteryExecutor.LotteryEvent action, Integer i) throws Exception {
        // Runs after the filter has edited the anchors, so updateLinkContent and the subclass hook
        // see the new links.
        FeedBeanUtils.updateLinkContent(getItems().get(i));
        applyFeedAction(getItems().get(i), action);
        return i;
    }

    public final void notifyActionChangedAt(Integer i) throws Exception {
        if (i >= 0) {
            notifyItemChanged(i, -2);
        }
    }

    public final void notifyEventChangedAt(FeedActionState event, Integer i) throws Exception {
        if (i >= 0) {
            notifyItemChanged(i, event.getType());
        }
    }

    /**
     * This filter also writes the comment (-10) or repost (-11) count carried in resultCode into
     * the target feed before the index passes on.
     */
    public final boolean isEventHandledAt(FeedActionState event, Integer i) throws Exception {
        if (event.getType() == -10) {
            if (event.isSameFeed(getItems().get(i))) {
                // Example: a -10 event whose resultCode is 5 sets the comment count of each
                // matching feed to 5. The same holds for the repost count with -11.
                FeedBeanUtils.setCommentCount(getItems().get(i), event.getResultCode());
                return true;
            }
        } else if (event.getType() == -11 && event.isSameFeed(getItems().get(i))) {
            FeedBeanUtils.setRepostCount(getItems().get(i), event.getResultCode());
            return true;
        }
        return false;
    }

    public final Integer applyRelationEventAt(FeedActionState event, Integer i) throws Exception {
        applyFeedEvent(getItems().get(i), event);
        return i;
    }


    public final boolean matchesCommentEventAt(FeedActionState event, Integer i) throws Exception {
        return event.isSameFeed(getItems().get(i));
    }

    public final Integer applyCommentEventAt(FeedActionState event, Integer i) throws Exception {
        applyFeedEvent(getItems().get(i), event);
        return i;
    }

    public final void notifyCommentChangedAt(FeedActionState event, Integer i) throws Exception {
        Logger2.d("zf___", "dealCommentInteractEvent index = " + i);
        if (i >= 0) {
            notifyItemChanged(i, event.getType());
        }
    }

    public final boolean showOperationDialogAt(FeedActionState event, Integer i) throws Exception {
        // This filter also applies the repost change to every related feed. -4 and -5 add a self
        // repost from the response data, cast to RepostPostResponseBean, passing false and true
        // respectively. -7 removes one, passing true. -9 removes one, passing false, but only from
        // related feeds that are not the deleted feed itself. Every related feed returns true and
        // goes on to handleDeleteEventAt.
        if (event.isRelatedFeed(getItems().get(i))) {
            if (event.getType() == -4) {
                FeedRepostUtils.addSelfRepost(getItems().get(i), (RepostPostResponseBean) event.getStatusResponse().data, false);
            } else if (event.getType() == -5) {
                FeedRepostUtils.addSelfRepost(getItems().get(i), (RepostPostResponseBean) event.getStatusResponse().data, true);
            } else if (event.getType() == -7) {
                FeedRepostUtils.removeSelfRepost(getItems().get(i), true);
            } else if (event.getType() == -9 && event.isSameFeed(getItems().get(i)) == false) {
                FeedRepostUtils.removeSelfRepost(getItems().get(i), false);
            }
            return true;
        }
        return false;
    }

    public final Integer applyOperationEventAt(FeedActionState event, Integer i) throws Exception {
        applyFeedEvent(getItems().get(i), event);
        return i;
    }

    public final void handleDeleteEventAt(FeedActionState event, Integer i) throws Exception {
        if (i >= 0) {
            // Before its row is removed, the feed deleted by -9 is also dropped from the view
            // model's sending list when a view model exists. Every other related feed is notified
            // with the event type.
            if (event.getType() == -9 && event.isSameFeed(getItems().get(i))) {
                Logger2.d("zf", "delete feed = " + getItems().get(i).feedId);
                if (viewModel != null) {
                    viewModel.removeSendingFeed(getItems().get(i));
                }
                removeData(i);
                return;
            }
            notifyItemChanged(i, event.getType());
        }
    }

    public final boolean isRelationTargetAt(UserRelationChangedEvent event, Integer i) throws Exception {
        // The boolean from updateBilateralStatus alone decides which feeds get the hook and the -3
        // notify.
        return FeedRepostUtils.updateBilateralStatus(getItems().get(i), event.getUserId(), event.getRelation());
    }

    public final Integer applyRelationChangeAt(UserRelationChangedEvent event, Integer i) throws Exception {
        onRelationChangedFeed(getItems().get(i), event);
        return i;
    }

    public final void notifyFeedUpdatedAt(Integer i) throws Exception {
        if (i >= 0) {
            Logger2.d("zf", "notifyItemChanged index = " + i);
            notifyItemChanged(i, -3);
        }
    }

    public final boolean isAdCloseTargetAt(CircleAdCloseEvent adCloseEvent, Integer i) throws Exception {
        // Ad close matches the event value against resolveFeedId, the same id form the
        // owner-hidden handler uses for direct matches.
        return adCloseEvent.getValue().equals(FeedBeanUtils.resolveFeedId(getItems().get(i)));
    }

    public final void removeAdAt(Integer adCloseIndex) throws Exception {
        NewFeedBean feedBean = getItems().get(adCloseIndex);
        Logger2.e("xm", "adcloseIndex:" + adCloseIndex);
        removeData(adCloseIndex);
    }

    public final boolean isSameFeedAt(VoteRefreshEvent voteAnimEndEvent, Integer i) throws Exception {
        // Vote events match by getFeedId, whereas ad close and owner-hidden matching use
        // resolveFeedId.
        return voteAnimEndEvent.getFeedId().equals(FeedBeanUtils.getFeedId(getItems().get(i)));
    }

    public final Integer clearVoteAnimFlag(Integer i) throws Exception {
        NewFeedBean feedBean = getItems().get(i);
        // Only a source feed that carries a vote is changed; other matched feeds pass through
        // untouched.
        if (feedBean.sourceFeed != null && feedBean.sourceFeed.vote != null) {
            feedBean.sourceFeed.vote.setNedAnimal(false);
        }
        return i;
    }

    public final boolean isVoteTargetAt(FeedVoteEvent voteChangedEvent, Integer i) throws Exception {
        return voteChangedEvent.getFeedId().equals(FeedBeanUtils.getFeedId(getItems().get(i)));
    }

    public final Integer applyVoteResult(FeedVoteEvent voteChangedEvent, Integer i) throws Exception {
        // A skipped event still passes its index on, so the row is notified even though nothing
        // was written.
        if (voteChangedEvent.shouldSkip() == false) { // 成功
            NewFeedBean feedBean = getItems().get(i);
            if (feedBean.sourceFeed != null && feedBean.sourceFeed.vote != null) {
                // The attend count and options are copied from the event's vote. The animate flag
                // set just below is cleared later by onFeedVoteAnimEnd.
                feedBean.sourceFeed.vote.setAttendUserNum(voteChangedEvent.getVote().getAttendUserNum());
                feedBean.sourceFeed.vote.setOptions(voteChangedEvent.getVote().getOptions());
                // 将该投票标记为已投
                feedBean.sourceFeed.vote.setVote(true);
                feedBean.sourceFeed.vote.setNedAnimal(true);
            }
        }
        return i;
    }

    public final void notifyItemChangedAt(Integer voteIndex) throws Exception {
        if (voteIndex >= 0) {
            // Notified without a payload, so the whole row rebinds, unlike the payload-carrying
            // notifies elsewhere in the adapter.
            notifyItemChanged(voteIndex);
        }
    }
}
