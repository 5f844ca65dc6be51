/*
 * Keeps a per-page list of in-progress feed publishes and drives one floating publish toast
 * anchored on the page that started each publish. Bus events fill and update pageToastMap:
 * onCreateEvent adds a sending entry, onUpdateEvent changes status and progress, and
 * onInteractEvent drops an entry. The page's view is found by walking the activity stack and its
 * fragment trees for a FeedItemBinder whose feedId matches the event's page id. Each toast update
 * goes through updatePublishToast, which throttles redraws with a delayed refresh on mainHandler;
 * status 1 is treated as sent, 2 as failed, 3 as sending and 4 as removed.
 */
package hy.sohu.com.app.common.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sohu.sohuhy.R
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean
import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest
import hy.sohu.com.app.ugc.share.cache.LocalAntVideoDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalAudioDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalLinkDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalPictureDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalTextDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalVideoDataManagerImpl
import hy.sohu.com.app.ugc.share.cache.LocalVoteDataManagerImpl
import hy.sohu.com.app.ugc.share.worker.VideoTask
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import java.io.Serializable
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import unnamed.ActivityStack
import unnamed.ActivityUtils
import unnamed.AntVideoFeedUtil
import unnamed.AudioPublisher
import unnamed.ClickGuard
import unnamed.CommonDialog
import unnamed.FeedActionState
import unnamed.FeedBeanUtils
import unnamed.FeedConvertEvent
import unnamed.FeedItemBinder
import unnamed.FeedPublishUtil
import unnamed.TextFormatUtils
import unnamed.FeedUpdateEvent
import unnamed.LinkPublisher
import unnamed.Logger2
import unnamed.PictureFeedTask
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.ToastUtil
import unnamed.VotePublishHelper

object PublishToastManager {
    /**
     * Used for the delayed toast refresh; its pending messages are also the throttle flag checked
     * in updatePublishToast.
     */
    var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Page id mapped to that page's entries, newest first because addToast inserts at index 0;
     * getFirstStatus reads index 0, and a page's key is removed whenever its list becomes empty.
     */
    var pageToastMap = ConcurrentHashMap<String, ArrayList<StatusFeedBean>>()

        fun register() {
            Logger2.debug("kami", "init PublishToastManager")
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this)
            }
        }

    /**
     * Set when updatePublishToast skipped a redraw because a delayed refresh was still queued;
     * refreshToastDelayed then replays the page's first entry.
     */
    var isUpdatePending = false

    /**
     * One page entry: the feed being published and its current status code, compared and replaced
     * by updateToastsForStatus and addToast.
     */
    data class StatusFeedBean(var feed: NewFeedBean, var status: Int) : Serializable


    /**
     * Runs on the main thread; a feed with no source page id or no matching FeedItemBinder on the
     * stack gets no entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateEvent(event: FeedConvertEvent) {
        val feed = event.feed ?: return

        val stpl = feed.sourceFeed.stpl
        // Only these stpl values get a publish toast; the same set is checked in onInteractEvent
        // and onUpdateEvent.
        if (stpl == 1 || stpl == 2 || stpl == 4 || stpl == 7 || stpl == 9 || stpl == 16) {
            val activityStack  = ActivityStack.getInstance().getActivityStack()
            // Walks the stack from the last index down, skipping entries whose reference is
            // cleared or that hold no FeedItemBinder.
            for (i in activityStack.size - 1 downTo 0) {
                val activity = activityStack[i].get() as FragmentActivity?
                val toastSupport = findToastSupportInActivity(activity) ?: continue
                val pageId = toastSupport.feedId
                if (pageId != null) {
                    val fromPageId = event.fromPageId
                    // Only the page whose feedId equals the event's source page gets the entry, so
                    // one publish is tracked under a single page id.
                    if (fromPageId != null && pageId == fromPageId) {
                        var cb = toastSupport.rootView
                        addToast(feed, 3, fromPageId)
                        showSendingToast(activity!!, toastSupport, feed)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInteractEvent(event: FeedActionState) {
        val feed = event.feed
        // For type -9 on a local feed in a circle, status 4 makes updateToastsForStatus remove the
        // feed's entries from every page.
        if (event.type == -9) {
            if (feed != null && feed.circleId != null) {
                if (feed.isLocalFeed) {
                    val stpl = feed.sourceFeed.stpl
                    if (stpl == 1 || stpl == 2 || stpl == 4 || stpl == 7 || stpl == 9 || stpl == 16) {
                        updateToastsForStatus(feed, 4)
                    }
                }
            }
        }

    }

    /**
     * Runs on the main thread; the request is converted to a NewFeedBean and its upload progress
     * mapped to a status code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: FeedUpdateEvent) {
        var requestAdapter = event.request ?: return
        val feed = requestAdapter.onConvert2Real<NewFeedBean>()
        val stpl = feed.sourceFeed.stpl
        if (stpl == 1 || stpl == 2 || stpl == 4 || stpl == 7 || stpl == 9 || stpl == 16) {
            val publishStatus =
                FeedBeanUtils.getSendingStatus(requestAdapter.uploadProgress)
            // Stays null unless a page on the stack matches the request's page id;
            // toastClearOtherPages then treats every page as "other".
            var frompageId: String?
            if (updateToastsForStatus(feed, publishStatus)) {
                // The stack is only walked when some page already holds an entry for this feed and
                // its status or progress changed, so a publish with no earlier onCreateEvent entry
                // never shows a toast here.
                var activityStack = ActivityStack.getInstance().getActivityStack()
                frompageId = null
                for (i in activityStack.size - 1 downTo 0) {
                    val activity = activityStack[i].get() as FragmentActivity?
                    Logger2.debug("kami___", "activity = $activity")
                    val toastSupport = findToastSupportInActivity(activity)
                    Logger2.debug("kami___", "toastSupport = $toastSupport")
                    if (toastSupport == null) continue

                    val pageId = toastSupport.feedId
                    // Pages whose feedId is null or differs from the request's page id are
                    // skipped.
                    if (pageId == null || requestAdapter.frompageId == null || pageId != requestAdapter.frompageId) continue

                    val cb = toastSupport.rootView
                    frompageId = toastSupport.feedId

                    // On success the local feed is completed with the event's anchor indices, real
                    // at-user ids and vote before being bound into the page's list.
                    if (publishStatus == 1) {
                        feed.sourceFeed.anchorIndices = event.anchorIndices
                        try {
                            event.atUsers?.let { fakeIds ->
                                if (fakeIds.size > 0) {
                                    // Pairs at-group m and user j with the same positions in
                                    // event.atUsers; only users of type 3 take the id and
                                    // withAward from the event, so both lists must line up index
                                    // by index or the catch below swallows the error.
                                    for (m in 0 until feed.sourceFeed.at.size) {
                                        val users = feed.sourceFeed.at.get(m).u
                                        for (j in 0 until users.size) {
                                            if (users[j].type == 3) {
                                                users[j].id = (event.atUsers!![m] as FakeAtIndexUserBean).o[j].id
                                                users[j].withAward = (event.atUsers!![m] as FakeAtIndexUserBean).o[j].withAward
                                            }
                                        }
                                    }
                                }
                            }
                            event.vote?.let {
                                if (feed.sourceFeed.stpl == 16)
                                    feed.sourceFeed.vote = it
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Binds the finished feed into the page, tagging it with the page position
                        // (0 when none) and normalizing it first.
                        toastSupport.bindFeed(feed?.apply {
                            this.inWhichPage = toastSupport.position ?: 0
                            FeedBeanUtils.normalizeFeed(this)
                        })
                    }

                    Logger2.debug("lh", "publishStatus------> $publishStatus")
                    when (publishStatus) {
                        // sending
                        3 -> {
                            syncProgressToast(activity!!, feed, requestAdapter.frompageId)
                        }
                        // failed
                        2 -> {
                            Logger2.debug("zf","onUpdateEvent  FAILURE request.frompageId = ${requestAdapter.frompageId}, fromPageId = $frompageId")
                            showFailedToast(activity!!, toastSupport, feed)
                        }
                        // sent
                        1 -> {
                            // The plain text success toast is shown when the activity itself is
                            // not a FeedItemBinder or the request has no usable page id; the
                            // anchored success toast follows in every case.
                            if (activity !is FeedItemBinder || StringUtil2.isBlankText(requestAdapter.frompageId) || requestAdapter.frompageId != frompageId)
                                ToastUtil.showToastText(activity, StringUtil2.getStringRes(R.string.feed_send_sucess))
                            showSuccessToast(activity!!, toastSupport, feed)
                        }
                    }
                }
                // After all pages are handled, sent or removed entries (status 1 or 4) are pruned
                // from every page except the one matched above.
                toastClearOtherPages(frompageId)
            }
        }
    }

    /**
     * Applies a new status to every page entry with the same localId and reports whether anything
     * changed. Example: entry (progress 40, status 3) with a new bean at progress 60 and status 3
     * is re-added with the new bean; the same values again leave it untouched and return false;
     * status 4 always removes it.
     */
    fun updateToastsForStatus(nfb: NewFeedBean, status: Int): Boolean {
        val changed = Ref.BooleanRef()
        val forEachEntry: (key: String, value: ArrayList<StatusFeedBean>) -> Unit =
            { key, value ->
                // iterate over a copy, removeToast and addToast change the list
                ArrayList(value).forEach {
                    if (it.feed.localId == nfb.localId) {
                        // status 4 drops the toast instead of updating it
                        if (status == 4) {
                            changed.element = true;
                            removeToast(key, nfb.localId);
                        } else if (status != it.status || it.feed.currentProgress != nfb.currentProgress
                        ) {
                            changed.element = true;
                            addToast(nfb, status, key);
                        }
                    }
                }
            }
        // ConcurrentHashMap iteration tolerates the key removals that removeToast performs while
        // this loop runs.
        pageToastMap.forEach { (key, value) ->
            forEachEntry(key, value)
        }
        return changed.element;

    }

    /**
     * Debounced under the key "publishRetry"; fast repeat clicks are ignored.
     */
    fun retryPublish(feedBean: NewFeedBean) {
        if (!ClickGuard.isFastClick("publishRetry")) {
            val sourceFeed = feedBean.sourceFeed
            val type = sourceFeed.stpl
            // Each stpl reloads the stored request by feedBean.feedId from its own local data
            // manager and resubmits it; a missing request, or one of an unexpected class, is
            // silently ignored, as is any stpl not listed.
            if (type == 1) {
                val request =
                    LocalPictureDataManagerImpl.getInstance().findByLocalId(feedBean.feedId)
                if (request != null && request is PictureFeedRequest) {
                    PictureFeedTask.submitPictureFeed(request)
                }
            } else if (type == 2) {
                    // localShareType 1 resubmits through the ant video path; every other value
                    // uses the plain video task.
                    if (sourceFeed.localShareType == 1) {
                        val request =
                            LocalAntVideoDataManagerImpl.getInstance2().findByLocalId(feedBean.feedId)
                        if (request != null && request is AntMoveVideoFeedRequest) {
                            AntVideoFeedUtil.submitIfNew(request)
                        }
                    } else {
                        val request =
                            LocalVideoDataManagerImpl.getInstance4().findByLocalId(feedBean.feedId)
                        if (request != null) {
                            VideoTask.submitTask(request)
                        }
                    }
                } else if (type == 3 || type == 7 || type == 12) {
                    //处理链接
                    val request =
                        LocalLinkDataManagerImpl.getInstance3().findByLocalId(feedBean.feedId)
                    if (request != null && request is LinkFeedRequest) {
                        LinkPublisher.publish(request, true, null)
                    }
                } else if (type == 4) {
                    val request =
                        LocalTextDataManagerImpl.getInstance().findByLocalId(feedBean.feedId)
                    if (request != null) {
                        FeedPublishUtil.sendTextFeed(request)
                    }
                } else if (type == 16) {
                    val request =
                        LocalVoteDataManagerImpl.getInstance().findRequest(feedBean.feedId)
                    if (request != null) {
                        VotePublishHelper.publishVoteFeed(request)
                    }
                } else if (type == 9) {
                    val request =
                        LocalAudioDataManagerImpl.getInstance().findByLocalId(feedBean.feedId)
                    if (request != null) {
                        AudioPublisher.publish(request as AudioFeedRequest)
                    }
                }
            }
        }

    /**
     * itemId is not used; retry always goes through retryPublish with the feed bean.
     */
    fun onRetryAction(feedBean: NewFeedBean, itemId: String) {
        //重试
        retryPublish(feedBean)
    }

    /**
     * Click handler of the toast: when isCancelClick is true the entry is hidden at once,
     * otherwise a confirmation dialog is shown and PublishToastActionListener handles the confirm
     * button.
     */
    private fun onToastAction(fromPageId: String, context: Context, feedBean: NewFeedBean, toastSupport: FeedItemBinder, itemId: String, isCancelClick: Boolean) {
        if (isCancelClick) {
            hideToast(context, feedBean, toastSupport, itemId, fromPageId)
        } else {
            //取消发布
            (CommonDialog.Builder()
                    .setNeutralButton(StringUtil2.getStringRes(R.string.think_about_it), PublishToastDismissListener())
                    .setConfirmButton(StringUtil2.getStringRes(R.string.unpublish),
                            PublishToastActionListener(feedBean, itemId, fromPageId, context, toastSupport))
                    .setIconRes(2)
                    .setGravity2(2)
                    .setMessage(StringUtil2.getStringRes(R.string.unpublish_tips))
                    .build() as CommonDialog)
                    .show(context as FragmentActivity)
        }
    }

    /**
     * Runs after the delay set in updatePublishToast. For status 1 the finished entry is removed
     * and the page's next entry is shown, or the toast is dismissed when none is left; for other
     * statuses it only replays the first entry if an update was skipped meanwhile.
     */
    private fun refreshToastDelayed(status: Int, fromPageId: Ref.ObjectRef<String?>, feed: NewFeedBean, context: Context, toastSupport: FeedItemBinder) {
        if (status == 1) {
            //发送成功的Toast，延时后隐藏
            removeToast(fromPageId.element!!, feed.localId)
            Logger2.info("zf___","1111       ")
            if (getFirstStatus(fromPageId.element) != null) {
                val firstStatus = getFirstStatus(fromPageId.element)!!
                Logger2.info("zf___","3333       ")
                updatePublishToast(context, toastSupport, firstStatus.feed, firstStatus.status)
            } else {
                Logger2.info("zf___","2222       ")
                // itemId is cleared before dismissing so the dismissed toast no longer refers to
                // the sent feed.
                buildToast(context, feed, fromPageId.element!!).apply {
                    this?.itemId = ""
                }?.dismiss2()
            }
        } else if (isUpdatePending) {
            // Nothing happens when the page has no entry left.
            getFirstStatus(fromPageId.element)?.apply {
                //恢复提示
                updatePublishToast(context, toastSupport, this.feed, this.status)
            }
        }
    }


    /**
     * Inserts or replaces a page's entry for the feed and moves it to the front. Example: list
     * [A(3), B(3)] and addToast(B, 2) gives [B(2), A(3)]; if removal emptied the list its key is
     * dropped, so a new list is put instead.
     */
    fun addToast(feedBean: NewFeedBean, status: Int, fromPageId: String?) {
        // Blank page ids are never stored, which is why getFirstStatus can ignore them.
        if (StringUtil2.isBlankText(fromPageId))
            return
        removeToast(fromPageId!!, feedBean.localId)
        StatusFeedBean(feedBean, status).apply statusBean@{
            pageToastMap.get(fromPageId).let { list ->
                list?.apply {
                    add(0, this@statusBean)
                } ?: pageToastMap.put(fromPageId, arrayListOf<StatusFeedBean>().apply {
                    add(this@statusBean)
                })
            }
        }
    }


    /**
     * Removes every entry of the page with this localId; a page with no list is a no-op.
     */
    fun removeToast(fromPageId: String, feedId: String) {
        pageToastMap.get(fromPageId)?.apply {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val feedBean = iterator.next()
                if (feedBean.feed.localId == feedId) {
                    Logger2.debug("zf___", "removeToast removed  feedId = " + feedBean.feed.localId + ",id = " + feedId)
                    iterator.remove()
                }
            }

            // Empty lists are never kept, so a present key always has at least one entry.
            if (size == 0)
                pageToastMap.remove(fromPageId)
        }
    }


    /**
     * Copies the other pages first so removing their keys does not disturb the loop over
     * pageToastMap.
     */
    private fun toastClearOtherPages(currentPageId: String?) {
        val currentHashMap = LinkedHashMap<String, ArrayList<StatusFeedBean>>()
        pageToastMap.forEach { (key, value) ->
            if (key != currentPageId)
                currentHashMap.put(key, value)
        }
        currentHashMap.forEach { (key, value) ->
            removeFinishedToasts(currentPageId, key, value)
        }
    }


    /**
     * Status 4 and 1 entries are dropped; sending and failed entries stay on their page.
     */
    private fun removeFinishedToasts(currentPageId: String?, fromPageId: String, list: ArrayList<StatusFeedBean>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val statusFeedBean = iterator.next()
            val status = statusFeedBean.status
            if (status == 4 || status == 1) {
                Logger2.debug("zf___", "removeSucessToast removed feedId = " + statusFeedBean.feed.localId + ",status = " + status)
                iterator.remove()
            }
        }

        if (list.size == 0)
            pageToastMap.remove(fromPageId)
    }

    /**
     * Only updates when the toast now showing belongs to this feed; the stored progress is updated
     * as well so later comparisons in updateToastsForStatus see the new value.
     */
    fun syncProgressToast(context: Context, feed: NewFeedBean, fromPageId: String?) {
        if (PublishToast.obtain(context).isShowing2 && PublishToast.obtain(context).itemId == feed.localId) {
            updateToastProgress(fromPageId, feed.localId, feed.currentProgress)
            PublishToast.obtain(context).progress = feed.currentProgress.toFloat()
        }
    }


    /**
     * Returns null when the context is not an Activity, the activity is destroyed, the page id is
     * blank, or the stpl has no case below.
     */
    fun buildToast(context: Context, feedBean: NewFeedBean, fromPageId: String): PublishToast? {
        var toast: PublishToast? = null
        if (context !is Activity)
            return null
        val activity = context as Activity
        if (ActivityUtils.isDestroyed(activity))
            return null
        if (StringUtil2.isBlankText(fromPageId))
            return null
        FeedBeanUtils.normalizeFeed(feedBean)
        // Stpl 1, 2 and 7 show the feed's cover image with no text; 16 shows the vote drawable
        // with text; 4 and 9 show text only.
        when (feedBean.sourceFeed.stpl) {
            1, 2, 7 -> {
                var imgUrl = TextFormatUtils.getSourceFeedCoverUrl(feedBean)
                toast = PublishToast.obtain(context)
                        .setItemId(feedBean.localId)
                        .setImageUrl(imgUrl)
                        .setContentType(feedBean.sourceFeed.stpl)
                        .setContent(null)
            }
            16 -> {
                toast = PublishToast.obtain(context)
                        .setItemId(feedBean.localId)
                        .setImageResId(R.drawable.img_vote_normal)
                        .setContentType(feedBean.sourceFeed.stpl)
                        .setContent(feedBean.textFeedSourceContent)
            }
            4, 9 -> {
                toast = PublishToast.obtain(context)
                        .setItemId(feedBean.localId)
                        .setImageUrl(null)
                        .setContentType(feedBean.sourceFeed.stpl)
                        .setContent(feedBean.textFeedSourceContent)
            }
        }

        Logger2.info("zf___", "getPulishToast = $toast")

        return toast
    }

    /**
     * Depth-first search over fragments that are added; the first FeedItemBinder found wins, the
     * fragment itself before its children.
     */
    fun findToastSupport(fragment: Fragment): FeedItemBinder? {
        // Fragments not attached are skipped together with their whole child tree.
        if (!fragment.isAdded) {
            return null
        }
        if (fragment is FeedItemBinder) {
            return fragment
        }
        val childFragments = fragment.childFragmentManager.fragments
        for (childFragment in childFragments) {
            val fs = findToastSupport(childFragment) //递归查找
            if (fs != null) {
                return fs
            }
        }
        return null
    }

    /**
     * An activity that is itself a FeedItemBinder is returned before any of its fragments are
     * searched; a null activity gives null.
     */
    fun findToastSupportInActivity(activity: FragmentActivity?): FeedItemBinder? {
        if (activity != null) {
            if (activity is FeedItemBinder) {
                return activity
            } else {
                val threadList = activity.supportFragmentManager.fragments
                for (fragment in threadList) {
                    val toastSupport = findToastSupport(fragment)
                    if (toastSupport != null) {
                        return toastSupport
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the newest entry of the page, or null for a blank id or a page without entries.
     */
    private fun getFirstStatus(fromPageId: String?): StatusFeedBean? {
        if (!StringUtil2.isBlankText(fromPageId)) {
            val statusFeedBeans = pageToastMap.get(fromPageId)
            if (statusFeedBeans != null && statusFeedBeans.size > 0) {
                return statusFeedBeans.get(0)
            }
        }
        return null
    }

    /**
     * Removes the entry for itemId, then either dismisses the toast when the page has nothing left
     * or shows the next entry in its place.
     */
    fun hideToast(context: Context, feed: NewFeedBean, toastSupport: FeedItemBinder, itemId: String, fromPageId: String) {
        Logger2.debug("zf***", "hideToast id = " + itemId + " , fromPageId = " + fromPageId)
        removeToast(fromPageId, itemId)
        if (getFirstStatus(fromPageId) == null) {
            buildToast(context, feed, fromPageId)?.apply {
                dismiss2()
            }
        } else {
            getFirstStatus(fromPageId)!!.apply {
                updatePublishToast(context, toastSupport, this.feed, status)
            }
        }
    }

    /**
     * These three helpers differ only in the status they pass: 2, 1 and 3.
     */
    fun showFailedToast(context: Context, toastSupport: FeedItemBinder, feedBean: NewFeedBean) {
        updatePublishToast(context, toastSupport, feedBean, 2)
    }

    fun showSuccessToast(context: Context, toastSupport: FeedItemBinder, feedBean: NewFeedBean) {
        updatePublishToast(context, toastSupport, feedBean, 1)
    }

    fun showSendingToast(context: Context, toastSupport: FeedItemBinder, feedBean: NewFeedBean) {
        updatePublishToast(context, toastSupport, feedBean, 3)
    }

    /**
     * Restores the page's newest entry, for example when the page is shown again, using the stored
     * requests to recompute its status from the current progress.
     */
    fun showFirstPublishToast(context: Context, toastSupport: FeedItemBinder) {
        Logger2.info("zffff", "showFirstPublishToast:fromPageId = " + toastSupport.feedId)
        val statusFeedBean = getFirstStatus(toastSupport.feedId)
        if (statusFeedBean != null) {
            Logger2.info("zffff", "找到 page = " + toastSupport.feedId)
            // Filled by FeedBeanUtils.convertRequests from the local data managers and then
            // scanned for the entry's localId.
            val sourceList = Vector<NewFeedBean>()
            val LocalPictureDataManager: LocalPictureDataManagerImpl = LocalPictureDataManagerImpl.getInstance()
            val LocalVideoDataManager: LocalVideoDataManagerImpl = LocalVideoDataManagerImpl.getInstance4()
            val LocalTextDataManager: LocalTextDataManagerImpl = LocalTextDataManagerImpl.getInstance()
            val LocalLinkDataManager: LocalLinkDataManagerImpl = LocalLinkDataManagerImpl.getInstance3()
            val LocalAntVideoDataManager: LocalAntVideoDataManagerImpl = LocalAntVideoDataManagerImpl.getInstance2()
            val localAudioDataManager: LocalAudioDataManagerImpl = LocalAudioDataManagerImpl.getInstance()
            val votePublishDataManager: LocalVoteDataManagerImpl = LocalVoteDataManagerImpl.getInstance()

            FeedBeanUtils.convertRequests(sourceList,
                    LocalPictureDataManager, LocalVideoDataManager,
                    LocalTextDataManager, LocalLinkDataManager, LocalAntVideoDataManager, localAudioDataManager,votePublishDataManager)
            var hasProgress = false
            // A matching stored request supplies the status, but the toast still shows the entry's
            // own feed bean.
            for (nfb in sourceList) {
                if (nfb.localId == statusFeedBean.feed.localId) {
                    hasProgress = true
                    val status = FeedBeanUtils.getSendingStatus(nfb.currentProgress)
                    updatePublishToast(context, toastSupport, statusFeedBean.feed, status)
                }
            }

            // Without a stored request the entry is dropped and the toast dismissed, except for a
            // sending entry (status 3), which stays.
            if (!hasProgress && statusFeedBean.status != 3) {
                removeToast(toastSupport.feedId!!,statusFeedBean.feed.localId)
                PublishToast.obtain(context).dismiss2()
            }
        } else {
            Logger2.info("zffff", "没有找到 page = " + toastSupport.feedId)
            PublishToast.obtain(context).dismiss2()
        }
    }

    /**
     * Needs the page's root view as anchor and a non-blank page id; otherwise nothing is shown.
     */
    private fun showPublishToast(context: Context, toastSupport: FeedItemBinder, feedBean: NewFeedBean, status: Int) {
        val fromPageId = toastSupport.feedId
        Logger2.debug("zf___", "showPulishToast feedId = " + feedBean.localId + ",status = " + status + ", fromPageId = " + fromPageId)
        val rootView = toastSupport.rootView
        // Each builder step may return null, and the safe calls then skip showing the toast.
        if (rootView != null && !StringUtil2.isBlankText(fromPageId)) {
            buildToast(context, feedBean, fromPageId!!)?.
                    setOnClickCallback { itemId, isCancelClick -> onToastAction(fromPageId, context, feedBean, toastSupport, itemId as String, isCancelClick as Boolean) }?.
                    setOnRetryClick { feedId -> onRetryAction(feedBean, feedId as String) }?.
                    updateState(status, null, feedBean.currentProgress.toFloat())?.
                    let { PublishToast.showAtAnchor(it, rootView, 0, 0) }
        }
    }

    /**
     * Sets the progress on every stored entry of the page with this localId; a blank page id or
     * missing list is ignored.
     */
    fun updateToastProgress(fromPageId: String?, itemId: String, progress: Int) {
        if (!StringUtil2.isBlankText(fromPageId)) {
            pageToastMap.get(fromPageId)?.apply {
                val iterator = iterator()
                while (iterator.hasNext()) {
                    val feedBean = iterator.next()
                    if (feedBean.feed.localId == itemId) {
                        feedBean.feed.currentProgress = progress
                    }
                }
            }
        }
    }

    /**
     * Shows the toast now and queues refreshToastDelayed, or only marks an update as pending while
     * a refresh is queued. The page id is held in a Ref so the delayed lambda reads the same
     * holder.
     */
    private fun updatePublishToast(context: Context, toastSupport: FeedItemBinder, feedBean: NewFeedBean, status: Int) {
        val fromPageId: Ref.ObjectRef<String?> = Ref.ObjectRef()
        fromPageId.element = toastSupport.feedId
        if (StringUtil2.isBlankText(fromPageId.element)) return
        Logger2.info("zf___", "updatePulishToast feedId = " + feedBean.localId + ",status = " + status + ",fromPageId = ${fromPageId.element}")
        // a delayed refresh is still queued; it shows the page's first toast again when it runs
        if (mainHandler.hasMessages(0)) {
            // The skipped status is not stored here; refreshToastDelayed redraws from the page's
            // first entry instead.
            isUpdatePending = true
            return
        } else {
            isUpdatePending = false
            showPublishToast(context, toastSupport, feedBean, status)
            // Handler.postDelayed posts a message with what 0, which is what hasMessages(0) above
            // detects. Sent toasts stay 2000 ms before refreshing, other statuses 500 ms.
            mainHandler.postDelayed(
                    { refreshToastDelayed(status, fromPageId, feedBean, context, toastSupport) },
                    if (status == 1) 2000L else 500L)
        }
    }


}
